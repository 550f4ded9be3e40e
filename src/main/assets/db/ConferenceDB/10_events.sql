-- Sessions, tracks, speakers, activity feed, check-ins and attendees, with a small sample conference.
CREATE TABLE Events (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventId TEXT, title TEXT, description TEXT,
    eventDate TEXT, startTime TEXT, endTime TEXT, location TEXT, allowSessionQA INTEGER DEFAULT 0,
    sortOrder INTEGER DEFAULT 0, qmActive INTEGER DEFAULT 1, limitedVisibility INTEGER DEFAULT 0);
CREATE TABLE Tracks (_id INTEGER PRIMARY KEY AUTOINCREMENT, trackId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE EventTrackLinks (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventTrackLinkId TEXT, eventId TEXT,
    trackId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Speakers (_id INTEGER PRIMARY KEY AUTOINCREMENT, speakerId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE EventSpeakerLinks (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventSpeakerLinkId TEXT,
    eventId TEXT, speakerId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE ActivityFeed (_id INTEGER PRIMARY KEY AUTOINCREMENT, activityFeedId TEXT,
    entityTableName TEXT, entityId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE EventCheckIns (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventCheckInId TEXT, eventId TEXT,
    checkInCode TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Attendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, attendeeId TEXT, firstName TEXT,
    lastName TEXT, email TEXT, company TEXT, title TEXT, smallImageUrl TEXT, allowMessaging INTEGER DEFAULT 1,
    qmActive INTEGER DEFAULT 1);

INSERT INTO Events (eventId, title, description, eventDate, startTime, endTime, location, allowSessionQA, sortOrder, limitedVisibility) VALUES
    ('e1', 'Opening Keynote', 'Welcome and the year ahead.', '2026-12-15', '09:00', '10:00', 'Main Hall', 1, 0, 0),
    ('e2', 'Offline-First Apps', 'Sync without tears.', '2026-12-15', '10:30', '11:30', 'Room A', 0, 0, 0),
    ('e3', 'Design Systems at Scale', 'One library, many apps.', '2026-12-15', '10:30', '11:30', 'Room B', 0, 0, 0),
    ('e4', 'Speakers'' Dinner', 'For speakers and staff.', '2026-12-15', '19:00', '21:00', 'Rooftop', 0, 0, 1),
    ('e5', 'Testing Android Apps', 'Fast tests that catch bugs.', '2026-12-16', '09:30', '10:30', 'Room A', 0, 0, 0),
    ('e6', 'Closing Panel', 'Questions from the floor.', '2026-12-16', '16:00', '17:00', 'Main Hall', 0, 0, 0);
INSERT INTO Tracks (trackId) VALUES ('t1'), ('t2');
INSERT INTO EventTrackLinks (eventTrackLinkId, eventId, trackId) VALUES
    ('l1', 'e1', 't1'), ('l2', 'e2', 't1'), ('l3', 'e3', 't2'), ('l4', 'e5', 't2'), ('l5', 'e6', 't1');
INSERT INTO Speakers (speakerId) VALUES ('s1');
INSERT INTO EventSpeakerLinks (eventSpeakerLinkId, eventId, speakerId) VALUES ('es1', 'e1', 's1');
INSERT INTO ActivityFeed (activityFeedId, entityTableName, entityId) VALUES ('f1', 'Events', 'e2');
INSERT INTO EventCheckIns (eventCheckInId, eventId, checkInCode) VALUES ('c1', 'e1', 'KEYNOTE26');
INSERT INTO Attendees (attendeeId, firstName, lastName, email, company, title, smallImageUrl, allowMessaging) VALUES
    ('a1', 'Ann', 'Lee', 'ann.lee@example.com', 'Example Corp', 'Engineer', '', 1),
    ('a2', 'Bo', 'Wu', 'bo.wu@example.com', 'Example Corp', 'Designer', '', 1),
    ('a3', 'Carla', 'Diaz', 'carla.diaz@example.com', 'Example Corp', 'Product Manager', '', 1);
