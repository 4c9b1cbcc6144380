/*
 * Binds reminder rows from a cursor: SearchData loads each row, its title is shown, and its active
 * state picks one of two reminder icons or hides the icon. The holder kept in the view tag avoids
 * repeated view lookups when views are recycled.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.SearchData;

public class ReminderListAdapter extends ResourceCursorAdapter {

	public ReminderListAdapter(Context context, int layout, Cursor cursor) {
		super(context, layout, cursor);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ReminderHolder holder = (ReminderHolder) view.getTag();

		// Init holder
		if (holder == null) {
			holder = new ReminderHolder();
			view.setTag(holder);

			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.reminderIcon = (ImageView) view.findViewById(R.id.iv_notif);
		}

		// Real data container
		SearchData data = new SearchData();
		// SearchData reads the current cursor row itself, so this adapter depends on no column
		// indices.
		data.loadFromCursor(cursor);
		holder.titleView.setText(data.title);

		// Set reminder icon
		if (data.getActiveState() == 1) {
			holder.reminderIcon.setVisibility(View.VISIBLE);
			holder.reminderIcon.setImageResource(R.drawable.ic_md_reminder_o);
		} else if (data.getActiveState() == -1) {
			holder.reminderIcon.setVisibility(View.VISIBLE);
			holder.reminderIcon.setImageResource(R.drawable.ic_md_reminder_5);
		} else {
			holder.reminderIcon.setVisibility(View.GONE);
		}
	}
}
