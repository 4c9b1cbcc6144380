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

/**Displays titles of Atom API entries in a list.*/
public class TitleAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Entry> entries;
	
	public TitleAdapter(Context context, List<Entry> entries) {
		inflater = LayoutInflater.from(context);
		this.entries = entries;
	}
	
	@Override
	public int getCount() {return entries.size();}
	@Override
	public Object getItem(int i) {return i;}
	@Override
	public long getItemId(int i) {return i;}
	
	@Override
	//Method to populate the list
	public View getView(int position, View convertView, ViewGroup parent) {
	TitleHolder holder;
		/**Locate the layout file, that is, an xml file that specifies how to display the row.*/
		if(convertView == null) {
			convertView = inflater.inflate(Layout.mod_import_main_detail_01, parent, false);
			holder = new TitleHolder();
				holder.title = (TextView) convertView.findViewById(Id.tv_01);
				convertView.setTag(holder);
		} else {
			holder = (TitleHolder) convertView.getTag();
		}
		
		/**Set the row text to the title of the entry at this position.*/
		Entry entry = entries.get(position);
		holder.title.setText(entry.title);
		return convertView;
	}
}
