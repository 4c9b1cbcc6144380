/*
 * Runs transaction inserts, updates, deletes and queries through DBAdapter, and after each change
 * can recompute the owning item's quantity from the transaction stats. Whether that recompute
 * happens comes from the key_auto_qty_update preference, read once when the object is built and
 * true by default. Query methods fall back to DBAdapter.l001ExtraColumns when given a null
 * projection. getItemCounts supplies both the recompute value and the answer for hasTrnx.
 */
package com.mellezo.data;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.Log;

/**
 * Database operations for trnx records
 */
public class TrnxOper {

    public static final String[] defaultColumns = DBAdapter.l001ExtraColumns;

    public static final String[] noteTypeLabels = {"with One-line note", "with Multi-line note"};

    /**
     * sortLabels and sortOrders are parallel: the label at index i names the ORDER BY clause at
     * the same index, so index 1, "Quantity (Descending)", is "inte02 DESC". inte02 and inte03 are
     * the quantity and created columns, as mapped in TrnxEntry.setFromColumn.
     */
    public static final String[] sortLabels = {"Note", "Quantity (Descending)",
            "Quantity (Ascending)", "Date & Time (Latest first)", "Date & Time (Earliest first)"};
    public static final String[] sortOrders = {"text01 COLLATE NOCASE", "inte02 DESC", "inte02 ASC",
            "inte03 DESC", "inte03 ASC"};

    private DBAdapter database;
    private Context context;

    /**
     * Read once in the constructor, so a preference change is seen only by a new TrnxOper.
     */
    private boolean autoUpdateQty;

    public TrnxOper(Context context, DBAdapter database) {
        this.database = database;
        this.context = context;

        this.autoUpdateQty = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(
                "key_auto_qty_update", true);
    }

    // ------------Create------------
    public long insertTrnx(TrnxEntry trnx) {
        // The item is recomputed after the insert, so the new row's quantity is counted.
        long trnxId = this.database.insertEntry(trnx.entryId, trnx.note, trnx.quantity, trnx.created);

        if (autoUpdateQty)
            updateItemQty(trnx.entryId);

        return trnxId;
    }

    // --Sum Update--
    public void updateItemQty(long id) {
        // Writes the second stats value, data[1], to the item through updateRecordStatus. When the
        // stats query returns no row, the value written is 0.
        int[] data = getItemCounts(id);

        int count = this.database.updateRecordStatus(id, data[1]);
        if (MyApp.debugMode)
            Log.e("TrnxOper", "updateItemQty: " + count);
    }

    // ------------Update------------
    public int updateTrnx(TrnxEntry trnx) {
        // After the update, only the item held in trnx.entryId is recalculated.
        int updated = this.database.updateEntry(trnx.id, trnx.entryId, trnx.note, trnx.quantity, trnx.created);

        if (autoUpdateQty)
            updateItemQty(trnx.entryId);

        if (MyApp.debugMode)
            Log.e("TrnxOper", "Update trnx - updated entries: " + updated);

        return updated;
    }

    // ------------Delete------------
    public int deleteTrnx(TrnxEntry trnx) {
        // Deletes by trnx.id but recomputes by trnx.entryId, so both must be set on the entry
        // passed in.
        int deleted = this.database.deleteEntry(trnx.id);

        if (autoUpdateQty)
            updateItemQty(trnx.entryId);

        if (MyApp.debugMode)
            Log.e("TrnxOper", "Delete trnx - deleted entries: " + deleted);

        return deleted;
    }

    public int deleteTrnxForEntry(long listEntryId) {
        // Removes every transaction tied to listEntryId, then recomputes that item if auto update
        // is on.
        int deleted = this.database.deleteEntriesByList(listEntryId);

        if (autoUpdateQty)
            updateItemQty(listEntryId);

        if (MyApp.debugMode)
            Log.e("TrnxOper", "Delete trnx for entry: " + deleted);

        return deleted;
    }

    // ------------Query------------
    public Cursor queryByEntry(String[] projection, long entryId) {
        // A null projection falls back to the default extra columns; the other query methods apply
        // the same rule.
        if (projection == null)
            projection = DBAdapter.l001ExtraColumns;

        return this.database.queryEntryById(projection, entryId);
    }

    public Cursor queryByEntryWhere(String[] projection, long entryId, String where) {
        if (projection == null)
            projection = DBAdapter.l001ExtraColumns;

        return this.database.queryEntriesByList(projection, entryId, where);
    }

    public Cursor queryByEntryFilter(String[] projection, long entryId, String where, String order) {
        if (projection == null)
            projection = DBAdapter.l001ExtraColumns;

        return this.database.queryEntriesByListOrdered(projection, entryId, where, order);
    }

    public Cursor searchTrnx(String[] projection, String where, String[] selectionArgs,
            String order) {
        if (MyApp.debugMode)
            Log.e("TrnxOper", "srch:" + where + ", " + order);

        if (projection == null)
            projection = DBAdapter.l001ExtraColumns;

        return this.database.queryEntriesFiltered(projection, where, selectionArgs, order);
    }

    public Cursor queryAll(String[] projection, String orderBy) {
        if (projection == null)
            projection = DBAdapter.l001ExtraColumns;

        return this.database.queryEntriesOrdered(projection, orderBy);
    }

    // ------------Special------------
    /**
     * 
     * @param listId of item to query stats for
     * @return array with 2 values: totalTrnx (all trnx records for list item), totalQuantity (total
     *         sum of trnx for list item
     */
    public int[] getItemCounts(long listId) {
        // Both counts stay 0 when the stats query returns no row, and the cursor is closed either
        // way.
        int[] data = new int[2];

        Cursor cursor = this.database.queryEntryStats(listId);
        if (cursor.moveToFirst()) {
            data[0] = cursor.getInt(0);
            data[1] = cursor.getInt(1);
        }
        cursor.close();

        return data;
    }

    /**
     * Returns status (boolean) whether item has trnx or not.
     * 
     * @param listId ID of list item to search for in Transactions db.
     * @return true if item has trnx (found in Transactions db), otherwise false.
     */
    public boolean hasTrnx(long listId) {
        // True only when the first count, the number of transaction rows, is above zero.
        return getItemCounts(listId)[0] > 0;
    }

}
