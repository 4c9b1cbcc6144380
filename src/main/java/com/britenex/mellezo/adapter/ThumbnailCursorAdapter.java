/*
 * Binds each cursor row to a view holding an image and a title, and leaves the actual filling to a
 * ThumbnailLoadTask started for every bind.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.EntryRecord3;
import com.mellezo.data.MyApp;


public class ThumbnailCursorAdapter extends ResourceCursorAdapter {
	/**
	 * Kept so ThumbnailLoadTask can read strings and open the database through its adapter.
	 */
	Context context;

	public ThumbnailCursorAdapter(Context context, int layout, Cursor cursor) {
		super(context, layout, cursor);
		if(MyApp.debugMode) Log.e("CursorAdapterItem1", "CursorAdapterItem1: contructor" );
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		int pos = cursor.getPosition();
		// tag the view with its position so the task can tell whether the view was reused
		view.setTag(R.string.tag_async_list_pos, pos); 
		
		ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
		TextView tv = (TextView) view.findViewById(R.id.tv_title);		
		EntryRecord3 item = new EntryRecord3 (cursor);
		// A new task starts on every bind, including a rebind of a recycled view; the position tag
		// set above lets an earlier task see that it lost the view.
		new ThumbnailLoadTask(this, pos, view, item, iv, tv).execute();  // kick off asynctask
	}
}
