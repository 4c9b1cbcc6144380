/*
 * Provides insert, update, delete, query and count helpers over an SQLite database that open()
 * obtains from DatabaseHelper. Every data method uses the shared database field, so open() must
 * run before any of them, and close() hands the connection back to the helper. Rows in f001 point
 * at l001 rows through inte04 (l001 inte01=1) and inte06 (l001 inte01=2). f002 rows point back to
 * an f001 _id through inte01, and l002 rows pair an f001 _id (inte01) with an l001 _id (inte02).
 * Most f001 queries and deletes only touch rows whose text03 is 'N', and returned Cursors must be
 * closed by the caller.
 */
package com.mellezo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.IOException;

/**
 * The lifecycle is: construct with a Context, call open(), use the data methods, then call
 * close(); the column names used throughout match the layouts recreateTables builds.
 */
public class DBAdapter {

	/**
	 * Full f001 projection of 31 names in a fixed order; Cursor column indexes follow this order,
	 * so inserting a name shifts the index of every later column.
	 */
	public static final String[] f001Columns = { "_id", "text01", "text02", "inte02", "inte04", "inte06",
			"inte01", "real01", "real02", "inte05", "text04", "text11", "text12", "text05", "text06", "text07",
			"text08", "text10", "text09", "inte07", "inte03", "text03", "text13", "real03", "text18", "text14",
			"text15", "text16", "text17", "text19", "text20" };
	/**
	 * The seven f001 columns that insertRecord, insertRecordWithId and updateRecord fill from
	 * ecom[0] through ecom[6], listed in that same order, so ecom[i] lands in f001TailColumns[i];
	 * the same seven also end f001Columns.
	 */
	public static final String[] f001TailColumns = { "text18", "text14", "text15", "text16", "text17", "text19",
			"text20" };
	public static final String[] f002Columns = { "_id", "inte02", "text02", "text01", "inte01" };
	public static final String[] f001ListColumns = { "_id", "inte02", "inte04", "inte03", "text01", "inte01" };
	/**
	 * Default projection for every l001 query here that takes no column list; inte01 separates the
	 * kinds (0 joined through l002, 1 matched by f001.inte04, 2 matched by f001.inte06) and inte03
	 * is the parent id set by updateCategoryParent.
	 */
	public static final String[] l001Columns = { "_id", "inte01", "text01", "inte02", "inte03" };
	public static final String[] l002Columns = { "_id", "inte01", "inte02" };
	public static final String[] f001DetailColumns = { "_id", "text01", "inte07", "inte01", "inte02", "inte03",
			"inte04", "inte06", "inte05" };
	public static final String[] f001KeyColumns = { "_id", "text01", "inte04", "inte07", "inte06" };
	public static final String[] f001BasicColumns = { "_id", "text01", "inte07", "inte01", "inte02", "inte03",
			"inte04", "inte06" };
	public static final String[] f001NameColumns = { "_id", "text01", "inte04" };
	public static final String[] f001ViewColumns = { "_id", "text01", "inte07", "inte02", "inte03", "inte04",
			"inte06" };
	/**
	 * Same names in the same order as l001Columns.
	 */
	public static final String[] l001ExtraColumns = { "_id", "inte01", "text01", "inte02", "inte03" };
	public static final String[] l005Columns = { "_id", "text03", "text02", "text04", "inte02", "text01",
			"inte03" };
	public static final String[] l006Columns = { "_id", "text01", "text02" };

	/**
	 * Every name here starts with f or l, the letter recreateTables uses to choose the wide or the
	 * narrow column layout.
	 */
	public static final String allTableNames[] = { "f001", "f002", "f003", "f004", "f005", "l001",
			"l002", "l003", "l004", "l005", "l006", "l007", "l008" };
	/**
	 * Computed once at class load from the final array, so it is 13.
	 */
	public static final int tableCount = allTableNames.length;
	/**
	 * The eight tables that methods of this class read or write; f003, f004, f005, l007 and l008
	 * appear only in allTableNames.
	 */
	public static final String mainTableNames[] = { "f001", "f002",
			"l001", "l002", "l003", "l004", "l005", "l006" };
	private final Context context;
	/**
	 * Created by open() and null until then, so exportDatabase, importDatabase or close called
	 * before open() throw NullPointerException.
	 */
	private DatabaseHelper helper;
	/**
	 * Public and assigned by open(); every data method dereferences it, so calling any of them
	 * before open() throws NullPointerException.
	 */
	public SQLiteDatabase database;

	// Insert new row
	public long insertRecord(String title, String info, long tags1, int qty1,
			long created, long modified, int status, double price, double oldprice,
			String sku, String upc_ean, String brand, String isbn, String qrcode,
			String appid, String extra, String code_location,
			String min_sell_qty, String prefix_img, double length_weight, String[] ecom){
		// ecom must hold at least seven entries or ArrayIndexOutOfBoundsException is thrown before
		// anything is written. inte03 and inte07 always start at 0 and text13 is left NULL.
		// Returns the new _id, or -1 if SQLite rejects the row.
		ContentValues initialValues = new ContentValues();
		initialValues.put("text01", title);
		initialValues.put("text02", info);
		initialValues.put("inte01", tags1);
		initialValues.put("inte02", qty1);
		initialValues.put("inte03", 0);
		initialValues.put("inte07", 0);
		initialValues.put("inte04", created);
		initialValues.put("inte06", modified);
		initialValues.put("inte05", status);
		initialValues.put("real03", length_weight);
		initialValues.put("real01", price);
		initialValues.put("real02", oldprice);
		initialValues.put("text04", sku);
		initialValues.put("text11", upc_ean);
		initialValues.put("text12", brand);
		initialValues.put("text05", isbn);
		initialValues.put("text06", qrcode);
		initialValues.put("text07", appid);
		initialValues.put("text08", extra);
		initialValues.put("text10", code_location);
		initialValues.put("text09", min_sell_qty);
		initialValues.put("text03", prefix_img);
		initialValues.put("text18", ecom[0]);
		initialValues.put("text14", ecom[1]);
		initialValues.put("text15", ecom[2]);
		initialValues.put("text16", ecom[3]);
		initialValues.put("text17", ecom[4]);
		initialValues.put("text19", ecom[5]);
		initialValues.put("text20", ecom[6]);
		return database.insert("f001", null, initialValues);
	}

	// Update an existing row
	public int updateRecord(long rowId, String title, String info, long tags1,
			int qty1, long created, long modified, int status, double price, double oldprice,
			String sku, String upc_ean, String brand, String isbn, String qrcode,
			String appid, String extra, String code_location, String min_sell_qty, 
			double length_weight, String[] ecom){
		// Leaves inte03, inte07, text03 and text13 unchanged, so values written by
		// updateRecordStateAndTime survive an edit. Because _id is the primary key the result is 1
		// when the row exists and 0 otherwise; ecom again needs seven entries.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("text01", title);
		args.put("text02", info);
		args.put("inte01", tags1);
		args.put("inte02", qty1);
		args.put("inte04", created);
		args.put("inte06", modified);
		args.put("inte05", status);
		args.put("real03", length_weight);
		args.put("real01", price);
		args.put("real02", oldprice);
		args.put("text04", sku);
		args.put("text11", upc_ean);
		args.put("text12", brand);
		args.put("text05", isbn);
		args.put("text06", qrcode);
		args.put("text07", appid);
		args.put("text08", extra);
		args.put("text10", code_location);
		args.put("text09", min_sell_qty);
		args.put("text18", ecom[0]);
		args.put("text14", ecom[1]);
		args.put("text15", ecom[2]);
		args.put("text16", ecom[3]);
		args.put("text17", ecom[4]);
		args.put("text19", ecom[5]);
		args.put("text20", ecom[6]);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordDetails(long rowId, String sku, String upc_ean, String brand,
			String isbn, String qrcode, String appid, String extra){
		// Only sku and upc_ean are optional: a null for either keeps the stored value, while a
		// null for any of the other five arguments is written and clears its column.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		if(sku != null)
			args.put("text04", sku);
		if(upc_ean != null)
			args.put("text11", upc_ean);
		args.put("text05", brand);
		args.put("text06", isbn);
		args.put("text07", qrcode);
		args.put("text08", appid);
		args.put("text10", extra);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordValues(long rowId, int tags, double price, double oldprice){
		// tags is written to inte05, the same column updateRecordStatus sets.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte05", tags);
		args.put("real01", price);
		args.put("real02", oldprice);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordStatus(long rowId, int status){
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte05", status);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordType( long rowId, int inte01) {
		// The argument named inte01 is written to column inte02, the column
		// queryRecordCountsByType groups by.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte02", inte01);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordColumn( String column, long rowId, String value) {
		// value is stored as text whatever the column's declared type; SQLite type affinity then
		// converts numeric-looking text in inte or real columns to a number.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put(column, value);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordGroup( long rowId, long inte01) {
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte01", inte01);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordCategory( long rowId, long tag01) {
		// inte04 holds an l001 _id of kind 1, or -1 for none, the value clearRecordCategories
		// writes.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte04", tag01);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordTag( long rowId, long tag02) {
		// inte06 holds an l001 _id of kind 2, or -1 for none, the value clearRecordTags writes.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte06", tag02);
		return database.update("f001", args, where, null);
	}

	// Update an existing row
	public int updateRecordStateAndTime(long rowId, int state, long modified) {
		// The time goes to inte03 and the state to inte07; queryActiveRecords compares inte03 with
		// System.currentTimeMillis(), so the time belongs in milliseconds since the epoch.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte03", modified);
		args.put("inte07", state);
		return database.update("f001", args, where, null);
	}
	// Update all row categories
	public int updateRecordCategoryWhere( long fromTag,
			long toTag ) {
		// Moves every f001 row from one inte04 value to another regardless of text03; with fromTag
		// 4 and toTag 9 it runs UPDATE f001 SET inte04=9 WHERE inte04=4 and returns how many rows
		// moved.
		String where = "inte04=" + fromTag;
		ContentValues args = new ContentValues();
		args.put("inte04", toTag);
		return database.update("f001", args, where, null);
	}

	// Update all row categories
	public int updateRecordTagWhere( long fromTag, long toTag ) {
		// Same as updateRecordCategoryWhere, applied to inte06.
		String where = "inte06=" + fromTag;
		ContentValues args = new ContentValues();
		args.put("inte06", toTag);
		return database.update("f001", args, where, null);
	}

	// Delete a row
	public int deleteRecord(long rowId){
		// f002 files and l002 pairs of the row stay in place; deleteFilesByParent and
		// deleteListItemsByCategory remove them by this same id, and deleteOrphanFiles sweeps
		// leftover files.
		String where = "_id=" + rowId;
		return database.delete("f001", where, null);
	}

	// Delete rows with a given group tag
	public int deleteRecordsByCategory(long inte04){
		// The text03='N' guard keeps rows with any other text03 value, such as 'M', even when
		// their inte04 matches.
		String where = "text03='N' AND inte04=" + inte04;
		return database.delete("f001", where, null);
	}

	// Delete rows with a given group tag
	public int deleteRecordsByCategoryIds(String tagIds){
		// tagIds is spliced in verbatim as a comma-separated id list; "3,7" yields inte04 IN
		// (3,7).
		String where = "text03='N' AND inte04 IN (" + tagIds + ")";
		return database.delete("f001", where, null);
	}

	// Delete rows with a given group tag
	public int deleteRecordsByTag(long inte06){
		// Same guard as deleteRecordsByCategory, applied to inte06.
		String where = "text03='N' AND inte06=" + inte06;
		return database.delete("f001", where, null);
	}

	// Delete rows with a given group tag
	public int deleteRecordsByTagIds(String tagIds){
		String where = "text03='N' AND inte06 IN (" + tagIds + ")";
		return database.delete("f001", where, null);
	}

	// Delete rows whose inte01 lies in the given range
	public int deleteRecordsInRange(long minTime, long maxTime){
		// Both bounds are inclusive: with minTime 100 and maxTime 200, a row with inte01=200 is
		// deleted, and a minTime above maxTime deletes nothing.
		String where = "text03='N' AND inte01>=" + minTime
				+ " AND inte01<=" + maxTime;
		return database.delete("f001", where, null);
	}

	// Return all rows
	public Cursor queryRecords(String[] columns){
		// No text03 filter and no ordering, so rows come back in whatever order SQLite returns.
		return database.query("f001", columns, null, null, null, null, null);
	}

	// Return rows whose inte01 lies in the given range
	public Cursor queryRecordsInRange(String[] columns, long minTime,
			long maxTime, String orderBy) {
		// Same inclusive bounds as deleteRecordsInRange; a null orderBy leaves the order
		// undefined.
		String where = "text03='N' AND inte01>=" + minTime
				+ " AND inte01<=" + maxTime;
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return rows with the given text03 value
	public Cursor queryRecordsByType(String[] columns, String ischeck) {
		// String.valueOf turns a null ischeck into the text "null", which matches only rows
		// storing that word. Results are sorted by text12, ignoring ASCII case.
		String where = "text03=?";
		String[] selectionArgs = { String.valueOf(ischeck) };
		return database.query("f001", columns, where, selectionArgs, null, null,
				"text12 COLLATE NOCASE");
	}

	// Return rows whose inte03 is later than now
	public Cursor queryActiveRecords(String[] columns) {
		// The current time is embedded as a literal when the string is built, so the cutoff is
		// fixed at that moment; a row with inte03 equal to it is excluded because the test is
		// strict.
		String where = "text03='N' AND inte03>" + System.currentTimeMillis();
		return database.query("f001", columns, where, null, null, null, null);
	}

	// Return all rows in a list
	public Cursor queryRecordsInList(String[] columns, long list, String orderBy) {
		// l002 pairs store the f001 _id in inte01 and the list's l001 _id in inte02; with list 12,
		// the subquery collects every f001 _id paired with inte02=12.
		String where = "text03='N' AND _id IN ( SELECT inte01 FROM l002" +
				" WHERE inte02=" + list + " ) ";
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return all ties with a given group tag
	public Cursor queryRecordsByCategory(String[] columns, long inte04, String orderBy){
		// Same text03='N' guard as the deletes; orderBy passes through unchanged.
		String where = "text03='N' AND inte04=" + inte04;
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return all ties with a given group tag
	public Cursor queryRecordsByCategoryIds(String[] columns, String tagIds,
			String orderBy) {
		// tagIds is a comma-separated id list spliced into the IN clause; SQL keywords are
		// case-insensitive, so "In" works like "IN".
		String where = "text03='N' AND inte04 In (" + tagIds + ")";
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return all ties with a given group tag
	public Cursor queryRecordsByTag(String[] columns, long inte06, String orderBy){
		// Same as queryRecordsByCategory, matched on inte06.
		String where = "text03='N' AND inte06=" + inte06;
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return all ties with a given group tag
	public Cursor queryRecordsByTagIds(String[] columns, String tagIds, String orderBy) {
		// Same as queryRecordsByCategoryIds, matched on inte06.
		String where = "text03='N' AND inte06 IN (" + tagIds + ")";
		return database.query("f001", columns, where, null, null, null, orderBy);
	}

	// Return filtered set of rows
	public Cursor queryRecordsFilteredLimited(String[] columns, String selection,
			String[] selectionArgs, String orderBy, String limit) {
		// selection and selectionArgs pass straight to SQLite with no text03 guard added; limit is
		// an SQL LIMIT string such as "20", or "40,20" to skip 40 rows and take 20.
		return database.query("f001", columns, selection, selectionArgs, null, null, orderBy, limit);
	}

	// Return filtered set of rows
	public Cursor queryRecordsFiltered(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		return database.query("f001", columns, selection, selectionArgs, null, null, orderBy);
	}

	// Return a row by id
	public Cursor queryRecordById(String[] columns , long rowId){
		// The _id filter already limits the result to at most one row, so the distinct flag
		// changes nothing; an empty Cursor means the id does not exist.
		return database.query(true, "f001", columns, "_id=" + rowId, null, null, null, null, null);
	}

	// Return rows that are without a group tag
	public Cursor queryRecordsWithoutCategory(String[] columns, String orderBy) {
		// text03!='M' also drops rows whose text03 is NULL, because that comparison yields NULL. A
		// row counts as lacking a category when inte04 matches no l001 _id of kind 1, which covers
		// the -1 from clearRecordCategories; a NULL inte04 is excluded as well.
		return database.query("f001", columns,
				"text03!='M' " +
						"AND inte04 NOT IN (" +
						"  SELECT _id FROM l001 WHERE inte01=" + 1 + " " +
						") ", null, null, null, orderBy);
	}

	// Return rows that are without a group tag
	public Cursor queryRecordsWithoutTag(String[] columns, String orderBy) {
		// Same rules as queryRecordsWithoutCategory, applied to inte06 and l001 kind 2.
		return database.query("f001", columns,
				"text03!='M' " +
						"AND inte06 NOT IN (" +
						"  SELECT _id FROM l001 WHERE inte01=" + 2 + " " +
						") ", null, null, null, orderBy);
	}

	// Return rows that are not in a list
	public Cursor queryRecordsNotInList(String[] columns, String orderBy) {
		// The GROUP BY in the subquery only collapses duplicate ids, and NOT IN gives the same
		// rows without it; the result is the 'N' rows that belong to no list at all.
		return database.query("f001", columns,
				"text03='N' " +
						"AND _id NOT IN ( " +
						" SELECT inte01 FROM l002 " +
						"GROUP BY inte01 " +
						") ", null, null, null, orderBy);
	}

	// Count rows per inte02 value
	public Cursor queryRecordCountsByType(long categoryId, int type) {
		// type picks the filter: -1, or any value other than 0, 1 and 2, counts every 'N' row; 0
		// counts members of the l002 list categoryId; 1 matches inte04 and 2 matches inte06. Each
		// result row holds one inte02 value and its count in ascending order; for example, type 1
		// with categoryId 5 runs WHERE text03='N' AND inte04=5 GROUP BY inte02.
		String[] columns = { "inte02", "COUNT(*)" };
		String where = "text03='N'";
		if( type != -1 ) {
			if( type == 0 )
				where += " AND _id IN ( SELECT inte01 FROM l002 WHERE inte02="
						+ categoryId + " ) ";
			else if( type == 1 )
				where += " AND inte04=" + categoryId;
			else if( type == 2 )
				where += " AND inte06=" + categoryId;
		}
		return database.query("f001", columns, where, null, "inte02", null, "inte02 ASC");
	}

	// Count rows per inte02 value
	public Cursor queryRecordCountsByTypeIds(String itemIds, int type) {
		// Uses the same type filters as queryRecordCountsByType, but itemIds is a comma-separated
		// list such as "2,5" spliced into each IN clause.
		String[] columns = { "inte02", "COUNT(*)" };
		String where = "text03='N'";
		if( type != -1 ) {
			if( type == 0 )
				where += " AND _id IN ( SELECT inte01 FROM l002 WHERE inte02 IN ("
						+ itemIds + ") ) ";
			else if( type == 1 )
				where += " AND inte04 IN (" + itemIds + ")";
			else if( type == 2 )
				where += " AND inte06 IN (" + itemIds + ")";
		}
		return database.query("f001", columns, where, null, "inte02", null,	"inte02 ASC");
	}

	// Insert new row
	public long insertFile(long tie1, String path, String files, int inte02) {
		// path goes to text01 and files to text02; updateFilePath, queryFilesByParentAndPath and
		// countFilesByPath all work on text02.
		ContentValues initialValues = new ContentValues();
		initialValues.put("inte02", inte02);
		initialValues.put("text02", files);
		initialValues.put("text01", path);
		initialValues.put("inte01", tie1);
		return database.insert("f002", null, initialValues);
	}

	// Update an existing row
	public int updateFilePath(long rowId, String path) {
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("text02", path);
		return database.update("f002", args, where, null);
	}

	// Delete a row
	public int deleteFile(long rowId){
		String where = "_id=" + rowId;
		return database.delete("f002", where, null);
	}

	// Delete rows with a given item parent
	public int deleteFilesByParent(long linked){
		// deleteRecord does not touch f002, so a deleted row's files remain until this call or
		// deleteOrphanFiles removes them.
		String where = "inte01=" + linked;
		return database.delete("f002", where, null);
	}

	/**
	 * Every column of every f002 row, with no set order.
	 */
	public Cursor queryAllFiles() {
		return database.query("f002", null, null, null, null, null, null);
	}

	// Return files of the given types
	public Cursor queryFilesByTypeIds(String[] columns, String inte02) {
		// The argument named inte02 is a comma-separated list of values, such as "0,3", not a
		// single number.
		String where = "inte02 IN (" + inte02 + ")";
		return database.query("f002", columns, where, null, null, null, null);
	}

	// Return all ties with a given item parent
	public Cursor queryFilesByParent(String[] columns, long linked){
		String where = "inte01=" + linked;
		return database.query("f002", columns, where, null, null, null, null);
	}
	// Return all ties with a given item parent
	public Cursor queryFilesByParentOrdered(String[] columns, long linked, String types){
		// Passes "inte02 ASC", the same order queryFilesByParentAndTypes falls back to for null,
		// so passing null there gives the same result.
		return queryFilesByParentAndTypes(columns, linked, types, "inte02 ASC");
	}

	// Return all ties with a given item parent
	public Cursor queryFilesByParentAndTypes(String[] columns, long linked,
			String types, String order) {
		// linked and types are both spliced into the SQL; types is a comma list such as "1,2", and
		// a null order falls back to ascending inte02.
		String where = "inte01=" + linked + " AND inte02 IN (" + types + ")";
		if( order == null )
			order = "inte02 ASC";
		return database.query("f002", columns, where, null, null, null, order);
	}

	// Return all ties with a given path
	public Cursor queryFilesByParentAndPath(String[] columns, long inte04, String text01) {
		// The argument named inte04 is the parent f001 _id compared with inte01; text01 is matched
		// against text02 through a bound parameter, so quotes in it need no escaping.
		String where = "inte01=" + inte04 + " AND text02=? ";
		String[] selectionArgs = { String.valueOf(text01) };
		return database.query("f002", columns, where, selectionArgs, null, null, null);
	}

	// Return files of types 0, 1, 3 and 4 stored under BarcodeExpPro/
	public Cursor queryBarcodeFiles(String[] columns) {
		// With % on both sides, LIKE matches the folder name anywhere in text02 and, in SQLite's
		// default mode, ignores ASCII case.
		String where = "inte02 IN (0,1,3,4) AND text02 LIKE '%BarcodeExpPro/%' ";
		return database.query("f002", columns, where, null, null, null, null);
	}

	// Return number of rows with a given path
	public int countFilesByPath(String text01) {
		// COUNT yields one row even when nothing matches, so an unknown path returns 0; unlike the
		// query methods, this closes its cursor before returning.
		String[] columns = { "COUNT(_id)" };
		String where = "text02=? ";
		String[] selectionArgs = { String.valueOf(text01) };
		Cursor c = database.query("f002", columns, where, selectionArgs, null, null, null);
		int count = 0;
		if (c.moveToFirst())
			count = c.getInt(0);
		c.close();
		return count;
	}

	// Insert new row
	public long insertCategory(int inte01, String text01, long inte03) {
		// inte02 always starts at -1 until updateCategoryType sets it. inte01 chooses the kind (0
		// for lists joined through l002, 1 for rows matched by f001.inte04, 2 for rows matched by
		// f001.inte06), and inte03 holds the parent.
		ContentValues initialValues = new ContentValues();
		initialValues.put("inte01", inte01);
		initialValues.put("text01", text01);
		initialValues.put("inte02", -1);
		initialValues.put("inte03", inte03);
		return database.insert("l001", null, initialValues);
	}

	// Update an existing row
	public int updateCategoryName( long rowId, String text01 ) {
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("text01", text01);
		return database.update("l001", args, where, null);
	}

	// Update an existing row
	public int updateCategoryType( long rowId, int inte02 ) {
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte02", inte02);
		return database.update("l001", args, where, null);
	}

	// Update an existing row
	public int updateCategoryParent( long rowId, long inte01 ) {
		// The argument named inte01 is written to column inte03, the parent column that
		// queryCategoriesByTypeAndParent filters on.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte03", inte01);
		return database.update("l001", args, where, null);
	}

	// Delete a row
	public int deleteCategory(long rowId){
		// f001 rows and l002 pairs that point at this id are left alone; clearRecordCategories,
		// clearRecordTags and deleteOrphanListItems reset or remove them when they run.
		String where = "_id=" + rowId;
		return database.delete("l001", where, null);
	}

	// Delete rows with the given ids
	public int deleteCategoriesByIds(String linked) {
		// linked is a comma-separated id list such as "4,9".
		String where = "_id IN (" + linked + ")";
		return database.delete("l001", where, null);
	}

	// Return all rows
	public Cursor queryAllCategories(){
		// Sorted by name ignoring ASCII case.
		return database.query("l001", l001Columns, null, null, null, null, "text01 COLLATE NOCASE");
	}

	public Cursor queryCategoriesByType(int inte01){
		String where = "inte01=" + inte01;
		return database.query("l001", l001Columns, where, null, null, null, "text01 COLLATE NOCASE");
	}

	public Cursor queryCategoriesFiltered(String[] columns, String selection,
			String[] selectionArgs, String orderBy) {
		// No default projection or order; a null columns returns every column.
		return database.query("l001", columns, selection, selectionArgs, null, null, orderBy);
	}

	public Cursor queryCategoriesByTypeAndParent(int inte01, long inte03){
		// Both values are plain equality tests, so rows whose inte03 is still NULL match no parent
		// value; resetCategoryPriority turns such NULLs into 0 for kinds 1 and 2.
		String where = "inte01=" + inte01 + " AND inte03=" + inte03;
		return database.query("l001", l001Columns, where, null, null, null,
				"text01 COLLATE NOCASE");
	}

	public Cursor queryCategoryById(long rowId){
		// _id is the primary key, so at most one row comes back.
		String where = "_id=" + rowId;
		return database.query("l001", l001Columns, where, null, null, null, null);
	}

	// Get a tag by name
	public Cursor queryCategoriesByTypeAndName( int inte01, String text01 ) {
		// The name match is exact and case-sensitive because no COLLATE is given; if names repeat
		// within a kind, more than one row is returned.
		String where = "inte01=" + inte01 + " AND text01=?";
		String[] selectionArgs = { text01 };
		return database.query("l001", l001Columns, where,
				selectionArgs, null, null, null);
	}

	// Return all rows in a list of given inte01
	public Cursor queryCategoriesInList(int inte01, long list) {
		// Reverse of queryRecordsInList: list is an f001 _id looked up in l002.inte01, and the
		// result is the l001 rows of kind inte01 paired with it.
		String where = "inte01=" + inte01 +
				" AND _id IN (  SELECT inte02 FROM l002 WHERE inte01=" + list + " ) ";
		return database.query("l001", l001Columns, where, null, null, null, null);
	}

	// Insert new row
	public long insertListItem(long inte01, long inte02) {
		ContentValues initialValues = new ContentValues();
		// Nothing here checks for an existing pair, and the l-table layout in recreateTables has
		// no unique constraint, so inserting the same pair twice stores it twice; deleteListItem
		// then removes both copies.
		initialValues.put("inte01", inte01);
		initialValues.put("inte02", inte02);
		return database.insert("l002", null, initialValues);
	}

	// Update an existing row, just change inte02
	public int updateListItem( long oldTagId, long newTagId) {
		// Re-points every l002 pair whose inte02 is oldTagId, whatever f001 row the pair belongs
		// to.
		String where = "inte02=" + oldTagId;
		ContentValues args = new ContentValues();
		args.put("inte02", newTagId);
		return database.update("l002", args, where, null);
	}

	// Delete rows with a given group parent
	public int deleteListItemsByCategory(long parentId){
		// Matches inte01, the f001 side, so this removes every list membership of one f001 row.
		String where = "inte01=" + parentId;
		return database.delete("l002", where, null);
	}

	// Delete a row
	public int deleteListItem(long inte01, long inte02) {
		String where = "inte01=" + inte01 + " AND inte02=" + inte02;
		return database.delete("l002", where, null);
	}

	// Delete rows with a given group parent
	public int deleteListItemsByItem(long inte02){
		// Matches inte02, the l001 side, so this empties one list without touching f001 rows.
		String where = "inte02=" + inte02;
		return database.delete("l002", where, null);
	}

	// Return all list items
	public Cursor queryAllListItems(){
		return database.query("l002", l002Columns, null, null, null, null, null);
	}

	// Return all ties with a given item parent
	public Cursor queryListItemsByItem(String[] columns, long inte02){
		// inte02 is the l001 list id, so this returns the memberships of one list.
		String where = "inte02=" + inte02;
		return database.query("l002", columns, where, null, null, null, null);
	}

	// Return all ties with a given item parent
	public Cursor queryListItemsByCategory(long inte01){
		String where = "inte01=" + inte01;
		return database.query("l002", l002Columns, where, null, null, null, null);
	}

	// Insert new row
	public long insertTask(String text01, int inte07, int inte01, int inte02,
			long inte03, long inte04, long inte06, int inte05) {
		// inte05 is the value the task queries compare with their isGroup argument, and inte03 is
		// the parent id that the updateGroup methods and deleteTasksByGroup match on.
		ContentValues v = new ContentValues();
		v.put("text01", text01);
		v.put("inte07", inte07);
		v.put("inte01", inte01);
		v.put("inte02", inte02);
		v.put("inte03", inte03);
		v.put("inte04", inte04);
		v.put("inte06", inte06);
		v.put("inte05", inte05);
		return database.insert("l003", null, v);
	}

	// Delete a row
	public int deleteTaskById(long rowId) {
		return database.delete("l003", "_id=" + rowId, null);
	}

	public Cursor queryTaskById(String[] columns, long rowId) {
		return database.query("l003", columns, "_id=" + rowId, null, null, null, null);
	}

	public int updateTaskName(long rowId, String text01) {
		ContentValues v = new ContentValues();
		v.put("text01", text01);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	public int updateTaskRemind(long rowId, long inte04) {
		ContentValues v = new ContentValues();
		v.put("inte04", inte04);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	public int updateTaskFlags(long rowId, int inte07, long inte06) {
		// inte06 and inte07 are written together; queryOverdueTasks compares inte06 with the
		// current time in milliseconds.
		String where = "_id=" + rowId;
		ContentValues v = new ContentValues();
		v.put("inte06", inte06);
		v.put("inte07", inte07);
		return database.update("l003", v, where, null);
	}

	public int updateTaskNameAndPriority(long rowId, String text01, long inte02) {
		ContentValues v = new ContentValues();
		v.put("text01", text01);
		v.put("inte02", inte02);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	/**
	 * Matches by inte03, so every task whose parent is inte03 gets the new inte02; a row whose own
	 * _id is inte03 changes only if its inte03 also equals that value.
	 */
	public int updateGroupPriority(long inte03, long inte02) {
		ContentValues v = new ContentValues();
		v.put("inte02", inte02);
		return database.update("l003", v, "inte03=" + inte03, null);
	}

	/**
	 * Same parent matching as updateGroupPriority, writing inte04.
	 */
	public int updateGroupRemind(long inte03, long inte04) {
		ContentValues v = new ContentValues();
		v.put("inte04", inte04);
		return database.update("l003", v, "inte03=" + inte03, null);
	}

	public int updateTaskPriority(long rowId, int inte02) {
		ContentValues v = new ContentValues();
		v.put("inte02", inte02);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	public int updateTaskStatus(long rowId, int inte01) {
		ContentValues v = new ContentValues();
		v.put("inte01", inte01);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	/**
	 * Same parent matching as updateGroupPriority, writing inte01.
	 */
	public int updateGroupStatus(long groupId, int inte01) {
		ContentValues v = new ContentValues();
		v.put("inte01", inte01);
		return database.update("l003", v, "inte03=" + groupId, null);
	}

	public int updateTaskSchedule(long rowId, long inte03) {
		ContentValues v = new ContentValues();
		v.put("inte03", inte03);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	/**
	 * Writes inte04, the same column updateTaskRemind sets.
	 */
	public int updateTaskDeadline(long rowId, long inte04) {
		ContentValues v = new ContentValues();
		v.put("inte04", inte04);
		return database.update("l003", v, "_id=" + rowId, null);
	}

	public int deleteTaskByIdQuick(long rowId) {
		return database.delete("l003", "_id=" + rowId, null);
	}

	public int deleteTasksByGroup(long inte03) {
		// Removes the children of group inte03, but not a group row whose own inte03 differs.
		return database.delete("l003", "inte03=" + inte03, null);
	}

	public Cursor queryTasksByStatusOrder(String[] columns, int isGroup, String order) {
		// order passes to SQLite unchanged; null leaves the order undefined.
		String where = "inte05=" + isGroup;
		return database.query("l003", columns, where, null, null, null, order);
	}

	public Cursor queryTasksByStatusAndGroup(String[] columns, int isGroup, long parent,
			String extra, String order) {
		// extra is appended with no separator, so it must be empty or begin with a space; isGroup
		// 0, parent 7 and extra " AND inte01=0" yield inte05=0 AND inte03=7 AND inte01=0.
		String where = "inte05=" + isGroup + " AND inte03=" + parent + extra;
		return database.query("l003", columns, where, null, null, null, order);
	}

	public Cursor queryOtherTasks(String[] columns, int isGroup, long rowId, String order) {
		// Every row with the given inte05 except the one whose _id is rowId.
		String where = "inte05=" + isGroup + " AND _id!=" + rowId;
		return database.query("l003", columns, where, null, null, null, order);
	}

	public Cursor queryOverdueTasks(String[] columns, int isGroup) {
		// The current time in milliseconds is fixed when the string is built, and only inte06
		// values strictly later than it match.
		String where = "inte05=" + isGroup + " AND inte06>" + System.currentTimeMillis();
		return database.query("l003", columns, where, null, null, null, null);
	}

	// Insert new row
	public long insertEntry(long inte01, String text01, int inte02, long inte03) {
		// inte01 is the list id that deleteEntriesByList and queryEntriesByList match, and inte02
		// is the value queryEntryStats sums.
		ContentValues initialValues = new ContentValues();
		initialValues.put("inte01", inte01);
		initialValues.put("text01", text01);
		initialValues.put("inte02", inte02);
		initialValues.put("inte03", inte03);
		return database.insert("l004", null, initialValues);
	}

	// Update an existing row
	public int updateEntry(long rowId, long inte04, String text01, int inte02, long modified){
		// The argument named inte04 is written to column inte01, so this can also move the entry
		// to another list; modified goes to inte03.
		String where = "_id=" + rowId;
		ContentValues args = new ContentValues();
		args.put("inte01", inte04);
		args.put("text01", text01);
		args.put("inte02", inte02);
		args.put("inte03", modified);
		return database.update("l004", args, where, null);
	}

	// Delete a row
	public int deleteEntry(long rowId){
		String where = "_id=" + rowId;
		return database.delete("l004", where, null);
	}

	//Return row given row id
	public Cursor queryEntryById(String[] columns, long rowId){
		String where = "_id=" + rowId;
		return database.query("l004", columns, where, null, null, null, null);
	}

	// Return all rows
	public Cursor queryEntriesOrdered(String[] columns, String orderBy){
		return database.query("l004", columns, null, null, null, null, orderBy);
	}

	// Delete rows with a given list id
	public int deleteEntriesByList(long inte01){
		String where = "inte01=" + inte01;
		return database.delete("l004", where, null);
	}

	// Return a filtered set of rows
	public Cursor queryEntriesFiltered(String[] columns, String selection, String[] selectionArgs,
			String orderBy) {
		return database.query("l004", columns, selection, selectionArgs, null, null, orderBy);
	}

	// Return rows with a given list id
	public Cursor queryEntriesByList(String[] columns, long inte01,	String order) {
		String where = "inte01=" + inte01;
		return database.query("l004", columns, where, null, null, null, order);
	}

	// Return rows with a given list id
	public Cursor queryEntriesByListOrdered(String[] columns,
			long inte01, String orderBy, String limit) {
		// limit is an SQL LIMIT string; "5" returns the first five rows in orderBy order.
		String where = "inte01=" + inte01;
		return database.query("l004", columns, where, null, null, null, orderBy, limit);
	}

	// Return row count and inte02 sum for a given list id
	public Cursor queryEntryStats(long inte01) {
		// Returns one row: column 0 is the number of entries in list inte01, and column 1 is the
		// SUM of inte02, which SQL gives as NULL rather than 0 for an empty list. The caller
		// closes the cursor.
		String[] columns = { "COUNT(_id)", "SUM(inte02)" };
		String where = "inte01=" + inte01;
		Cursor cur = database.query("l004", columns, where, null, null, null, null);
		return cur;
	}

	// Insert new row
	public long insertNote(String text03, String text02, String text04,
			int inte02, String text01, long inte03) {
		ContentValues v = new ContentValues();
		v.put("text03", text03);
		v.put("text02", text02);
		v.put("text04", text04);
		v.put("inte02", inte02);
		v.put("text01", text01);
		v.put("inte03", inte03);
		return database.insert("l005", null, v);
	}

	// Insert new row
	public long insertNoteWithId(long rowId, String text03, String text02,
			String text04, int inte02, String text01, long inte03) {
		// With an explicit _id the row is stored under that id; if the id already exists SQLite
		// rejects the row and insert returns -1.
		ContentValues v = new ContentValues();
		v.put("_id", rowId);
		v.put("text03", text03);
		v.put("text02", text02);
		v.put("text04", text04);
		v.put("inte02", inte02);
		v.put("text01", text01);
		v.put("inte03", inte03);
		return database.insert("l005", null, v);
	}

	// Delete a row
	public int deleteNote(long rowId) {
		String where = "_id=" + rowId;
		return database.delete("l005", where, null);
	}

	public Cursor queryNoteById(String[] columns, long rowId) {
		String where = "_id=" + rowId;
		return database.query("l005", columns, where, null, null, null, null);
	}

	public Cursor queryNotesOrdered(String[] columns, String orderBy) {
		return database.query("l005", columns, null, null, null, null, orderBy);
	}

	/**
	 * Writes only inte02, text01 and inte03; text02, text03 and text04 stay as they are.
	 */
	public int updateNote(long rowId, int inte02, String text01, long inte03) {
		String where = "_id=" + rowId;
		ContentValues v = new ContentValues();
		v.put("inte02", inte02);
		v.put("text01", text01);
		v.put("inte03", inte03);
		return database.update("l005", v, where, null);
	}

	/**
	 * The argument named text04 is written to column text03, one of the three columns
	 * updateNoteDetails sets.
	 */
	public int updateNoteType(long rowId, String text04) {
		String where = "_id=" + rowId;
		ContentValues v = new ContentValues();
		v.put("text03", text04);
		return database.update("l005", v, where, null);
	}

	public int updateNoteDetails(long rowId, String text03, String text02, String text04) {
		String where = "_id=" + rowId;
		ContentValues v = new ContentValues();
		v.put("text03", text03);
		v.put("text02", text02);
		v.put("text04", text04); 
		return database.update("l005", v, where, null);
	}

	public Cursor queryNotesWithContent(String[] columns) {
		// inte02>0 leaves out zero, negative and NULL values.
		return database.query("l005", columns, "inte02>0", null, null, null, null);
	}

	// Insert new row
	public long insertNamedItem(String text01, String text02) {
		ContentValues v = new ContentValues();
		v.put("text01", text01);
		v.put("text02", text02);
		return database.insert("l006", null, v);
	}

	// Insert new row
	public long insertNamedItemWithId(long rowId, String text01, String text02) {
		ContentValues v = new ContentValues();
		// Same explicit-id rule as insertNoteWithId: a duplicate _id makes insert return -1.
		v.put("_id", rowId);
		v.put("text01", text01);
		v.put("text02", text02);
		return database.insert("l006", null, v);
	}

	public int updateNamedItemDescription(long rowId, String text02) {
		String where = "_id=" + rowId;
		ContentValues v = new ContentValues();
		v.put("text02", text02);
		return database.update("l006", v, where, null);
	}

	public Cursor queryNamedItemByName(String name) {
		// String.valueOf turns a null name into the text "null"; the match is exact and
		// case-sensitive.
		String columns[] = l006Columns;
		String where = "text01=?";
		String[] selectionArgs = { String.valueOf(name) };
		return database.query("l006", columns, where, selectionArgs, null, null, null);
	}	

	public boolean exportDatabase(String path, String databaseName)
			throws IOException {
		// Needs open() first, because helper is created there; the result and any IOException come
		// from DatabaseHelper.
		return helper.exportDatabaseFile(path, databaseName);
	}

	public boolean importDatabase(String path, String databaseName)
			throws IOException {
		// Needs open() first for the same reason; this method does not reopen database itself and
		// keeps the reference open() obtained.
		return helper.replaceDatabaseFile(path, databaseName);
	}
	
	/**
	 * Only stores the context; no database is touched until open().
	 */
	public DBAdapter(Context context) {
		this.context = context;
	}

	// Open the database connection
	public DBAdapter open() {
		// Each call builds a new DatabaseHelper and overwrites helper and database; returning this
		// allows new DBAdapter(ctx).open() in one expression.
		helper = new DatabaseHelper(context);
		database = helper.getWritableDatabase();
		return this;
	}

	// Close the database connection
	public void close() {
		// database is not set to null here and still refers to the connection the helper held.
		helper.close();
	}

	public static void initialize(SQLiteDatabase database, Context context) {
	}

	public String getDatabasePath() {
		// File path of the connection that open() obtained.
		return database.getPath();
	}

	public void recreateTables(String tables[]) {
		// Every listed table is dropped before any is created. Names starting with f get 25 text,
		// 20 integer and 15 real columns, names starting with l get 10 of each, and any other
		// first letter leaves the table dropped. All rows in the listed tables are lost; {"l004"}
		// leaves l004 empty.
		int tlen = tables.length;
		for (int i = 0; i < tlen; i++) {
			database.execSQL("DROP TABLE IF EXISTS " + tables[i]);
			// Logged at error level, and only when MyApp.debugMode is set.
			if (MyApp.debugMode)
				Log.e("DBAdapter", "deleting " + tables[i]);
		}
		for (int i = 0; i < tlen; i++) {
			char symbol = tables[i].charAt(0);
			switch( symbol ) {
			case 'f':
				// The template name f999 is replaced with the real name, so "f002" produces create
				// table f002 with the wide layout.
				database.execSQL(("create table f999 (_id integer primary key"
						+ " autoincrement, text01 text, text02 text, text03 text,"
						+ " text04 text, text05 text, text06 text, text07 text,"
						+ " text08 text, text09 text, text10 text, text11 text,"
						+ " text12 text, text13 text, text14 text, text15 text,"
						+ " text16 text, text17 text, text18 text, text19 text,"
						+ " text20 text, text21 text, text22 text, text23 text,"
						+ " text24 text, text25 text, inte01 integer,"
						+ " inte02 integer, inte03 integer, inte04 integer,"
						+ " inte05 integer, inte06 integer, inte07 integer,"
						+ " inte08 integer, inte09 integer, inte10 integer,"
						+ " inte11 integer, inte12 integer, inte13 integer,"
						+ " inte14 integer, inte15 integer, inte16 integer,"
						+ " inte17 integer, inte18 integer, inte19 integer,"
						+ " inte20 integer, real01 real, real02 real, real03"
						+ " real, real04 real, real05 real, real06 real, real07"
						+ " real, real08 real, real09 real, real10 real, real11"
						+ " real, real12 real, real13 real, real14 real, real15 "
						+ "real)").replace("f999", (tables[i]))); 
				break;
			case 'l':
				// The template name l999 is replaced with the real name, so "l004" produces create
				// table l004 with the narrow layout.
				database.execSQL(("create table l999 (_id integer primary key"
						+ " autoincrement, text01 text, text02 text, text03 text, "
						+ "text04 text, text05 text, text06 text, text07 text, "
						+ "text08 text, text09 text, text10 text, inte01 integer, "
						+ "inte02 integer, inte03 integer, inte04 integer, inte05 integer, "
						+ "inte06 integer, inte07 integer, inte08 integer, inte09 integer, "
						+ "inte10 integer, real01 real, real02 real, real03 real, "
						+ "real04 real, real05 real, real06 real, "
						+ "real07 real, real08 real, real09 real, real010 real)").replace("l999", (tables[i])));
				break;
			// Tables whose name starts with any other letter stay dropped.
			default:
				break;
			}

			if (MyApp.debugMode)
				Log.e("DBAdapter", "creating " + tables[i]);
		}
	}

	public int countRows(String table, String where) {
		// where goes in without binding; countRows("f001", "text03='N'") runs SELECT COUNT(*) FROM
		// f001 WHERE text03='N'.
		return countRowsWithArgs(table, where, null);
	}

	public int countRowsWithArgs(String table, String where,
			String[] whereArgs) {
		// A null or empty where adds no WHERE clause and counts the whole table; whereArgs fill
		// any ? placeholders in where.
		String query = "SELECT COUNT(*) FROM " + table 
				+ ((where != null && where.length() > 0) ? " WHERE "	+ where : "");
		Cursor cursor = database.rawQuery(query, whereArgs);
		int count = 0;
		// COUNT(*) yields one row even for an empty table, giving 0; the cursor is closed before
		// returning.
		if (cursor.moveToFirst())
			count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	public int updateIntColumn(String table, String column, int value, String where) {
		// table, column and where are used as given, and a null where updates every row of the
		// table.
		ContentValues args = new ContentValues();
		args.put(column, value);
		return database.update(table, args, where, null);
	}

	public int updateDoubleColumn(String table, String column, double value,
			String where) {
		ContentValues args = new ContentValues();
		args.put(column, value);
		return database.update(table, args, where, null);
	}

	public int updateTextColumn(String table, String column, String value, String where) {
		// Same as updateIntColumn but stores text; a null value writes SQL NULL.
		ContentValues args = new ContentValues();
		args.put(column, value);
		return database.update(table, args, where, null);
	}

	public long insertRecordWithId(long rowId, String title, String info, long tags1, int qty1,
			long created, long modified, int status, double price, double oldprice,
			String sku, String upc_ean, String brand, String isbn, String qrcode,
			String appid, String extra, String code_location,
			String min_sell_qty, String prefix_img, double length_weight, String[] ecom) {
		// Same columns and defaults as insertRecord plus an explicit _id. If that _id exists
		// SQLite rejects the row and -1 is returned, and ecom again needs seven entries.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", rowId);
		initialValues.put("text01", title);
		initialValues.put("text02", info);
		initialValues.put("inte01", tags1);
		initialValues.put("inte02", qty1);
		initialValues.put("inte03", 0);
		initialValues.put("inte07", 0);
		initialValues.put("inte04", created);
		initialValues.put("inte06", modified);
		initialValues.put("inte05", status);
		initialValues.put("real03", length_weight);
		initialValues.put("real01", price);
		initialValues.put("real02", oldprice);
		initialValues.put("text04", sku);
		initialValues.put("text11", upc_ean);
		initialValues.put("text12", brand);
		initialValues.put("text05", isbn);
		initialValues.put("text06", qrcode);
		initialValues.put("text07", appid);
		initialValues.put("text08", extra);
		initialValues.put("text10", code_location);
		initialValues.put("text09", min_sell_qty);
		initialValues.put("text03", prefix_img);
		initialValues.put("text18", ecom[0]);
		initialValues.put("text14", ecom[1]);
		initialValues.put("text15", ecom[2]);
		initialValues.put("text16", ecom[3]);
		initialValues.put("text17", ecom[4]);
		initialValues.put("text19", ecom[5]);
		initialValues.put("text20", ecom[6]);
		return database.insert("f001", null, initialValues);
	}

	// Insert new row
	public long insertFileWithId(long rowId, long tie1, String path,
			String files, int inte02) {
		// Same mapping as insertFile: path goes to text01 and files to text02.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", rowId);
		initialValues.put("inte01", tie1);
		initialValues.put("text01", path);
		initialValues.put("text02", files);
		initialValues.put("inte02", inte02);
		return database.insert("f002", null, initialValues);
	}

	// Insert new row
	public long insertCategoryWithId(long rowId, int inte01, String text01,
			int inte02, long inte03) {
		// Unlike insertCategory, inte02 is taken from the caller instead of being set to -1.
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", rowId);
		initialValues.put("inte01", inte01);
		initialValues.put("text01", text01);
		initialValues.put("inte02", inte02);
		initialValues.put("inte03", inte03);
		return database.insert("l001", null, initialValues);
	}
	/**
	 * tie1 goes to inte01, the f001 _id, and tie2 to inte02, the l001 _id, matching
	 * insertListItem.
	 */
	public long insertListItemWithId(long rowId, long tie1, long tie2) {
		ContentValues initialValues = new ContentValues();
		initialValues.put("_id", rowId);
		initialValues.put("inte01", tie1);
		initialValues.put("inte02", tie2);
		return database.insert("l002", null, initialValues);
	}

	public long insertTaskWithId(long rowId, String text01, int inte01, int inte02,
			long inte03, long inte04, int inte05) {
		// Unlike insertTask, inte07 and inte06 are always written as 0 instead of being taken from
		// arguments.
		ContentValues v = new ContentValues();
		v.put("_id", rowId);
		v.put("text01", text01);
		v.put("inte07", 0);
		v.put("inte01", inte01);
		v.put("inte02", inte02);
		v.put("inte03", inte03);
		v.put("inte04", inte04);
		v.put("inte06", 0L);
		v.put("inte05", inte05);
		return database.insert("l003", null, v);
	}

	public int resetRecordStatus() {
		// Any text03 other than 'N' or 'M' becomes 'N'; rows with a NULL text03 stay NULL, because
		// NULL NOT IN (...) is not true.
		ContentValues args = new ContentValues();
		args.put("text03", "N");
		return database.update("f001", args, "text03 NOT IN ('N','M') ", null);
	}

	/** Deletes list items whose l001 entry of type 0 no longer exists */
	public int deleteOrphanListItems() {
		// Also removes pairs whose l001 row still exists but now has an inte01 other than 0.
		return database.delete("l002", "inte02 NOT IN (  SELECT _id FROM l001 WHERE inte01=0 ) " , null);
	}

	/** Resets categories of rows whose category no longer exists */
	public int clearRecordCategories() {
		ContentValues args = new ContentValues();
		// -1 marks no category, and the inte04!=-1 guard keeps already-cleared rows out of the
		// returned count; rows with a NULL inte04 are not changed.
		args.put("inte04", -1L);
		return database.update("f001", args,
				"inte04!=-1 AND inte04 NOT IN (  SELECT _id FROM l001 WHERE inte01=" + 1 + " ) " , null);
	}

	/** Resets tags of rows whose tag no longer exists */
	public int clearRecordTags() {
		ContentValues args = new ContentValues();
		// Same as clearRecordCategories for inte06, checked against l001 rows of kind 2.
		args.put("inte06", -1L);
		return database.update("f001", args,
				"inte06!=-1 AND inte06 NOT IN (  SELECT _id FROM l001 WHERE inte01=" + 2 + " ) " , null);
	}

	/** Deletes attached files whose parent row no longer exists */
	public int deleteOrphanFiles() {
		ContentValues args = new ContentValues();
		args.put("inte06", -1L);
		// Compares inte01 with every f001 _id regardless of text03, so a row's files are kept
		// while the row exists in any state.
		return database.delete("f002",	"inte01 NOT IN (  SELECT _id FROM f001 ) ", null);
	}

	public int resetCategoryPriority() {
		ContentValues args = new ContentValues();
		args.put("inte03", 0);
		// Only l001 rows of kinds 1 and 2 whose inte03 is NULL get 0; rows of kind 0 keep NULL.
		return database.update("l001", args, "inte03 is null AND inte01 IN (1,2)", null);
	}

}
