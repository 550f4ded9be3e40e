-- The user's lead records: one per attendee met (attendeeId) and user (userAttendeeId).
CREATE TABLE MyLeadGenerations (_id INTEGER PRIMARY KEY AUTOINCREMENT, myLeadGenerationId TEXT, attendeeId TEXT,
    userAttendeeId TEXT, qmActive INTEGER DEFAULT 1);
