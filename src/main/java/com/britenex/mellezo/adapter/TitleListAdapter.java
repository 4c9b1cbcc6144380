/*
 * Binds title rows from a cursor, showing the trimmed title text and a marker icon picked from the
 * row's type and the upgrade flag.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

public class TitleListAdapter extends ResourceCursorAdapter {

	public TitleListAdapter(Context context, int layout, Cursor c) {
		super(context, layout, c);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TitleHolder holder = (TitleHolder) view.getTag();

		// Init holder
		if (holder == null) {
			holder = new TitleHolder();
			view.setTag(holder);

			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.starIcon = (ImageView) view.findViewById(R.id.iv_starflag);
		}

		// The title comes from column 12 and the icon type from column 3, so the cursor's column
		// order must match.
		String label = cursor.getString(12);
		int type = cursor.getInt(3);

		holder.titleView.setText(label.trim());

		if (MyApp.upgraded) {
			// A type of -1 shows the blank drawable; any other value indexes
			// MarkerSelection.markerIcons.
			if (type == -1) {
				holder.starIcon.setImageResource(R.drawable.empty1);
			} else {
				holder.starIcon
						.setImageResource(MarkerSelection.markerIcons[type]);
			}
		} else {
			holder.starIcon
					.setImageResource(R.drawable.bullet_square_yellow);
		}

	}

}
