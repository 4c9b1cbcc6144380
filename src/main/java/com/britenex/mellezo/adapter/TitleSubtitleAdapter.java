/*
 * Binds cursor columns 1 and 2 to a title line and a subtitle line, and hides whichever is null or
 * empty.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;


public class TitleSubtitleAdapter extends ResourceCursorAdapter {

	public TitleSubtitleAdapter(Context context, int layout, Cursor cursor) {
		super(context, layout, cursor);
	}

	
	@Override
	public void bindView(View view, Context context, Cursor cursor){
		// The holder is created on a view's first bind and cached in its tag, so findViewById and
		// the text colors run once per view.
		TitleSubtitleHolder holder = (TitleSubtitleHolder)view.getTag();
		if(holder==null){
			holder = new TitleSubtitleHolder();
			view.setTag(holder);
			holder.title = (TextView)view.findViewById(R.id.tv_01);
			holder.subtitle = (TextView)view.findViewById(R.id.tv_02);
			holder.title.setTextColor(0xff121212);
			holder.subtitle.setTextColor(0xff808080);
		}
		
		String t1 = cursor.getString(1);
		String t2 = cursor.getString(2);
		
		holder.title.setText(t1);
		holder.subtitle.setText(t2);
		
		// hide empty lines
		if(t1 == null || t1.length() == 0){
			holder.title.setVisibility(View.GONE);
		} else {
			holder.title.setVisibility(View.VISIBLE);
		}
		if(t2 == null || t2.length() == 0){
			holder.subtitle.setVisibility(View.GONE);
		} else {
			holder.subtitle.setVisibility(View.VISIBLE);
		}
	}
}
