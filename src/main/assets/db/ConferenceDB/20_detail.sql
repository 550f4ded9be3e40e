-- Event detail: speakers' names, venues, documents, surveys, map landmarks (and attendees' seats)
-- and live insights, with sample rows for the opening keynote (e1).
ALTER TABLE Speakers ADD COLUMN firstName TEXT;
ALTER TABLE Speakers ADD COLUMN lastName TEXT;
ALTER TABLE Speakers ADD COLUMN title TEXT;
ALTER TABLE Events ADD COLUMN venueId TEXT;
CREATE TABLE Venues (_id INTEGER PRIMARY KEY AUTOINCREMENT, venueId TEXT, name TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Documents (_id INTEGER PRIMARY KEY AUTOINCREMENT, documentId TEXT, title TEXT, description TEXT,
    type TEXT, documentUrl TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE EventDocumentLinks (_id INTEGER PRIMARY KEY AUTOINCREMENT, eventDocumentLinkId TEXT, eventId TEXT,
    documentId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE SurveySessions (_id INTEGER PRIMARY KEY AUTOINCREMENT, surveySessionId TEXT, surveyId TEXT,
    eventId TEXT, title TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Landmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, landmarkId TEXT, name TEXT, mapId TEXT,
    objectType TEXT, objectId TEXT, mapImageUrl TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE AttendeeEventLandmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, attendeeEventLandmarkId TEXT,
    attendeeId TEXT, eventId TEXT, landmarkId TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE LiveInsights (_id INTEGER PRIMARY KEY AUTOINCREMENT, liveInsightId TEXT, eventId TEXT,
    isDiscussion INTEGER DEFAULT 0, isPoll INTEGER DEFAULT 0, discussionUrl TEXT, qmActive INTEGER DEFAULT 1);

UPDATE Speakers SET firstName = 'Dana', lastName = 'Kim', title = 'Chief Technology Officer' WHERE speakerId = 's1';
UPDATE Events SET venueId = 'v1' WHERE eventId IN ('e1', 'e6');
UPDATE Events SET description = '<p>Fast tests that <b>catch</b> bugs.</p>' WHERE eventId = 'e5';
INSERT INTO Venues (venueId, name) VALUES ('v1', 'Convention Centre');
INSERT INTO Documents (documentId, title, description, type, documentUrl) VALUES
    ('d1', 'Welcome Pack', 'Everything you need for the summit.', 'txt', 'http://127.0.0.1:8089/files/welcome.txt');
INSERT INTO EventDocumentLinks (eventDocumentLinkId, eventId, documentId) VALUES ('ed1', 'e1', 'd1');
INSERT INTO SurveySessions (surveySessionId, surveyId, eventId, title) VALUES ('ss1', 'sv1', 'e1', 'Keynote feedback');
