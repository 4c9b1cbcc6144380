/*
 * Keeps a navigation stack over a label hierarchy of one type and recomputes the figures for the
 * label on top. idStack and posStack change together: the constructor seeds both with a root entry
 * (ID 0, position 0), push adds one of each, pop removes one of each, and each change calls
 * refresh(). refresh reads the top entries and builds the title and slash path from label names.
 * It gathers per-icon counts when MyApp.upgraded is set, then either counts entries at the root or
 * totals the entries of the current label and its descendants.
 */
package com.mellezo.data;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.britenex.share.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrySummary {

	public int type; // Category, Location

	// Variables for navigation
	public List<Long> idStack;
	/**
	 * One saved position per idStack entry; refresh copies the top one into currentPos.
	 */
	public List<Integer> posStack;

	public long currentId; // Current location (Category ID / Location ID)
	public String title;  // Current location name
	public String path;   // Path to the current location

	public int count;			  // Entry count of the current location
	public EntryTotals summary;		  // Total of the current location
	public int currentPos;

	public List<SummaryItem> icons;

	private Context context;
	private DBAdapter db;

	public EntrySummary(final Context context, DBAdapter database, final int type) {
		this.context = context;
		this.db = database;
		this.type = type;
		this.idStack = new ArrayList<Long>();
		idStack.add(0l); // Root
		this.posStack = new ArrayList<Integer>();
		posStack.add(0);
		refresh();
	}

	public void reset() {
		currentId = 0;
		title     = "";
		path      = "";
		count     = 0;
		summary   = new EntryTotals();
		icons     = new ArrayList<SummaryItem>();
	}

	public void push(long currentID, int currentPos) {
		idStack.add(currentID);
		posStack.add(currentPos);
		refresh();
		if (MyApp.debugMode) logStack();
	}

	/**
	 * refresh runs after the ID is removed but before the position is removed, so currentPos still
	 * reads the position that was pushed with the removed ID.
	 */
	public void pop() {
		idStack.remove(idStack.size()-1);
		refresh();
		posStack.remove(posStack.size()-1);
		if (MyApp.debugMode) logStack();
	}

	public void refresh() {
		// Local variables
		Cursor c = null;
		final LabelOperations labelOps = new LabelOperations(context, db);
		final ItemRepository entryData = new ItemRepository(context, db);
		// Reset
		reset();
		// currentID
		currentId = idStack.get(idStack.size()-1);
		// currentPos
		currentPos = posStack.get(posStack.size()-1);
		// title, path
		int stackSize = idStack.size(); // Hierarchical level
		// Stack size 1 is the root only, and path stays empty. Deeper, e.g. stack [0, 5, 8] gives
		// the name of 8 as title and "/name5/name8" as path.
		if (stackSize == 1) {
			title = "/";
		} else {
			// title
			title = labelOps.getLabelName(currentId);
			// path
			StringBuilder path_sb = new StringBuilder();
			for (int i=1; i < stackSize; i++) { // i = 0 => root
				final Long labelID = idStack.get(i);
				path_sb.append("/" + labelOps.getLabelName(labelID));
			}
			path = path_sb.toString();
		}
		// icons
		String labelIdString = AppUtils.joinLongs(labelOps.collectDescendants(this.type, currentId, true));
		if (MyApp.debugMode) Log.e("EntrySummary", "labelIdString: " + labelIdString);
		// Without the upgraded flag, icons is null rather than an empty list, so readers must
		// check for null.
		if (!MyApp.upgraded) {
			icons = null;
		} else {
			icons = new ArrayList<SummaryItem>();
			Cursor iconCursor = db.queryRecordCountsByTypeIds(labelIdString, this.type);
			int count = iconCursor.getCount();
			// Icon rows are kept only when the cursor has two or more rows; a single row leaves
			// the list empty. Column 0 is the icon index, also used to index
			// MarkerSelection.markerIcons, and column 1 is its count.
			if (count > 1) {
				for (int i=0; i < count; i++) {
					iconCursor.moveToPosition(i);
					SummaryItem si = new SummaryItem(this);
					si.iconIndex = iconCursor.getInt(0);
					si.itemCount = iconCursor.getInt(1);
					si.icon = context.getResources().getDrawable(MarkerSelection.markerIcons[si.iconIndex]);
					icons.add(si);
				}
			}
			iconCursor.close();
		}
		// count / summary
		String[] columns;
		// At the root only a count is taken: type 1 counts entries with no category, type 2 counts
		// entries with no tag, and any other type leaves count at the 0 set by reset().
		if (stackSize == 1) {	// For the root
			// count
			columns = ItemRepository.idColumns;
			switch (this.type) {
			case 1:
				c = entryData.queryWithoutCategory(columns, null);
				break;
			case 2:
				c = entryData.queryWithoutTag(columns, null);
				break;
			}
			if (c != null) {
				this.count = c.getCount();
				c.close();
			}
		} else {
			// summary
			columns = EntryRecord2.columnNames;
			Cursor c2 = null;
			switch (this.type) {
			case 1:
				c2 = entryData.queryByCategoryIds(columns, labelIdString, null);
				break;
			case 2:
				c2 = entryData.queryByTagIds(columns, labelIdString, null);
				break;
			}
			summary = new EntryTotals();
			summary.computeTotals(c2);
			c2.close();
		}
	}

	public void logStack() {
		for (int i=0; i < idStack.size(); i++) {
			Log.e("EntrySummary", "I" + i + " " + idStack.get(i));
		}
		for (int i=0; i < posStack.size(); i++) {
			Log.e("EntrySummary", "P" + i + " " + posStack.get(i));
		}
	}



}
