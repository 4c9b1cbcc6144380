/*
 * Binds label rows from a cursor, showing each label's text, a marker icon and a count of matching
 * items. The mode set at construction picks the count query: by category (0), by tag (1) or by
 * list (any other value). Every bind opens its own DBAdapter and closes it again.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

public class LabelListAdapter2 extends ResourceCursorAdapter {
	private int mode;

	public LabelListAdapter2(Context context, int layout, Cursor c, int mode) {
		super(context, layout, c);
		this.mode = mode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		LabelHolder holder = (LabelHolder) view.getTag();

		// Init holder
		if (holder == null) {
			holder = new LabelHolder();
			view.setTag(holder);

			holder.iconView = (ImageView) view.findViewById(R.id.iv_01);
			holder.labelView = (TextView) view.findViewById(R.id.tv_label);
			holder.countView = (TextView) view.findViewById(R.id.tv_notecount);
		}

		// Columns are read by index (0 is the id, 2 the label text, 3 the icon type), so the
		// cursor's column order must match.
		long id = cursor.getLong(0);
		String label = cursor.getString(2);
		int type = cursor.getInt(3);
		int noteCount;

		DBAdapter db = new DBAdapter(context);
		db.open();

		Cursor countCursor;
		ItemRepository store = new ItemRepository(context, db);
		String[] projection = ItemRepository.idColumns;

		if (mode == 0) {
			countCursor = store.queryByCategory(projection, id, null);
		} else if (mode == 1) {
			countCursor = store.queryByTag(projection, id, null);
		} else {
			countCursor = store.queryInList(projection, id, null);
		}

		// Only the row count is used, and the cursor is closed before the database.
		noteCount = countCursor.getCount();
		countCursor.close();

		db.close();

		if (MyApp.upgraded) {
			// A negative type shows the tag icon; any other value indexes
			// MarkerSelection.markerIcons.
			if (type < 0) {
				holder.iconView.setImageResource(R.drawable.ic_md_tag_c);
			} else {
				holder.iconView
						.setImageResource(MarkerSelection.markerIcons[type]);
			}
		} else {
			// Without the upgrade, every label shows the same red bullet.
			holder.iconView.setImageResource(R.drawable.bullet_square_red);
		}

		holder.labelView.setText(label);
		holder.countView.setText(noteCount + "");
	}
}
