-- The user's notes (objectType: the noted row's table, e.g. Events).
CREATE TABLE MyNotes (_id INTEGER PRIMARY KEY AUTOINCREMENT, myNoteId TEXT, attendeeId TEXT, objectId TEXT,
    objectType TEXT, text TEXT, qmActive INTEGER DEFAULT 1);
