/*
 * Serves one row per icon, with optional labels and a highlight on chosen rows. Row positions
 * index icons, labels and checked directly, and getItemId returns the position. When checked is
 * given, it decides each row's highlight. Otherwise, only the row at selectedPosition is
 * highlighted.
 */
package com.britenex.share.mod.icon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.britenex.share.Drawable2;
import com.britenex.share.Id;
import com.britenex.share.Layout;

public class IconListAdapter extends BaseAdapter {
	
	private int[] icons;
	private String[] labels;
	/**
	 * When not null, it needs at least one value per icon.
	 */
	private boolean checked[] = null;
	private LayoutInflater inflater;
	/**
	 * Starts at -2, which matches no position, so no row is highlighted by it.
	 */
	private int selectedPosition = -2;
	
	public IconListAdapter(Context context, int[] icons, String[] labels, boolean checked[]) {
		inflater = LayoutInflater.from(context);
		this.icons = icons;
		this.labels = labels;
		this.checked = checked;
	}
	
	@Override
	public int getCount() {return icons.length;}
	@Override
	public Object getItem(int i) {return i;}
	@Override
	public long getItemId(int i) {return i;}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	IconListHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(Layout.shr_dia_list_icon_detail, parent, false);
			holder = new IconListHolder();
				holder.container = (LinearLayout) convertView.findViewById(Id.ll_01);
				holder.icon = (ImageView) convertView.findViewById(Id.iv_01);
				holder.label = (TextView) convertView.findViewById(Id.tv_01);
				convertView.setTag(holder);
				// Hidden only on inflate; labels does not change, so recycled rows keep the right
				// visibility.
				if(labels == null) {
					holder.label.setVisibility(View.GONE);
				}
		} else {
			holder = (IconListHolder) convertView.getTag();
		}
		
		holder.icon.setImageResource(icons[position]);
		// With an empty labels array, the label stays visible and its text is not set.
		if(labels != null && labels.length > 0) {
			holder.label.setText(labels[position]);
		}
		if(checked != null) {
			if(checked[position]) {
				holder.container.setBackgroundResource(Drawable2.bt_gen_yny_normal);
			} else {
				holder.container.setBackgroundResource(Drawable2.bt_gen_nnn);
			}
		} else {
			if(selectedPosition == position) {
				holder.container.setBackgroundResource(Drawable2.bt_gen_yny_normal);
			} else {
				holder.container.setBackgroundResource(Drawable2.bt_gen_nnn);
			}
		}
		return convertView;
	}
}
