package com.dralatix.core.database;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds a SELECT from the calls made on it and runs it. Values given to setWhereClause are bound
 * parameters; raw conditions are used as given. The conditions are joined with AND, and the
 * setWhereOr conditions form one OR group that is ANDed with the rest.
 * <p>
 * A bare column name (in the select list, where clauses, group and order by, also inside one
 * function call such as lower(title)) is qualified with the FROM table when that table has the
 * column, so that joined tables sharing a column name (_id, qmActive, eventId) are not ambiguous;
 * a "*" select item means the FROM table's columns.
 */
public class QMDatabaseQuery {

    /**
     * The SQL keyword for each join kind, written before the joined table.
     */
    public enum JOIN_TYPE {
        LEFT_OUTER_JOIN("LEFT OUTER JOIN"),
        INNER_JOIN("INNER JOIN");

        private final String mSql;

        JOIN_TYPE(String sql) {
            mSql = sql;
        }
    }

    // An optional function call around one identifier, then an optional sort direction.
    private static final Pattern COLUMN = Pattern.compile("^(\\w+\\()?(\\w+)(\\))?(\\s+(?i:ASC|DESC))?$");

    private final SQLiteDatabase mDatabase;
    private final List<String> mSelect = new ArrayList<>();
    private String mFrom;
    private final List<String> mJoins = new ArrayList<>();
    private final List<String> mWhere = new ArrayList<>();
    private final List<String> mWhereOr = new ArrayList<>();
    /**
     * Bound values in the order of their setWhereClause calls, matching the ? placeholders in
     * mWhere.
     */
    private final List<String> mArgs = new ArrayList<>();
    private final List<String> mGroupBy = new ArrayList<>();
    private final List<String> mOrderBy = new ArrayList<>();
    /**
     * Empty means no LIMIT clause; otherwise the text already starts with a space.
     */
    private String mLimit = "";
    /**
     * Lower-cased column names of the FROM table, filled on the first qualify call.
     */
    private Set<String> mFromColumns;

    public QMDatabaseQuery(SQLiteDatabase database) {
        mDatabase = database;
    }

    public static String lowerFunction(String column) {
        return "lower(" + column + ")";
    }

    /**
     * "table.column = 'value'", the value as an escaped SQL literal (for a raw join condition).
     */
    public static String createParameter(String table, String column, String value) {
        // Example: ("Events", "venueId", "v'1") gives Events.venueId = 'v''1', with the quote
        // doubled by the escaping.
        return table + "." + column + " = " + DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * "table.column = otherTable.otherColumn".
     */
    public static String createParameter(String table, String column, String otherTable, String otherColumn) {
        return table + "." + column + " = " + otherTable + "." + otherColumn;
    }

    /**
     * Each argument may hold several comma-separated items.
     */
    public QMDatabaseQuery setSelect(String... columns) {
        for (String column : columns) {
            // Splits at commas that are not followed by a closing parenthesis before an opening
            // one, so "name, count(a,b)" becomes name and count(a,b).
            for (String item : column.split(",(?![^(]*\\))")) {
                mSelect.add(item.trim());
            }
        }
        return this;
    }

    public QMDatabaseQuery setFrom(String table) {
        mFrom = table;
        return this;
    }

    /**
     * Joins the table on its column equal to the FROM table's column of the same name.
     */
    public QMDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String column) {
        return setJoinClause(type, table, column, column);
    }

    /**
     * Joins the table on table.joinedColumn = the FROM table's fromColumn.
     */
    public QMDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String joinedColumn, String fromColumn) {
        // Example: FROM Events with ("Venues", "venueId", "venueId") gives LEFT OUTER JOIN Venues
        // ON Venues.venueId = Events.venueId. mFrom is read now, so setFrom must already have been
        // called.
        return setJoinClause(type, table, table + "." + joinedColumn + " = " + mFrom + "." + fromColumn, true);
    }

    /**
     * Joins the table on the raw condition.
     */
    public QMDatabaseQuery setJoinClause(JOIN_TYPE type, String table, String onCondition, boolean isRawCondition) {
        // The condition goes in as written; no part of it is qualified or bound.
        mJoins.add(type.mSql + " " + table + " ON " + onCondition);
        return this;
    }

    /**
     * column = value, the value bound; a bare column name is qualified as the class comment says.
     */
    public QMDatabaseQuery setWhereClause(String column, String value) {
        // Example: with FROM Venues, which has venueId, ("venueId", "v1") adds Venues.venueId = ?
        // and the argument v1. A dotted name does not match the pattern and stays as given.
        mWhere.add(qualify(column) + " = ?");
        mArgs.add(value);
        return this;
    }

    public QMDatabaseQuery setWhereClause(String table, String column, String value) {
        return setWhereClause(table + "." + column, value);
    }

    /**
     * A raw condition, ANDed; an empty one is ignored.
     */
    public QMDatabaseQuery setWhere(String condition) {
        if (!TextUtils.isEmpty(condition)) {
            // Wrapped in parentheses so that an OR inside it cannot escape the AND chain.
            mWhere.add("(" + condition + ")");
        }
        return this;
    }

    /**
     * A raw condition ORed with the other setWhereOr conditions; the group is ANDed with the rest.
     */
    public QMDatabaseQuery setWhereOr(String condition) {
        if (!TextUtils.isEmpty(condition)) {
            mWhereOr.add("(" + condition + ")");
        }
        return this;
    }

    public QMDatabaseQuery setGroupBy(String... columns) {
        for (String column : columns) {
            mGroupBy.add(qualify(column));
        }
        return this;
    }

    public QMDatabaseQuery setOrderBy(String... columns) {
        for (String column : columns) {
            mOrderBy.add(qualify(column));
        }
        return this;
    }

    /**
     * Orders by the column (or the column inside lower(...)) of the given table.
     */
    public QMDatabaseQuery setOrderByWithOverride(String column, String table) {
        Matcher matcher = COLUMN.matcher(column.trim());
        // The table is used without checking that it has the column; an expression the pattern
        // rejects, such as one with a dot, is kept unchanged.
        mOrderBy.add(matcher.matches() ? rebuild(matcher, table) : column);
        return this;
    }

    public QMDatabaseQuery setLimit(int offset, int limit) {
        // Example: setLimit(40, 20) gives " LIMIT 20 OFFSET 40"; a later call replaces it.
        mLimit = " LIMIT " + limit + " OFFSET " + offset;
        return this;
    }

    public Cursor execute() {
        StringBuilder sql = new StringBuilder("SELECT ");
        List<String> select = new ArrayList<>();
        for (String item : mSelect) {
            // A bare * becomes FROM.*, which leaves out the joined tables' columns; other items
            // are qualified like where columns.
            select.add("*".equals(item) ? mFrom + ".*" : qualify(item));
        }
        sql.append(TextUtils.join(", ", select)).append(" FROM ").append(mFrom);
        for (String join : mJoins) {
            sql.append(" ").append(join);
        }
        // Copied so that execute leaves the builder's lists untouched.
        List<String> where = new ArrayList<>(mWhere);
        if (!mWhereOr.isEmpty()) {
            where.add("(" + TextUtils.join(" OR ", mWhereOr) + ")");
        }
        // Example: a where clause on a, setWhere(c), and setWhereOr x and y give WHERE T.a = ? AND
        // (c) AND ((x) OR (y)).
        if (!where.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", where));
        }
        if (!mGroupBy.isEmpty()) {
            sql.append(" GROUP BY ").append(TextUtils.join(", ", mGroupBy));
        }
        if (!mOrderBy.isEmpty()) {
            sql.append(" ORDER BY ").append(TextUtils.join(", ", mOrderBy));
        }
        sql.append(mLimit);
        // Arguments bind by position, one per setWhereClause call in call order; a raw condition
        // holding its own ? would shift them.
        return mDatabase.rawQuery(sql.toString(), mArgs.toArray(new String[0]));
    }

    private String qualify(String expression) {
        Matcher matcher = COLUMN.matcher(expression.trim());
        // Only a column the FROM table has is qualified, compared in lower case; columns of joined
        // tables, aliases and literals pass through.
        if (matcher.matches() && getFromColumns().contains(matcher.group(2).toLowerCase())) {
            return rebuild(matcher, mFrom);
        }
        return expression;
    }

    private static String rebuild(Matcher matcher, String table) {
        // Example: the groups lower(, title, ) and DESC with table Sessions give
        // lower(Sessions.title) DESC; absent groups add nothing.
        return (matcher.group(1) == null ? "" : matcher.group(1)) + table + "." + matcher.group(2)
                + (matcher.group(3) == null ? "" : matcher.group(3))
                + (matcher.group(4) == null ? "" : matcher.group(4));
    }

    private Set<String> getFromColumns() {
        if (mFromColumns == null) {
            mFromColumns = new HashSet<>();
            // Read once per query object and cached, so a FROM changed afterwards keeps the first
            // table's columns.
            Cursor cursor = mDatabase.rawQuery("PRAGMA table_info(" + mFrom + ")", null);
            try {
                while (cursor.moveToNext()) {
                    mFromColumns.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            } finally {
                cursor.close();
            }
        }
        return mFromColumns;
    }
}
