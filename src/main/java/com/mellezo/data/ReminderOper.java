/*
 * Wraps DBAdapter note calls for saved searches and their repeat settings, turning SearchData
 * objects into column values and single rows back into SearchData. Creation and field updates pass
 * through insertReminder and updateReminderFields, while the repeat type, the repeat value and the
 * next date-time change only through updateReminderAlarm. The static arrays supply display labels
 * for repeat types and alarm intervals.
 */
package com.mellezo.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

/**
 * Database operations for reminders (saved searches and alarms)
 */
public class ReminderOper {

    public static final String[] allColumns = DBAdapter.l005Columns;

    /**
     * repeatLabels and repeatLabelsShort are parallel, five entries each in the same order, so one
     * index picks both the long and the short label.
     */
    public static final String[] repeatLabels = {"No notification", "Selected days in a week",
            "Every __ days", "Every __ hours", "One time only, no repeat."};
    public static final String[] repeatLabelsShort = {"No notification", "Days in a week",
            "Every __ days", "Every __ hrs", "One time only"};

    /**
     * intervalLabels and intervalMillis are parallel, eleven entries each. Index 7 is "1 hr", and
     * 60 * 60000 = 3,600,000 ms. The products are computed as int and widened to long; the largest
     * is 21,600,000.
     */
    public static final String[] intervalLabels = {"10 min", "15 min", "20 min", "30 min",
            "40 min", "45 min", "50 min", "1 hr", "2 hrs", "3 hrs", "6 hrs"};
    public static final long[] intervalMillis = {10 * 60000, 15 * 60000, 20 * 60000, 30 * 60000,
            40 * 60000, 45 * 60000, 50 * 60000, 60 * 60000, 2 * 60 * 60000, 3 * 60 * 60000,
            6 * 60 * 60000};

    private DBAdapter database;
    private Context context;

    public ReminderOper(Context context, DBAdapter database) {
        this.context = context;
        this.database = database;
    }

    // ------------Create------------
    public long createSearch(SearchData search) {
        // A new search starts with repeat type 0, an empty repeat value and the current time as
        // its next date-time.
        long resultId = insertReminder(search.title, search.selection, search.sql, 0, "",
                System.currentTimeMillis());

        if (MyApp.debugMode)
            Log.e("RemOper", "createSrch. id: " + resultId);
        if (MyApp.debugMode)
            Log.e("RemOper", search.toString());

        return resultId;
    }

    public long insertReminder(String name, String query, String sql, int repeatType,
            String repeatValue, long nextDateTime) {
        return database.insertNote(name, query, sql, repeatType, repeatValue, nextDateTime);
    }

    // ------------Update------------
    public int updateName(long id, String name) {
        return database.updateNoteType(id, name);
    }

    public int updateReminder(SearchData search) {
        int updated = updateReminderFields(search.id, search.title, search.selection, search.sql);

        if (MyApp.debugMode)
            Log.e("RemOper", "updateReminder. count: " + updated);
        if (MyApp.debugMode)
            Log.e("RemOper", search.toString());

        return updated;
    }

    public int updateReminderFields(long id, String name, String query, String sql) {
        return database.updateNoteDetails(id, name, query, sql);
    }

    public int updateReminderAlarm(long id, int repeatType, String repeatValue, long nextDateTime) {
        return database.updateNote(id, repeatType, repeatValue, nextDateTime);
    }

    // ------------Delete------------
    public int deleteReminder(long id) {
        return database.deleteNote(id);
    }

    // ------------Query------------
    public Cursor getAllReminders() {
        String[] projection = allColumns;
        // Rows come back sorted case-insensitively on text03.
        return database.queryNotesOrdered(projection, "text03 COLLATE NOCASE");
    }

    /**
     * Returns null when no row has the id. The cursor is closed in both cases, after SearchData
     * has read the first row.
     */
    public SearchData getReminder(long id) {
        Cursor cursor = database.queryNoteById(allColumns, id);

        SearchData search = null;
        if (cursor.moveToFirst()) {
            search = new SearchData(cursor);
        }
        cursor.close();

        return search;
    }

}
