-- The documents the user keeps (objectType: the kept row's table, e.g. Documents).
CREATE TABLE MyDocuments (_id INTEGER PRIMARY KEY AUTOINCREMENT, myDocumentId TEXT, attendeeId TEXT,
    objectType TEXT, objectId TEXT, qmActive INTEGER DEFAULT 1);
