package com.mellezo.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.mellezo.R;
import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.launcher.ShareLauncher;
import com.britenex.share.mod.icon.IconGridAdapter;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Entry access on top of DBAdapter. Deleting an entry also removes its transactions, attachments,
 * pending reminder and list links.
 */
public class ItemRepository {
	DBAdapter db;
	Context context;

	private TrnxOper trnxOps;
	private ItemOperations itemOps;

	private int defaultGroupId;

	public ItemRepository(Context context, DBAdapter db) {
		this.db = db;
		this.context = context;
		this.itemOps = new ItemOperations(context, db);
		this.trnxOps = new TrnxOper(context, db);

		// Read once here, so later preference changes are not seen by this instance. 45 is used
		// when the preference is unset.
		this.defaultGroupId = PreferenceManager.getDefaultSharedPreferences(context).getInt("default_groupid", 45);
	}

	/** All entry columns. */
	public static final String[] defaultColumns = DBAdapter.f001Columns;
	/** Id column only. */
	public static final String[] idColumns = { "_id" };
	/** Columns read when deleting entries: id, alert time and inte07. */
	public static final String[] keyColumns = { "_id", "inte03", "inte07" };
	/** for context menu items */
	public static final String[][] tagMenuLabels = {
		{ "Tag...", "Rename tag", "Delete tag", "Merge to other tag" },
		{ "Category...", "Rename category", "Delete category", "Merge to other category" },
		{ "Location...", "Rename location", "Delete location", "Merge to other location" }
	};

	/** SQL sort orders matching sortLabels. */
	public static final String[] sortOrders = {
		"text01 COLLATE NOCASE", // "1. Title
		"inte02 ASC", //  "2. Marker
		"inte01 ASC", // "3. Created (Ascending)"
		"inte01 DESC", // "4. Created (Descending)"
		"real01 ASC", // "5. Price (Ascending)"
		"real01 DESC", // "6. Price (Descending)"
		"inte05 ASC", // "7. Quantity (Ascending)"
		"inte05 DESC" // "8. Quantity (Descending)"
	};

	/** Label types. */
	public static final int[] labelTypes = {
		0, // tag type
		1, // category type
		2 // location type
	};

	/** array with text for view modes */
	public static final String[] noteModes = {
        "Title only",
        "with One-line note",
        "with Multi-line note",
        "Full with One-line note",
        "Full with Multi-line note",
		"with image"
	};
	/** array with labels for sort order */
	public static final String[] sortLabels = {
        "Title",
        "Marker",
        "Created (Ascending)",
        "Created (Descending)",
        "Price (Ascending)",
        "Price (Descending)",
        "Quantity (Ascending)",
        "Quantity (Descending)"
	};

	/**
	 * Inserts a new entry with the given title, details, marker and labels,
	 * all other values left empty.
	 * @return the row id of the new entry
	 */
	public long addEntry(String text01, String text02, int inte01, long groupid, long categoryid) {
		String tempText = "";
		// The creation time is the moment of insertion.
		final long n = System.currentTimeMillis();
		
		// Seven empty custom fields. Type "N" is the plain kind, as opposed to "M", which
		// insertMarker writes and queryMarkers looks for.
		final String[] entryStringArray = new String[] {tempText, tempText, tempText, tempText, tempText, tempText, tempText};
		return db.insertRecord(text01, text02, n, inte01, groupid, categoryid, 0, 0.0, 0.0, "", "", "", "", "", "", "", "", "", "N", 0.0, entryStringArray); 
	}

	/**
	 * Insert new entry into the database
	 *
	 * @param d
	 *            data for new entry to insert
	 *
	 * @return the row id of the new entry
	 */
	public long insertEntry(EntryData d) {
		return db.insertRecord(d.title, d.note,
				d.createdMillis, d.iconIndex, d.groupId, d.parentId, d.quantity, d.price1, d.price2,
				d.productTitle, d.productDesc, d.customCode, d.asin, d.upc, d.isbn, d.ean, d.model, d.serial,
				"N", d.minQuantity, d.customFields);
	}
	/**
	 * Copies an entry together with its labels and attachments.
	 * Photo files of the app are duplicated for the copy.
	 *
	 * @param entryId
	 *            id of entry to copy
	 *
	 * @return the id of the copy, or -1 if the entry was not found
	 */
	public long duplicateEntry(long entryId) {
		// Stays -1 when the source row is missing or the insert returns no positive id.
		long newEntryId = -1;
		EntryData d = new EntryData();
		Cursor c = db.queryRecordById(DBAdapter.f001Columns, entryId);
	    if ( c.moveToFirst()) {
            d.load(c);
            // For example, "Drill" becomes "Drill-Copy". Flags and status start at 0 on the copy.
            d.title = d.title+"-Copy";
            d.flags = 0;
            d.status = 0;
            newEntryId = insertEntry(d);
            // Labels and files are copied only after the new row exists, because they point at its
            // id.
            if ( newEntryId > 0 ) {
            	// copy tags
            	Cursor labels = db.queryListItemsByCategory(entryId);
            	int cnt1 = labels.getCount();
                for (int j1 = 0; j1 < cnt1; j1++) {
                	labels.moveToPosition(j1);
                	// The label id is in column 2 of the list item row.
                	long labelId = labels.getLong(2);
                	db.insertListItem(newEntryId, labelId);
                }
            	labels.close();

            	// copy files
            	String columns[] = DBAdapter.f002Columns;
            	Cursor attachments = db.queryFilesByParent(columns, entryId);
            	int cnt = attachments.getCount();
            	String att01;
            	int att02;
            	String att03;
                for (int j = 0; j < cnt; j++) {
                	attachments.moveToPosition(j);
                	att02 = attachments.getInt(1);
                	att01 = attachments.getString(2);
                	att03 = attachments.getString(3);
                	final File f1 = new File(att01);
                	// Only existing files under the app photo folder are copied. Any other path is
                	// shared by the original and the copy.
                	if ( f1.isFile() && att01.contains("/BarcodeExpPro/photo/") ) {
	                	// For example, ".../photo/a.jpg" copied for new id 57 becomes
	                	// ".../photo/a_57.jpg".
	                	final String noext = att01.substring(0, att01.lastIndexOf(".") );
	                	final String ext = att01.substring(att01.lastIndexOf(".")+1 );
	                	final File f2 = new File(noext+"_"+newEntryId+"."+ext);
	                	FileUtils.copyFile(f1, f2);
	                	// If the copy did not produce a file, the attachment keeps pointing at the
	                	// original path.
	                	if ( f2.isFile() ) att01 = f2.getAbsolutePath();
                	}
	                db.insertFile(newEntryId, att03, att01, att02);
            	}
            	attachments.close();

            }
	    }
	    c.close();
		return newEntryId;
	}

	/**
	 * Update an entry in the list.
	 *
	 * @param d
	 *            data for entry to update
	 * @return the result of the database update
	 */
	public int updateEntry(EntryData d) {
		return db.updateRecord(d.rowId,
				d.title,
				d.note,
				d.createdMillis,
				d.iconIndex,
				d.groupId,
				d.parentId,
				d.quantity,
				d.price1,
				d.price2,
				d.productTitle,
				d.productDesc,
				d.customCode,
				d.asin,
				d.upc,
				d.isbn,
				d.ean,
				d.model,
				d.serial,
				d.minQuantity,
				d.customFields
				);

	}
	/**
	 * Update the details of an entry in the list.
	 *
	 * @param entryId
	 *            id of entry to update
	 * @return the result of the database update
	 */
	public int updateDetails(long entryId, String entryTitle, String entryDetails, String filterMode, String sortBy, String newTrnxFlag, String newReminder, String newBackup) {
		return db.updateRecordDetails(entryId, entryTitle, entryDetails, filterMode, sortBy, newTrnxFlag, newReminder, newBackup);
	}

	/**
	 * Update the marker of the entry in the list.
	 *
	 * @param entryId
	 *            id of entry to update
	 * @param marker
	 *            marker to set
	 * @return the result of the database update
	 */
	public int updateType(long entryId, int marker) {
		return db.updateRecordType(entryId, marker);
	}

	/**
	 * Update an group id for the entry in the list.
	 *
	 * @param entryId
	 *            id of entry to update
	 * @param groupId
	 *            group id to set
	 * @return the result of the database update
	 */
	public int updateGroup(long entryId, long groupId) {
		return db.updateRecordGroup(entryId, groupId);
	}

	/**
	 * Update an category id for the entry in the list.
	 *
	 * @param entryId
	 *            id of entry to update
	 * @param categoryId
	 *            category id to set
	 * @return the result of the database update
	 */
	public int updateCategory(long entryId, long categoryId) {
		return db.updateRecordCategory(entryId, categoryId);
	}

	/**
	 * Update an location id for the entry in the list.
	 *
	 * @param entryId
	 *            id of entry to update
	 * @param locationId
	 *            location id to set
	 * @return the result of the database update
	 */
	public int updateTag(long entryId, long locationId) {
		return db.updateRecordTag(entryId, locationId);
	}

	/**
	 * Delete all items by category.
	 *
	 * @param catId
	 *            category id to delete for
	 * @return count of deleted records
	 */
	public int deleteByCategory(long catId) {
		int cnt = 0;
		// Related items go first, while the rows can still be found by category. The rows
		// themselves are deleted after.
		Cursor c = queryByCategory(keyColumns, catId, null);
		deleteEntries(c);
		c.close();
		
		cnt = db.deleteRecordsByCategory(catId);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry for cat - deleted entries: "+cnt);

        return cnt;
      }

	/**
	 * Delete all items by category tree.
	 *
	 * @param catId
	 *            category id to delete for
	 * @return count of deleted records
	 */
	public int deleteByCategoryTree(long catId) {
		int cnt = 0;
		LabelOperations labelOps = new LabelOperations(context, db);
		// 1 is the category label type. The category and its collected descendants become one
		// joined id string for both the query and the delete.
		String ids2 = AppUtils.joinLongs( labelOps.collectDescendants(1, catId, true) );

		Cursor c = queryByCategoryIds(keyColumns, ids2, null);
		deleteEntries(c);
		c.close();
			
		cnt = db.deleteRecordsByCategoryIds(ids2);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry for cat - deleted entries: "+cnt);

        return cnt;
      }

	/**
	 * Delete all items by location.
	 *
	 * @param locId
	 *            location id to delete for
	 * @return count of deleted records
	 */
	public int deleteByTag(long locId) {
		int cnt = 0;
		Cursor c = queryByTag(keyColumns, locId, null);
		deleteEntries(c);
		c.close();

		cnt = db.deleteRecordsByTag(locId);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry for loc - deleted entries: "+cnt);

     return cnt;
   }

	/**
	 * Delete all items by location tree.
	 *
	 * @param locId
	 *            location id to delete for
	 * @return count of deleted records
	 */
	public int deleteByLocationTree(long locId) {
		int cnt = 0;
		LabelOperations labelOps = new LabelOperations(context, db);
		// 2 is the location label type. The query and the delete use the same joined id string.
		String ids2 = AppUtils.joinLongs(labelOps.collectDescendants(2, locId, true) );

		Cursor c = queryByTagIds(keyColumns, ids2, null);
		deleteEntries(c);
		c.close();
			
		cnt = db.deleteRecordsByTagIds(ids2);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry for loc - deleted entries: "+cnt);

     return cnt;
   }

	/**
	 * Delete all items in a list.
	 *
	 * @param lstId
	 *            list id to delete for
	 * @return count of deleted records
	 */
	public int deleteByList(long lstId) {
		int i = 0;
		int cnt = 0;
		// Ids and alert times are copied out and the cursor closed before any delete. deleteEntry
		// removes list links, and those links are what selected these rows.
		Cursor c = queryInList(keyColumns, lstId, null);

		int cnt1 = c.getCount();
		long[] entryId = new long[cnt1];
		long[] alert = new long[cnt1];

        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext(), i++) {
        	entryId[i]=c.getLong(0);
        	alert[i]=c.getLong(1);
        }
		c.close();

		for ( i=0; i<cnt1; i++) {
			deleteEntry(entryId[i], alert[i]);
		}
		// Rows are deleted one by one, and the count sums each result.
		for ( i=0; i<cnt1; i++) {
			cnt += db.deleteRecord(entryId[i]);
		}

		if (MyApp.debugMode) Log.e("Entry1","Delete entry for tag - deleted entries: "+cnt);

     return cnt;
   }

	/**
	 * Delete entries and related items in range.
	 *
	 * @param min
	 *            beginning of the range
	 * @param max
	 *            end of the range
	 * @return count of deleted records
	 */
	public int deleteInRange(long min, long max) {
		int cnt = 0;
		// The same min and max select the rows for related cleanup and for the delete, so both
		// steps cover the same entries.
		Cursor c = queryInRange(keyColumns, min, max, null);
		deleteEntries(c);
		c.close();

		cnt = db.deleteRecordsInRange(min, max);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry for loc - deleted entries: "+cnt);

        return cnt;
      }

	/**
	 * Delete entry template and associated items
	 *
	 * @param id template id
	 * @return count of deleted records
	 */
	public int deleteTemplate(long id) {
		int cnt = 0;
		Cursor c = db.queryRecordById(keyColumns, id);
		deleteEntries(c);
		c.close();

		cnt = db.deleteRecord(id);
		if (MyApp.debugMode) Log.e("Entry1","Delete template - deleted entries: "+cnt);

        return cnt;
      }

	/**
	 * Delete the related items of every entry in the cursor
	 */
	public void deleteEntries(Cursor c) {
        // The cursor must hold the entry id in column 0 and the alert time in column 1, as
        // keyColumns does. It is left after the last row.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			deleteEntry(c.getLong(0), c.getLong(1));
        }
	}

	/**
	 * Delete transactions, attachments, a pending reminder and list items of an entry
	 *
	 * @param entryId
	 *            entry id
	 * @param alert
	 *            reminder time of the entry
	 */
	public void deleteEntry(long entryId, long alert) {
		int cntTrx = 0, cntAtt = 0, cntRem = 0, cntLst = 0;

		if (MyApp.debugMode) Log.e("Entry1","Delete entry - 0. processing trx,att,rem: "+entryId+"("+alert+")");
		// An alert of 0 or any past time skips the cancel. Everything else is removed
		// unconditionally.
		cntTrx = trnxOps.deleteTrnxForEntry(entryId); 
		cntAtt = itemOps.deleteItemFiles(entryId); 
		// only a reminder still in the future needs cancelling
		if ( alert >= System.currentTimeMillis() ) {
				new ReminderScheduler(context).cancelAlarm(entryId, 0); 
				cntRem = 1;
		}
		cntLst = removeListItems(entryId); 

		if (MyApp.debugMode) Log.e("Entry1","Delete entry - 0. deleted trx: "+cntTrx);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry - 1. deleted att: "+cntAtt);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry - 2. deleted rem: "+cntRem);
		if (MyApp.debugMode) Log.e("Entry1","Delete entry - 3. deleted tag: "+cntLst);
	}

	/**
	 * Returns a Cursor over the entries in a list.
	 *
	 * @param listId
	 *            id of the list
	 * @return Cursor over the list entries
	 */
	public Cursor queryInList(String[] columns, long listId, String criteria) {
		return db.queryRecordsInList(columns, listId, criteria);
	} 

	/**
	 * Returns a Cursor over the entries not in a list.
	 */
	public Cursor queryNotInList(String[] columns, String criteria) {
		return db.queryRecordsNotInList(columns, criteria);
	} 

	/**
	 * Returns a Cursor over all the entries in the category 
	 */
	public Cursor queryByCategory(String columns[], long catId, String title) {
		return db.queryRecordsByCategory(columns, catId, title);
	} 

	/**
	 * Returns a Cursor over all the entries in the given categories 
	 */
	public Cursor queryByCategoryIds(String columns[], String catIds, String criteria) {
		return db.queryRecordsByCategoryIds(columns, catIds, criteria);
	} 

	/**
	 * Returns a Cursor over all the entries without category 
	 */
	public Cursor queryWithoutCategory(String columns[], String criteria) {
		return db.queryRecordsWithoutCategory(columns, criteria);
	} 

	/**
	 * Returns a Cursor over all the entries in the location 
	 */
	public Cursor queryByTag(String columns[], long locId, String criteria) {
		return db.queryRecordsByTag(columns, locId, criteria);
	} 

	/**
	 * Returns a Cursor over all the entries in the given locations 
	 */
	public Cursor queryByTagIds(String columns[], String locIds, String criteria) {
		return db.queryRecordsByTagIds(columns, locIds, criteria);
	} 

	/**
	 * Returns a Cursor over all the entries without location 
	 */
	public Cursor queryWithoutTag(String columns[], String criteria) {
		return db.queryRecordsWithoutTag(columns, criteria);
	} 

	/**
	 * Builds the query and return a Cursor using the search terms list prepared by search menu.
	 *
	 * @return Cursor over retrieved entries 
	 */
	public Cursor searchWithParams(String[] columns, String sort, EntrySearch qStat) {
        return searchEntries(columns, qStat.selection, qStat.selectionArgs, sort); 
	}

	/**
	 * Return a Cursor over the entries matching the selection.
	 *
	 * @return Cursor over retrieved entries 
	 */
	public Cursor searchEntries(String[] columns, String criteria, String[] values, String sort) {
		if (MyApp.debugMode) Log.e("Entry1","srch:"+criteria+", "+sort);
        return db.queryRecordsFiltered(columns, criteria, values, sort);
	}

	public Cursor queryInRange(String columns[], long dStart, long dEnd, String sort) {
        return db.queryRecordsInRange(columns, dStart, dEnd, sort);
	} 

	public Cursor queryNotMarked(String columns[], String sort) {
        // Leaves out marker rows, which insertMarker writes with type 'M'.
        return db.queryRecordsFiltered(columns, "text03!='M'", null, sort);
	} 

	/**
	 * Return a Cursor over the table entry that matches the given
	 * rowId
	 * @param columns
	 *            columns to read, or null for all entry columns
	 * @param rowId
	 *            id of entry to retrieve
	 */
	public Cursor queryById(String[] columns, long rowId) {
		// Null means all entry columns.
		if (columns == null) columns = DBAdapter.f001Columns;
        return db.queryRecordById(columns, rowId);
	}

	/**
	 * Load the data of the entry with the given id
	 * @param entryId
	 *            id of entry to retrieve
	 * @return the entry data, empty if not found
	 */
	public EntryData loadEntry(long entryId) {
		EntryData ent = new EntryData();
		Cursor c = queryById(null, entryId);
		// If the id is not found, an empty EntryData is returned rather than null.
		if (c.moveToFirst())
			ent.load(c);
		c.close();
		return ent;
	} 

	public String getTitle(long entryId) {
		String str = "";
		String columns[] = { "text01" };
		Cursor c = db.queryRecordById(columns, entryId);
		// Returns "" when the id is not found.
		if (c != null && c.moveToFirst())  str = c.getString(0);
		c.close();
		return str;
	} 

	/**
	 * Adds the entry to a list.
	 *
	 * @param entryId entry id
	 * @param listId list id
	 */
	public long addListItem(long entryId, long listId) {
		return db.insertListItem(entryId, listId);
	} /**
	 * Removes the entry from all lists.
	 *
	 * @param entryId entry id
	 */
	public int removeListItems(long entryId) {
		return db.deleteListItemsByCategory(entryId);
	} /**
	 * Returns a Cursor over the list labels of the entry.
	 *
	 * @param entryId entry id
	 */
	public Cursor queryCategories(long entryId) {
		return db.queryCategoriesInList(0, entryId);
	} 

	/**
	 * Returns the ids of the list labels of the entry.
	 *
	 * @param entryId entry id
	 */
	public List<Long> getCategoryIds(long entryId) {
		List<Long> catIds = new ArrayList<Long>();

		Cursor c = queryCategories(entryId);
        int cnt = c.getCount();
        for (int i = 0; i < cnt; i++) {
        	c.moveToPosition(i);
        	// Column 0 is the label id.
        	catIds.add(c.getLong(0));
        }
        c.close();
        return catIds;
	} 

	/**
	 * Returns the names of the list labels of the entry, comma separated.
	 *
	 * @param entryId entry id
	 */
	public String getCategoryNames(long entryId) {
		String catNames;
		StringBuilder catNames2 = new StringBuilder();

		Cursor c = queryCategories(entryId);
        int cnt = c.getCount();
        for (int i = 0; i < cnt; i++) {
        	c.moveToPosition(i);
        	// Separator only between names, for example "Home, Work". Returns "" when the entry
        	// has no labels.
        	if ( i > 0 ) catNames2.append(", ");
        	catNames2.append(c.getString(2));
        }
        c.close();
        catNames = catNames2.toString();
        return catNames;
	} 

	/**
	 * The cursor must already be on the entry row, with its id in column 0. Builds the file lists,
	 * the export footer and the label names used by openAction.
	 */
	public EntryData loadDetails(Cursor c) {

		final long rowId = c.getLong(0);
		final EntryData ent = new EntryData(c);
		ent.refreshIconAndDate();

		final StringBuilder htmlFooter = new StringBuilder();
		String columns2[] = {
				"text02",
				"inte02"
		};
		// Kinds 0 to 5 are file attachments. Kind 6 and kind 7 rows are read separately below as
		// task and expense ids.
		Cursor c2 = db.queryFilesByParentOrdered(columns2, rowId, "0,1,2,3,4,5");
		int cnt = c2.getCount();

		for (int i = 0; i < cnt; i++) {// attachments

			c2.moveToPosition(i);
			String fName = c2.getString(0);
			int kind = c2.getInt(1);
			String url = MediaFiles.resolveFilePath(kind, fName);

			if (url != null && url.length() > 0) {
				
				final File f = new File(url);
				// Only files that exist are listed. tagNames becomes the picture list for sharing,
				// and kinds 0 and 1 are also added to locationNames.
				if (f != null && f.isFile() ) {
					
					ent.tagNames.add(url);
					ent.categoryNames.add(url);
					if (kind == 0 || kind == 1 ) ent.locationNames.add(url);
					String str = MediaFiles.getDescription(kind, url);
					if (htmlFooter != null && htmlFooter.length() > 0) htmlFooter.append("\n");
					htmlFooter.append("* "+str);

				}
			}
		}
		c2.close();

		c2 = db.queryFilesByParentOrdered(columns2, rowId, "6");
		cnt = c2.getCount(); 
		for (int i = 0; i < cnt; i++) {// tasks

			c2.moveToPosition(i);
			// For kind 6 rows, text02 holds the task id as text.
			long tid = AppUtils.parseLongOrZero(c2.getString(0) );
			htmlFooter.append("\n\n"+new TaskHelper(context, db).exportItems(0, tid) );
		}
		c2.close();

		c2 = db.queryFilesByParentOrdered(columns2, rowId, "7");
		cnt = c2.getCount(); 
		for (int i = 0; i < cnt; i++) {// expenses

			c2.moveToPosition(i);
			long eid = AppUtils.parseLongOrZero(c2.getString(0) );
			htmlFooter.append("\n"+new ExpenseManager(context, db).buildItemsExport(0, eid) );
		}
		c2.close();

		// With no attachments, tasks or expenses, htmlFooter is left as EntryData set it.
		if (htmlFooter.length() > 0) ent.htmlFooter = htmlFooter.toString();

		LabelOperations labelOps = new LabelOperations(context, db);
		StringBuffer tagNames = new StringBuffer();
		Cursor labels = db.queryListItemsByCategory(ent.rowId);

		int cnt1 = labels.getCount();
        for (int j1 = 0; j1 < cnt1; j1++) {
        	labels.moveToPosition(j1);
        	long labelId = labels.getLong(2);
			// Joined with "," and no space, unlike getCategoryNames.
			if (j1 > 0)	tagNames.append(",");
   			tagNames.append(labelOps.getLabelName(labelId));
        }
        labels.close();

		ent.tag = tagNames.toString();
		ent.category = labelOps.getLabelName(ent.groupId); 
		ent.location = labelOps.getLabelName(ent.parentId); 

		// String forms of the numbers; for example, a price of 2.5 gives "2.5".
		ent.custom1 = "" + ent.price1;
		ent.custom3 = "" + ent.price2;
		ent.custom2 = "" + ent.quantity;
		ent.custom4 = "" + ent.minQuantity;

		return ent;
	}

	/**
	 * i follows the order of the options in createShareDialog. Nothing happens when the entry is
	 * not found. Cases 2 and 3 require the context to be an Activity.
	 */
	public void openAction(long entryId, int i) {
		Cursor c = db.queryRecordById(DBAdapter.f001Columns, entryId);
		if (c.moveToFirst()) {
			EntryData ent = loadDetails(c);
			c.close();

			final ShareLauncher sl = new ShareLauncher(context);

			switch (i) {
				case 0: 
			        String subject = PreferenceManager.getDefaultSharedPreferences(context)
			        		.getString("default_email_subject", "");
			        
			        // Falls back to the entry title when no default subject is set.
			        if ( subject.length() <= 0 ) subject = ent.title;
					String body = ent.formatAs(3);
					// With existing attachment files, the files are shared; otherwise only text is
					// sent.
					if (  ent.tagNames.size() > 0 ) sl.sharePictures(subject, body, ent.tagNames);
					else sl.sendEmail(subject, body);
					break;
				case 1: 
					long date1 = ent.createdMillis;
					// A one-hour event starting at the entry's creation time.
					sl.addCalendarEvent(date1, date1+DateUtils.HOUR_IN_MILLIS, ent.title, ent.note, "");
					break;
				case 2: 
					String[] stra = ent.tagNames.toArray(new String[ent.tagNames.size()]);
					Navigator.startUploaderBlogger( (Activity)context, ent.rowId, ent.tag, ent.title, ent.note, stra); 
					break;
				case 3: 
					Navigator.startExportById( (Activity)context, ent.rowId, ent.title); 
					break;
				case 4: sl.shareToTwitter(ent.title, ent.note, ent.tagNames); break;
				default: break;
			}
			c.close();

		}

		
	}

	/**
	 * Dialog to choose how a new item is created.
	 * @param dialogId id of the dialog, removed after a choice
	 */
	public Dialog createNewItemDialog(final int dialogId, final int idType, final long id) {
		// iconRes and iconNames must stay parallel, in the order QuickCreateClickListener maps
		// positions to modes.
		final int[] iconRes = new int[] { 
			R.drawable.ic_type_text, 
			R.drawable.ic_type_template, 
			R.drawable.ic_type_camera, 
			R.drawable.ic_type_image, 
			R.drawable.ic_type_scanner, 
			R.drawable.ic_type_amazon
		};
		final String[] iconNames = {
			"Text", 
			"Template",
			"Camera",
			"Images in gallery",
			"Scanner",
			"Amazon search"
		};
		final View v1 = LayoutInflater.from(context).inflate(R.layout.diag_gv,null);
		IconGridAdapter iga  = new IconGridAdapter(context, iconRes, iconNames, -1);
		GridView gv = (GridView) v1.findViewById(R.id.gv_01);
		gv.setAdapter(iga);
		// idType 0, 1 or 2 makes id a tag, category or location for the new item. The context must
		// be an Activity, because the listener casts it.
		gv.setOnItemClickListener(new QuickCreateClickListener(this, idType, id, dialogId) ); 

		return new AlertDialog.Builder(context)
		.setTitle("Create an inventory item with...")
		.setView(v1)
		.setNegativeButton(R.string.share_close, null)
		.create();
	}

	public Dialog createShareDialog(long entryId) {

		// The array order decides the position passed on to openAction.
		SearchLink[] sl = { 
			new SearchLink(ShareDialogs.sendOptions[0], R.drawable.ic_launcher_email),
			new SearchLink(ShareDialogs.sendOptions[1], R.drawable.ic_launcher_calender),
			new SearchLink(ShareDialogs.sendOptions[2], R.drawable.logo_blogger),
			new SearchLink(ShareDialogs.sendOptions[3], R.drawable.logo_gdrive),
			new SearchLink(ShareDialogs.sendOptions[4], R.drawable.logo_twitter),
		};
	    final com.afollestad.materialdialogs.b.a_2 arrayAdapter = new com.afollestad.materialdialogs.b.a_2(context);
	    for (SearchLink searchLink: sl) {
	        arrayAdapter.add(new com.afollestad.materialdialogs.b.d(context).a(searchLink.title).a(searchLink.icon).a());
	    }
		return new com.afollestad.materialdialogs.m(context)
	        .a(R.string.share_send)
	        .a(arrayAdapter, new ActionSelectListener(this, entryId))
	        .d();
	}

	public long insertMarker(EntryData d) {
		// Markers are stored with created time 0 and type "M". queryMarkers finds them and
		// queryNotMarked leaves them out.
		return db.insertRecord(d.title, d.note,
				0L, d.iconIndex, d.groupId, d.parentId, d.quantity, d.price1, d.price2,
				d.productTitle, d.productDesc, d.customCode, d.asin, d.upc, d.isbn, d.ean, d.model, d.serial,
				"M", d.minQuantity,
				d.customFields);
	}

	/**
	 * Update the entry and set its created time to now.
	 *
	 * @param d
	 *            data for entry to update
	 * @return the result of the database update
	 */
	public int updateEntryTime(EntryData d) {
		// Same as updateEntry, except the created time is reset to the current time.
		return db.updateRecord(d.rowId,
				d.title,
				d.note,
				System.currentTimeMillis(),
				d.iconIndex,
				d.groupId,
				d.parentId,
				d.quantity,
				d.price1,
				d.price2,
				d.productTitle,
				d.productDesc,
				d.customCode,
				d.asin,
				d.upc,
				d.isbn,
				d.ean,
				d.model,
				d.serial,
				d.minQuantity,
				d.customFields
				);
	}

	/**
	 * Delete the related items of the entry, then delete it as a template.
	 *
	 * @param entryId
	 *            id of entry to delete
	 * @return count of deleted records
	 */
	public int deleteWithTemplate(long entryId) {

		// Related items are removed while the row still exists, then deleteTemplate removes the
		// row.
		Cursor c = db.queryRecordById(keyColumns, entryId);
		deleteEntries(c);
		c.close();

		return deleteTemplate(entryId);
	}

	/**
	 * Returns a Cursor over all the database markers
	 */
	public Cursor queryMarkers() {
        return db.queryRecordsByType(DBAdapter.f001Columns, "M");
    }

	/**
	 * Duplicate an entry and open the copy.
	 * @param entryId id of entry to duplicate
	 */
	public void duplicateAndOpen(long entryId) {
		long newId = duplicateEntry(entryId);
		// A copy id of 0 or below shows a failure message instead. The context must be an
		// Activity.
		if (newId > 0) Navigator.startViewEntry((Activity)context, newId, 0);
		else Toast.makeText(context, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
	}

}
