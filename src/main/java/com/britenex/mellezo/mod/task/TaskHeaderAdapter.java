/*
 * Binds each task-list row from the header cursor. Each row shows its trimmed title and, depending
 * on displayMode, an item count, a count over total, or a count over total with the list date.
 * Counts are computed per row by querying that list's items through a TaskHelper, so each bind
 * runs one extra query.
 */
package com.britenex.mellezo.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.DateFormatter;

public class TaskHeaderAdapter extends ResourceCursorAdapter {

	private TaskHelper helper;
	private Context context;

	/** 0 : item count, 1: count over total (default), 2: count over total and date */
	private int displayMode = 1;

	public TaskHeaderAdapter(Context context, int layoutId, Cursor cursor, DBAdapter dbAdapter, int displayMode) {
		super(context, layoutId, cursor);
		this.context = context;
		// The helper shares the given DBAdapter and is used only for the per-row item counts.
		this.helper = new TaskHelper(context, dbAdapter);
		this.displayMode = displayMode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// Views are recycled, so the holder is built once per view. Visibility is set only then,
		// which holds because displayMode is fixed for the adapter's life.
		HeaderViewHolder viewHolder = (HeaderViewHolder) view.getTag();
		if (viewHolder == null) {
			viewHolder = new HeaderViewHolder();
			view.setTag(viewHolder);
			viewHolder.labelText = (TextView) view.findViewById(R.id.tv_label);
			viewHolder.dateText = (TextView) view.findViewById(R.id.tv_date);
			viewHolder.reminderIcon = (ImageView) view.findViewById(R.id.iv_reminder);
			viewHolder.countText = (TextView) view.findViewById(R.id.tv_01);
			viewHolder.fractionText = (TextView) view.findViewById(R.id.tv_02);

			if (displayMode == 0) { /* Show only # items */
				viewHolder.countText.setVisibility(View.VISIBLE);
				viewHolder.fractionText.setVisibility(View.GONE);
				viewHolder.dateText.setVisibility(View.GONE);
			} else { /* Show count over total #. Optionally also date. */
				viewHolder.countText.setVisibility(View.GONE);
				viewHolder.fractionText.setVisibility(View.VISIBLE);
				if (displayMode > 1) {
					viewHolder.dateText.setVisibility(View.VISIBLE);
				} else {
					viewHolder.dateText.setVisibility(View.GONE);
				}
			}
		}

		// Cursor columns are 0 row id, 1 title, 2 list date, and 3 and 4 reminder values. The
		// reminder values are read but not shown.
		long itemId = cursor.getLong(0);
		String itemText = cursor.getString(1);
		long itemListDate = cursor.getLong(2);
		int itemReminderIconHidden = cursor.getInt(3);
		long itemReminderDate = cursor.getLong(4);

		/* Counts items whose inte01 is 0. */
		int countCompleted = 0;
		Cursor c = helper.queryFilteredItems(new String[] { "_id", "inte01" }, itemId, "", null);
		// Example: a list of five items, three with inte01 equal to 0, gives countTotal 5 and
		// countCompleted 3, shown as "3/5" in modes 1 and 2.
		int countTotal = c.getCount();
		for (int i = 0; i < countTotal; i++) {
			c.moveToPosition(i);
			if (c.getInt(1) == 0) {
				countCompleted++;
			}
		}
		// Closed here because a new cursor is opened on every bind.
		c.close();

		String formattedDate = "";
		if (displayMode == 2) {
			formattedDate = DateFormatter.formatDateTime(this.context, itemListDate, MyApp.dateFormat, MyApp.timeFormat, "EE", "h:mm", true, true, true);
		}

		if (displayMode == 0) { /* Only the count */
			viewHolder.countText.setText("" + countCompleted);
			// Text shrinks for wide counts: 150 sets 16, and 1200 sets 12. At 99 or less the size
			// is left as it is.
			if (countCompleted > 99 && countCompleted <= 999) {
				viewHolder.countText.setTextSize(16f);
			} else if (countCompleted > 999) {
				viewHolder.countText.setTextSize(12f);
			}
		} else { /* Count over total. Optionally date. */
			if (displayMode == 1) { /* Only fraction */
				viewHolder.fractionText.setText(countCompleted + "/" + countTotal);
			} else { /* Fraction and date */
				viewHolder.fractionText.setText(countCompleted + "/" + countTotal);
				viewHolder.dateText.setText(formattedDate);
			}
		}
		viewHolder.labelText.setText(itemText.trim());
		viewHolder.reminderIcon.setVisibility(View.GONE); // Reminder icon is always hidden.
	}

}
