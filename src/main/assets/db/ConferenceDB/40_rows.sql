-- Exhibitors, galleries, info booths, like-minded interests and the game's instructions and leaderboard.
CREATE TABLE Exhibitors (_id INTEGER PRIMARY KEY AUTOINCREMENT, exhibitorId TEXT, company TEXT, boothNumber TEXT,
    imageUrl TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Galleries (_id INTEGER PRIMARY KEY AUTOINCREMENT, galleryId TEXT, title TEXT, description TEXT,
    smallImageUrl TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE InfoBooths (_id INTEGER PRIMARY KEY AUTOINCREMENT, infoBoothId TEXT, title TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE Interests (_id INTEGER PRIMARY KEY AUTOINCREMENT, interestId TEXT, name TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE GameInstructions (_id INTEGER PRIMARY KEY AUTOINCREMENT, gameInstructionId TEXT, gameInstructionKey TEXT,
    icon TEXT, title TEXT, content TEXT, qmActive INTEGER DEFAULT 1);
CREATE TABLE LeaderboardAttendees (_id INTEGER PRIMARY KEY AUTOINCREMENT, leaderboardAttendeeId TEXT, rank INTEGER,
    totalGameScore INTEGER, firstName TEXT, lastName TEXT, qmActive INTEGER DEFAULT 1);
