/*
 * Shows FileEntry records in a grid, one cell each, with an icon, the name and an importable
 * marker. Cells are recycled through a ViewHolder kept as the view's tag.
 */
package com.britenex.share.mod.file;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.britenex.share.Drawable2;
import com.britenex.share.Id;
import com.britenex.share.Layout;

import java.util.List;

public class FileListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list by reference; the picker builds a new adapter after each directory
	 * load.
	 */
	private List<FileEntry> entries;
	private LayoutInflater inflater;

	public FileListAdapter(Context context, List<FileEntry> listEntries) {
        inflater = LayoutInflater.from(context);
        entries = listEntries;
    }

	@Override
	public int getCount() { return entries == null ? 0 : entries.size();}
	@Override
	public Object getItem(int position) { return position; }
	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;

	    if (convertView == null) {
	        convertView = inflater.inflate(Layout.mod_file_list_detail, parent, false);

	        holder = new ViewHolder();
	        holder.icon = (ImageView) convertView.findViewById(Id.iv_folder);
	        holder.nameView = (TextView) convertView.findViewById(Id.text2);
	        holder.importIcon = (ImageView) convertView.findViewById(Id.iv_importable);

	        // Set once per inflated cell; recycled cells only switch its visibility.
	        holder.importIcon.setImageResource(Drawable2.ic_md_info_5);

	        convertView.setTag(holder);
	    } else {
	        holder = (ViewHolder) convertView.getTag();
	    }

	    FileEntry entry = entries.get(position);

	    String name = entry.name;
	    holder.nameView.setText(name);

	    // 0 is a folder and 1 is a file with a blank icon. Anything else, such as the parent
	    // entry's -1, gets the back icon.
	    if (entry.type == 0)        { holder.icon.setImageResource(Drawable2.ic_md_folder_5); }
	    else if (entry.type == 1)   { holder.icon.setImageResource(Drawable2.empty); }
	    else                        { holder.icon.setImageResource(Drawable2.ic_md_move_left_5); }

	    // Both branches are needed because a recycled cell may still show its previous entry's
	    // marker.
	    if (entry.importable) { holder.importIcon.setVisibility(View.VISIBLE); }
	    else { holder.importIcon.setVisibility(View.GONE); }

	    return convertView;
	}


}
