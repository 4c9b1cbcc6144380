package com.britenex.mellezo.mod.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.CsvUtils;
import com.britenex.share.utils.TextConstants;

/**
 * Adds, removes, queries and exports task lists (headers) and their items.
 */
public class TaskHelper {
	/**
	 * Used to reach the default SharedPreferences that hold the sort choices.
	 */
	private Context context;

	private DBAdapter database;

	/* To-do header sort orders. */
	public static final String[] headerSortOrders = {
            "text01 COLLATE NOCASE",	// 0
            "inte04 DESC",	// 1
            "inte04 ASC"	// 2
	};

	/* To-do item sort orders. */
	public static final String[] itemSortOrders = {
            "text01 COLLATE NOCASE",	// 0
            "inte04 DESC",	// 1
            "inte04 ASC",	// 2
            "inte01 ASC, text01 COLLATE NOCASE",	// 3
            "inte01 ASC, inte04 DESC",	// 4
            "inte01 ASC, inte04 ASC",	// 5
            "inte02 ASC, text01 COLLATE NOCASE"	// 6
	};



	/**
	 * Counts of the last removeHeader() call.
	 */
	public int deletedHeaderCount;
	/**
	 * Both counts are set to 0 at the start of every removeHeader call.
	 */
	public int deletedItemCount;
	
	
	public TaskHelper(Context context, DBAdapter db) {
		this.context = context;
		database = db;		
	}
	
	/**
	 * Central place to add header
	 * @param text The title of the list.
	 * @param creationDate
	 * @return the result of the database insert
	 */
	public long addHeader(String text, long creationDate) {
		// Headers and items share insertTask. A header passes 0 where an item passes its header
		// row id, and 0 instead of 1 as the last argument.
		return database.insertTask(text, 0, 0, 0, 0, creationDate, 0, 0);
	}
	
	/** Create new todo list with a copy of every item of the source list. Priorities are preserved. */
	public long duplicateHeader(long sourceRowId, String title) {
		
		// Items are copied with their text and priority from column 4. Due dates are not copied,
		// since addItem passes 0.
		long newRowId;
		
		/* Insert header row, and get ID. */
		newRowId = addHeader(title, System.currentTimeMillis());

		/* Items are copied only if the header insert succeeded. */
		if (newRowId > 0) {
			/* Get all items. */
			Cursor c1 = queryFilteredItems(DBAdapter.f001BasicColumns, sourceRowId, "", null);
			/* Add to new list. */
			
			int nItems = c1.getCount();
			// Item insert results are not checked. The returned id reflects only the header
			// insert.
			for (int i1 = 0; i1 < nItems; i1++) {
				c1.moveToPosition(i1);
				addItem(newRowId, c1.getString(1), c1.getInt(4));
			}
		}
		
		return newRowId;
	}

	/**
	 * Add item to a header, specifying header row ID.
	 */
	public long addItem(long headerRowId, String text, int priority) {
		return addItemWithDue(headerRowId, text, priority, 0);
	}
	
	public long addItemWithDue(long headerRowId, String text, int priority, long dueDate) {
		return database.insertTask(text, 0, 0, priority, headerRowId, dueDate, 0, 1);
	}


	/**
	 * 
	 * @param itemRowId
	 *            Data item row ID
	 * @param text
	 *            Item text
	 * @param priority
	 *            Item priority
	 * @return number of rows affected.
	 */
	public int updateItem(long itemRowId, String text, int priority) {
		int updateCount = 0;

		updateCount = database.updateTaskNameAndPriority(itemRowId, text, priority);
		if (MyApp.debugMode)
			Log.e("Task1", "Update task item - item update count:" + updateCount);
		return updateCount;
	}

	/**
	 * 
	 * @param rowId
	 *            Row ID of the list header
	 * @param lastUpdated
	 *            Not used.
	 */
	public void removeHeader(long rowId, long lastUpdated) {
		// Items are deleted before their header. The counts are reset first so they always
		// describe this call.
		deletedItemCount = deletedHeaderCount = 0;

		/* Delete all items of this header. */
		deletedItemCount = database.deleteTasksByGroup(rowId);
		
		/* Remove this header */
		deletedHeaderCount = database.deleteTaskByIdQuick(rowId);
		
		if (MyApp.debugMode) Log.e("Task1", "Remove task header - item delete count:" + deletedItemCount);
		if (MyApp.debugMode) Log.e("Task1", "Remove task header - header delete count:" + deletedHeaderCount);
	}
	
	
	/**
	 * Delete item.
	 * @return the number of rows affected.
	 * */
	public int removeItem(long rowId) {
		// This local shadows the field, so removeItem never changes the deletedItemCount field.
		int deletedItemCount = 0;
		
		/* Remove this task item */
		deletedItemCount = database.deleteTaskById(rowId);

		if (MyApp.debugMode)
			Log.e("Task1", "Remove task item - item delete count:" + deletedItemCount);
		return deletedItemCount;
	}


	public Cursor getHeader(long rowId) {
		// Callers read column 1 of this cursor as the list title.
		return database.queryTaskById(DBAdapter.f001KeyColumns, rowId);
	}

	public Cursor queryHeaders(String[] columns, String sortOrder) {
		// Headers are queried with 0 as the second argument, and items with 1.
		return database.queryTasksByStatusOrder(columns, 0, sortOrder);
	}
	
	public Cursor queryItems(String[] columns, long listHeaderId, String sortOrder) {
		return database.queryOtherTasks(columns, 0, listHeaderId, sortOrder);
	}

	public Cursor queryFilteredItems(String[] columns, long headerId, String extraSelection, String sortOrder) {
		// A null extraSelection becomes "". Anything else is passed on as written, for example "
		// AND inte01!=1".
		if (extraSelection == null)
			extraSelection = "";
		return database.queryTasksByStatusAndGroup(columns, 1, headerId, extraSelection, sortOrder);
	}
	
	
	
	/**
	 * Get formatted html string of to-do items.<br>
	 * Return null if the header is not found.
	 */
	public String getItemsSummary(int formatType, long headerId) {
		// formatType 0 gives labelled lines, and any other value gives the prefixed form. Returns
		// null when the header row is missing.
		Cursor c1 = null;
		StringBuilder itemsString = new StringBuilder();
		String headerName = "";
		SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(context);
		// The stored value indexes itemSortOrders, so it must be 0 to 6.
		int itemSortOrderOption = s.getInt("todo_item_sort_order", 0);
		boolean doDisplayOnlyPending = s.getBoolean("todo_disp_option1", false);
		
		boolean error = false;
		int i, countRows;
		
		/* Get header */
		c1 = getHeader(headerId);
		if (c1.moveToFirst()) {
			headerName = c1.getString(1);
		} else {
			error = true;
		}
		c1.close();
		
		
		if (!error) {
			// The pending-only filter drops items whose inte01 is 1, so countRows counts only the
			// remaining items.
			c1 = queryFilteredItems(DBAdapter.f001BasicColumns, headerId, (doDisplayOnlyPending ? " AND inte01!=1" : "") , itemSortOrders[itemSortOrderOption]);
			
			countRows = c1.getCount();
			for (i = 0; i < countRows; i++) {
				c1.moveToPosition(i);
				
				if (i > 0) {
					itemsString.append(" ,");
				}
				itemsString.append(c1.getString(1));

				/* Quit the loop if string length has exceeded. */
				int maxItemStringLength = 50;
				// The length is checked after appending, so the text can pass 50 by a whole item.
				// For example, 45 chars plus " ," plus a 20-char item gives 67. countRows still
				// reports every row.
				if ((itemsString.length() > maxItemStringLength)) {
					break;
				}
			}

			if (formatType == 0) {
				return "Title: " + headerName + "<br>" + "Items: " + countRows + "<br>" + itemsString.toString() + "<br>";
			} else {
				return headerName + "<br>" + TextConstants.linePrefix + " " + countRows + " items<br>" + TextConstants.linePrefix + " "
						+ itemsString.toString() + "<br>";
			}
		} else {
			return null;
		}
	}
	
	/**
	 * A convenience function mostly for doing the file export.
	 */
	public String exportAll(int formatType) {
		// For CSV, the column header line is written once and every list's rows follow it, making
		// one table.
		SharedPreferences s =  PreferenceManager.getDefaultSharedPreferences(context);
		Cursor c1;
		int i, countRows;
		// The stored value indexes headerSortOrders, so it must be 0 to 2.
		int headerSortOrderOption = s.getInt("todo_sort_order", 0);

		StringBuffer itemsString = new StringBuffer();

		if (formatType == 1) {	/* It's only for Csv. final file will be a single contiguous table/csv. */
			itemsString.append(formatHeaderLine(formatType, ""));
		}
		c1 = queryHeaders(DBAdapter.f001KeyColumns, headerSortOrders[headerSortOrderOption]);
		
		countRows = c1.getCount();
		for (i = 0; i < countRows; i++) {
			
			/* Select current row. */
			c1.moveToPosition(i);
			/* NB: c1.getLong(0) == list header rowId */
			itemsString.append(exportItems(formatType, c1.getLong(0)));
		}
		c1.close();
		
		return itemsString.toString();
	}
	
	/**
	 * To export all items for a given header.
	 * @param formatType
	 */
	public String exportItems(int formatType, long headerId) {
		SharedPreferences s =  PreferenceManager.getDefaultSharedPreferences(context);
		Cursor c1;
		int i, countRows;
		// The stored value indexes itemSortOrders, so it must be 0 to 6.
		int itemSortOrderOption = s.getInt("todo_item_sort_order", 0);

		StringBuffer itemsString = new StringBuffer();

		/* Get header */
		String headerTitle = "";
		c1 = getHeader(headerId);
		if (c1.moveToFirst()) {
			headerTitle = c1.getString(1);
		}
		c1.close();

		
		// CSV rows carry the list title in their first field, so no separate header line is
		// written.
		if (formatType != 1) { /* for csv, don't print header seperately */
			itemsString.append(formatHeaderLine(formatType, headerTitle));
		}
		
		c1 = queryFilteredItems(DBAdapter.f001BasicColumns, headerId, "", itemSortOrders[itemSortOrderOption]);
		
		countRows = c1.getCount();
		for (i = 0; i < countRows; i++) {

			/* Select current row. */
			c1.moveToPosition(i);

			String itemString = c1.getString(1);
			// "No " is padded to three characters like "Yes". formatItemLine tests for "Yes".
			String isComplete = c1.getInt(3) == 0 ? "No " : "Yes";
			// Column 6 goes in the last field. A value of 0 or less leaves it empty.
			long itemLastUpdated = c1.getLong(6);
			
			itemsString.append(formatItemLine(formatType, (i + 1), headerTitle, itemString, isComplete, (itemLastUpdated > 0 ? AppUtils.isoDateTimeFormat.format(itemLastUpdated) : "")));
		}
		c1.close();
		
		return itemsString.toString();
	}
	
	public String formatHeaderLine(int formatType, String headerTitle) {
		
		String headerLine = "";
		
		// Format types without a case, such as 2, give an empty line.
		switch (formatType) {
		case 0: /* Plain text */
		case 3:
			headerLine = "* Task list: " + headerTitle + "\n";
			break;
		case 1: /* Csv */
			// Five columns, matching the five fields formatItemLine writes per row.
			headerLine = "\"taskListTitle\",\"taskItemNo\",\"taskItem\",\"taskCompleted\",\"taskDueDate\"\n";	// csv header
			break;
		case 4: /* html */
			headerLine = "* Task list: " + headerTitle + "<br>";
			break;
		}
		
		return headerLine;
	}
	
	/**
	 * Plain example: no 3, status "Yes", item "Buy\nmilk" and an empty date give "3. X  Buy,
	 * milk\n".
	 */
	public String formatItemLine(int formatType, long no, String headerTitle, String itemTitle, String status, String lastModified) {

		// Null titles become "" so the appends below do not write "null".
		if (headerTitle == null)
			headerTitle = "";
		if (itemTitle == null)
			itemTitle = "";

		StringBuilder itemLine = new StringBuilder();
		
		switch (formatType) {
		case 0: /* Plain text */
		case 3:
			itemLine.append(no + ". ");
			itemLine.append((status.equals("Yes") ? "X" : "_") + "  ");
			itemLine.append(itemTitle.replace("\n", ", "));
			if (lastModified != null && lastModified.length() > 0) {
				itemLine.append(" (" + lastModified + ")");
			}
			itemLine.append("\n");
			break;
		case 1: /* Csv */
			itemLine.append(CsvUtils.escapeField(headerTitle) + ",");
			itemLine.append(CsvUtils.escapeField((no + "")) + ",");
			itemLine.append(CsvUtils.escapeField((itemTitle)) + ",");
			itemLine.append(CsvUtils.escapeField(status) + ",");
			itemLine.append(CsvUtils.escapeField(lastModified) + "\n");
			break;
		case 4: /* HTML */
			itemLine.append(no + ". ");
			itemLine.append((status.equals("Yes") ? "X" : "_") + "  ");
			itemLine.append(TextUtils.htmlEncode(itemTitle.replace("\n", ", ")));
			if (lastModified != null && lastModified.length() > 0) {
				itemLine.append(" (" + lastModified + ")");
			}
			itemLine.append("<br>");
			break;
		}
		
		return itemLine.toString();
	}

}
