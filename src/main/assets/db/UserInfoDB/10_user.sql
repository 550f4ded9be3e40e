-- The user's schedule (objectType: the linked row's table, e.g. Events) and message box.
CREATE TABLE MySchedules (_id INTEGER PRIMARY KEY AUTOINCREMENT, myScheduleId TEXT, attendeeId TEXT,
    objectId TEXT, objectType TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, messageId TEXT, senderId TEXT, senderName TEXT,
    recipientId TEXT, recipientName TEXT, subject TEXT, body TEXT, sentTime INTEGER, isRead INTEGER DEFAULT 0,
    isMassMessage INTEGER DEFAULT 0, folderType TEXT, qmActive INTEGER DEFAULT 1);
