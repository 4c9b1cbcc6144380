/*
 * Binds a list of ListItem labels to rows that show an icon, the label text and the number of
 * records carrying that label. The mode given at construction picks which repository query does
 * the counting and which default icon is used. getView opens a new DBAdapter, runs the count query
 * and closes it again for every row it draws. setItems swaps the backing list and asks the list to
 * redraw.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.britenex.share.select.ListItem;

import java.util.List;

public class LabelListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<ListItem> items;
	private int mode = 0;  // 0 category, 1 location, 2 tag
	
	
	public LabelListAdapter(Context context, List<ListItem> items, int mode){
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.items = items;
		this.mode = mode;
	}

	
	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}


	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the ListItem; callers that need the item's
		// database id use getItemId.
		return position;
	}


	@Override
	public long getItemId(int position) {
		// Yields -1 when no list is set, otherwise the label's id, so an item with id 7 at
		// position 0 reports 7.
		return (items == null) ? -1 : items.get(position).id;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem listItem = items.get(position);

		LabelViewHolder holder;
		
		// Only a new row inflates and caches its three child views; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_label_detail, parent, false);
			holder = new LabelViewHolder();

			holder.icon = (ImageView) convertView.findViewById(R.id.iv_01);
			holder.label = (TextView) convertView.findViewById(R.id.tv_label);
			holder.noteCount = (TextView) convertView.findViewById(R.id.tv_notecount);
			
			convertView.setTag(holder);

		} else {
			// Get holder back
			holder = (LabelViewHolder) convertView.getTag();
		}
		
		
		if(MyApp.debugMode) {
			listItem.label += "."+listItem.id;
		}
		
		// count the items carrying this label
		int count = 0;
		DBAdapter database = new DBAdapter(context);
		database.open(); 
		ItemRepository itemRepo = new ItemRepository(context, database);
		Cursor cursor;
		String[] columns = ItemRepository.idColumns;
		
		// Mode 0 counts with queryByCategory, mode 1 with queryByTag and any other value with
		// queryInList; only the size of the returned cursor is used.
		if(mode == 0) { // category
			cursor = itemRepo.queryByCategory(columns, listItem.id, null);
		} else if (mode == 1) { // location
			cursor = itemRepo.queryByTag(columns, listItem.id, null);
		} else {   // tag
			cursor = itemRepo.queryInList(columns, listItem.id, null);
		}
		count = cursor.getCount();
		cursor.close();
		database.close();
		
		// set icon
		if(MyApp.upgraded == false) {
			// When MyApp.upgraded is false every row gets the same bullet; otherwise a negative
			// level selects the mode's default icon and any other level indexes markerIcons.
			holder.icon.setImageResource(R.drawable.bullet_square_red);				
		} else {					
			if(listItem.level < 0) {
				holder.icon.setImageResource(LabelOperations.mediumIconIds[mode]);				
			} else {
				holder.icon.setImageResource(MarkerSelection.markerIcons[listItem.level]);				
			}
		}		

		holder.label.setText(listItem.label);
		holder.noteCount.setText(""+count);
		
		return convertView;
	}
	
	
	/*
	 * setItems
	 */
	public void setItems(List<ListItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	
}
