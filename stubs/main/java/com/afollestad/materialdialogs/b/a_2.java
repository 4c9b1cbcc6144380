// Stand-in for com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter (material-dialogs commons 0.8.x,
// obfuscated as b.a): an ArrayAdapter showing each item's icon and text in the framework's activity_list_item row.
package com.afollestad.materialdialogs.b;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain ArrayAdapter drawing the framework's activity_list_item rows, where the library's
 * adapter uses its own row layout.
 */
public class a_2 extends ArrayAdapter<c> {

	public a_2(Context context) {
		super(context, android.R.layout.activity_list_item, android.R.id.text1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(android.R.layout.activity_list_item, parent, false);
		c item = getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item.content);
		ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
		if (item.iconRes != 0) {
			icon.setImageResource(item.iconRes);
			icon.setVisibility(View.VISIBLE);
		} else {
			icon.setVisibility(View.GONE);
		}
		return row;
	}
}
