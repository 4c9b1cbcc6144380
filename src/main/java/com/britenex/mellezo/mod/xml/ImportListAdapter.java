/*
 * Shows imported ItemRecords in an Android list, one row per record with its title, its note and
 * its creation time. A row layout is inflated only when no recycled view is offered. Its looked-up
 * views are then kept in an EntryViewHolder stored as the view's tag, and later calls read them
 * back from that tag.
 */
package com.britenex.mellezo.mod.xml;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ImportListAdapter
    extends BaseAdapter
{
	private Context context;
	private LayoutInflater inflater;
	private List<ItemRecord> items;


	public ImportListAdapter(Context context, List<ItemRecord> items)
	{  
		this.context = context;  
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}	

	@Override
	public int getCount() 
	{
    	// The list given to the constructor is used directly, so it must not be null, and later
    	// changes to it show up here.
    	return items.size();
	}

	@Override
	public Object getItem(int id) 
	{
		// Returns the position itself, boxed as an Integer, not the record; getView reads the
		// record from items by position.
		return id;
	}

	@Override
	public long getItemId(int id) 
	{
		return id;
	}

	@Override
	public View getView(int id, View view, ViewGroup parent)
	{
        EntryViewHolder viewHolder;
        
        if( null == view )
        {
            view = inflater.inflate(R.layout.list_entry_detail_import, parent, false);
            viewHolder = new EntryViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.bodyView = (TextView) view.findViewById(R.id.tv_body);
            viewHolder.commentView = (TextView) view.findViewById(R.id.tv_comment);
            viewHolder.starView = (ImageView) view.findViewById(R.id.iv_star);
            viewHolder.checkView = (ImageView) view.findViewById(R.id.iv_check);
            // Star and check icons are hidden only at inflation, and nothing here shows them
            // again, so recycled rows keep them hidden.
            viewHolder.starView.setVisibility(View.GONE);
            viewHolder.checkView.setVisibility(View.GONE);
            view.setTag(viewHolder);
        }
        else
        {
        	viewHolder = (EntryViewHolder)view.getTag();
        }
        
        ItemRecord item = items.get(id);
        // createdMillis is epoch milliseconds, formatted in the device's default time zone. For
        // example, 0 shows as 1970-01-01 00:00 when that zone is UTC.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format( Long.valueOf(item.createdMillis) );

        viewHolder.titleView.setText(item.title);
        viewHolder.bodyView.setText(item.note);
        viewHolder.commentView.setText(dateStr);
        
        return view;
	}

}
