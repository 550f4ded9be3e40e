/*
 * Wraps a leaderboard row keyed by leaderboardAttendeeId. Rank and score are read as stored
 * strings, and the display name is built from the firstName and lastName columns. getFullName is
 * the plain-text form of that same bolded name.
 */
package com.dralatix.conference.gamification.model;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.dralatix.core.QMContext;
import com.dralatix.core.database.QMDatabaseManager;
import com.dralatix.core.database.QMObject;

/**
 * An attendee's place on the game's leaderboard (a row of LeaderboardAttendees, keyed by the
 * attendee id).
 */
public class QMLeaderboardAttendee extends QMObject {

    public QMLeaderboardAttendee(QMContext dbContext, QMDatabaseManager dbManager) {
        super(dbContext, dbManager);
    }

    @Override
    public String getTableName() {
        return "LeaderboardAttendees";
    }

    @Override
    public String getObjectIdColumnName() {
        return "leaderboardAttendeeId";
    }

    public String getLeaderboardAttendeeId() {
        return getString("leaderboardAttendeeId");
    }

    public String getRank() {
        // Rank and score come back as strings; any numeric ordering or comparison is up to the
        // caller.
        return getString("rank");
    }

    public String getTotalGameScore() {
        return getString("totalGameScore");
    }

    public String getFullName() {
        return getFullNameLastNameBold().toString();
    }

    /**
     * "Ann Lee" with "Lee" in bold.
     */
    public CharSequence getFullNameLastNameBold() {
        // Null names become empty strings, so the joined text never contains "null" and
        // last.length() is always defined.
        String first = getString("firstName") == null ? "" : getString("firstName");
        String last = getString("lastName") == null ? "" : getString("lastName");
        // trim drops the joining space when one part is empty, so a first name alone, "Ann", gives
        // "Ann" rather than "Ann ".
        SpannableString name = new SpannableString((first + " " + last).trim());
        // The span covers the final last.length() characters of the trimmed text; for "Ann Lee"
        // (length 7) and "Lee" (length 3) it runs from 4 to 7, bolding exactly "Lee".
        name.setSpan(new StyleSpan(Typeface.BOLD), name.length() - last.length(), name.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return name;
    }
}
