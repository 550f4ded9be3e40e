/*
 * Keeps one open SQLite connection per event app id, created on first request and reused until it
 * is closed or close() runs. A request first makes sure both database files exist, building a
 * missing one from assets inside a single transaction. It then opens ConferenceDB read-write and
 * attaches UserInfoDB under its constant name. All access to the connection map is synchronized.
 */
package com.dralatix.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralatix.core.QMContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the databases of each event: ConferenceDB (conference data) with UserInfoDB (the user's data)
 * attached under that name. A database file that does not exist yet is created by running the SQL
 * assets in db/&lt;name&gt;/ (schema and sample rows) in the order of their file names.
 */
public class QMDatabaseManager {

    public static final String CONFERENCE_DB = "ConferenceDB";
    public static final String USER_INFO_DB = "UserInfoDB";

    private final Context mContext;
    /**
     * Keyed by app id; each value is the ConferenceDB connection with UserInfoDB attached.
     */
    private final Map<String, SQLiteDatabase> mDatabases = new HashMap<>();

    public QMDatabaseManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The event's ConferenceDB connection with UserInfoDB attached; tables of either are reached by
     * name, whichever database name is asked for.
     */
    public synchronized SQLiteDatabase getQPDatabaseWithAttachedDB(QMContext dbContext, String databaseName) {
        String appId = dbContext.getAppId();
        SQLiteDatabase database = mDatabases.get(appId);
        // A connection that was closed elsewhere is replaced by a new one rather than handed out.
        if (database == null || !database.isOpen()) {
            File conference = create(appId, CONFERENCE_DB);
            File userInfo = create(appId, USER_INFO_DB);
            database = SQLiteDatabase.openDatabase(conference.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            // The file path is a bound argument; the alias is an identifier, not a value, so the
            // constant is put into the SQL text.
            database.execSQL("ATTACH DATABASE ? AS " + USER_INFO_DB, new Object[]{userInfo.getPath()});
            mDatabases.put(appId, database);
        }
        return database;
    }

    private File create(String appId, String name) {
        // Example: ConferenceDB for app id abc gives the file ConferenceDB_abc.db in the app's
        // database directory.
        File file = mContext.getDatabasePath(name + "_" + appId + ".db");
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
            try {
                database.beginTransaction();
                String[] scripts = mContext.getAssets().list("db/" + name);
                // Sorting is by string, so 02_data.sql runs after 01_schema.sql, but 10_x.sql
                // would run before 2_y.sql.
                Arrays.sort(scripts);
                for (String script : scripts) {
                    runScript(database, "db/" + name + "/" + script);
                }
                // A statement that throws skips this line, so endTransaction rolls every script
                // back.
                database.setTransactionSuccessful();
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the SQL assets of " + name, e);
            } finally {
                database.endTransaction();
                database.close();
            }
        }
        return file;
    }

    private void runScript(SQLiteDatabase database, String asset) throws IOException {
        String script;
        try (InputStream in = mContext.getAssets().open(asset)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            // Reads the whole asset into memory before splitting it.
            while ((n = in.read(chunk)) > 0) {
                buffer.write(chunk, 0, n);
            }
            script = buffer.toString("UTF-8");
        }
        // Splits at a semicolon that ends a line or the script; a semicolon followed by more text
        // on the same line does not split.
        for (String statement : script.split(";\\s*(\\r?\\n|$)")) {
            // A piece holding only comment lines or blank space is skipped; other pieces run with
            // their comments intact.
            if (!statement.replaceAll("(?m)^\\s*--.*$", "").trim().isEmpty()) {
                database.execSQL(statement);
            }
        }
    }

    /**
     * Closes every open connection; the next request opens them again.
     */
    public synchronized void close() {
        for (SQLiteDatabase database : mDatabases.values()) {
            database.close();
        }
        mDatabases.clear();
    }
}
