/*
 * Inserts six message rows straight into the Messages table of the attached conference database,
 * then checks the message DAO against them. It covers the folder listings, lookup by id and
 * folder, text search and the unread count. Each row differs in one thing, such as folder,
 * recipient, active flag, read flag or mass flag, so each assertion shows which rows a query
 * keeps.
 */
package com.dralatix.conference.messaging.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.dralatix.application.QMApplication;
import com.dralatix.quickstart.configuration.QMQuickEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDAOImplTest {

    private static final String IN = "QMInboxFolderType";
    private static final String SENT = "QMSentFolderType";

    /**
     * Reads each row's subject and closes the cursor, so no assertion leaves a cursor open.
     */
    private static List<String> subjects(Cursor cursor) {
        List<String> subjects = new ArrayList<>();
        while (cursor.moveToNext()) {
            subjects.add(cursor.getString(cursor.getColumnIndexOrThrow("subject")));
        }
        cursor.close();
        return subjects;
    }

    @Test
    public void foldersSearchAndUnreadCountTakeTheOwnersActiveMessages() {
        QMApplication app = (QMApplication) RuntimeEnvironment.getApplication();
        QMQuickEvent event = app.getMultiEventManager().getQuickEvent("3182");
        // messageId, folder, senderId, senderName, recipientId, recipientName, subject, body, sentTime, isRead,
        // isMassMessage, qmActive
        Object[][] rows = {
                {"mass", IN, "", "Organizers", "", "All", "Welcome", "Doors open", 1, 0, 1, 1},
                {"fromCarla", IN, "a3", "Carla Diaz", "a1", "Ann Lee", "Lunch", "At the cafe", 3, 1, 0, 1},
                {"fromBo", IN, "a2", "Bo Wu", "a1", "Ann Lee", "Ann's slides", "Please", 2, 0, 0, 1},
                {"deleted", IN, "a2", "Bo Wu", "a1", "Ann Lee", "Old", "Gone", 5, 0, 0, 0},
                {"toBo", IN, "a3", "Carla Diaz", "a2", "Bo Wu", "Lunch", "Not Ann's", 6, 0, 0, 1},
                {"toBo", SENT, "a1", "Ann Lee", "a2", "Bo Wu", "Notes", "Ann's notes", 4, 0, 0, 1}};
        // The twelve values of each row bind one to one, in order, to the twelve listed columns.
        for (Object[] row : rows) {
            app.getDatabaseManager().getQPDatabaseWithAttachedDB(event.getQMContext(), "ConferenceDB").execSQL(
                    "INSERT INTO Messages (messageId, folderType, senderId, senderName, recipientId, recipientName, subject,"
                            + " body, sentTime, isRead, isMassMessage, qmActive) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", row);
        }
        MessageDAO dao = new MessageDAOImpl(event.getQMContext(), event.getQMEventLocaleManager(), event.getDatabaseManager());

        // a1's inbox holds its two active direct messages and the mass message, newest sentTime
        // first (3, 2, 1); the inactive row and the message to a2 are left out.
        assertEquals("[Lunch, Ann's slides, Welcome]", subjects(dao.getMessagesFrom(IN, "a1")).toString());
        assertEquals("[Notes]", subjects(dao.getMessagesFrom(SENT, "a1")).toString());
        // The id must also be in the given folder; the same id looked up in the other folder gives
        // null.
        assertEquals("Ann's slides", dao.init("fromBo", IN).getSubject());
        assertNull(dao.init("fromBo", SENT));

        // Search ignores case and matches the sender name, the body ("CAFE") and the subject,
        // apostrophe included.
        assertEquals("[Ann's slides]", subjects(dao.getMessagesListFilterByUniversalFilter(IN, "bo w", "a1")).toString());
        assertEquals("[Lunch]", subjects(dao.getMessagesListFilterByUniversalFilter(IN, "CAFE", "a1")).toString());
        assertEquals("[Ann's slides]", subjects(dao.getMessagesListFilterByUniversalFilter(IN, "ann's", "a1")).toString());
        // In the sent folder the recipient's name matches; a subject that only inbox rows carry is
        // not found.
        assertEquals("[Notes]", subjects(dao.getMessagesListFilterByUniversalFilter(SENT, "bo wu", "a1")).toString());
        assertEquals("[]", subjects(dao.getMessagesListFilterByUniversalFilter(SENT, "lunch", "a1")).toString());

        // a1 counts the unread mass message and one unread direct message (the other unread one is
        // inactive); a2 counts the mass message and its unread inbox row but not the sent row.
        assertEquals(2, dao.getNumberOfUnreadMessages("a1"));
        assertEquals(2, dao.getNumberOfUnreadMessages("a2"));
    }
}
