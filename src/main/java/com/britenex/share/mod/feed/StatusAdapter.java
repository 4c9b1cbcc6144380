/*
 * Shows one row per worksheet entry, with its title and a colored indicator. getView inflates a
 * row only when no recycled view is given, and keeps the row's views in a StatusHolder tag for
 * reuse. The list is held by reference, so changes to it show once the adapter is notified.
 */
package com.britenex.share.mod.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.britenex.share.Id;
import com.britenex.share.Layout;

import java.util.List;

/**Displays worksheet entry titles, each with a color indicator.*/
public class StatusAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<WorksheetEntry> items;
	
	public StatusAdapter(Context context, List<WorksheetEntry> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	@Override
	public int getCount() {return items.size();}
	@Override
	public Object getItem(int i) {return i;}
	@Override
	public long getItemId(int i) {return i;}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	StatusHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(Layout.mod_import_main_detail_01, parent, false);
			holder = new StatusHolder();
				holder.indicator = (View) convertView.findViewById(Id.vi_01);
				holder.title = (TextView) convertView.findViewById(Id.tv_01);
				convertView.setTag(holder);
		} else {
			holder = (StatusHolder) convertView.getTag();
		}
		
		WorksheetEntry status = items.get(position);
		holder.title.setText(status.title);
		// An entry whose url is "-1" gets one color and every other entry gets the other; since
		// both branches set a color, a recycled row never keeps the previous entry's color.
		if(status.url.equals("-1")) {
			holder.indicator.setBackgroundColor(0xFF808080);
		} else {
			holder.indicator.setBackgroundColor(0xFF0099CC);
		}
		return convertView;
	}
}
