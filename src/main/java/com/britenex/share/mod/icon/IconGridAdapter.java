/*
 * Serves icon cells for a grid, with optional labels, and highlights the selected icon. iconIds
 * maps each grid position to an index into icons and labels, so the grid can show a subset of them
 * or a new order. getItemId returns that index, which IconItemClickListener passes on as the
 * chosen icon.
 */
package com.britenex.share.mod.icon;

import android.content.Context;
import android.util.Log;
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
import com.britenex.share.ShareApplication;

import java.util.List;

public class IconGridAdapter extends BaseAdapter {
	
	private int[] icons;
	private String[] labels;
	private LayoutInflater inflater;
	/**
	 * Position-to-index map: for example, [4, 1] shows icons[4] first, reports id 4 for it, and
	 * highlights it when selectedIcon is 4.
	 */
	private List<Integer> iconIds;
	private int selectedIcon;
	
	public IconGridAdapter(Context context, int[] icons, String[] labels, List<Integer> iconIds,
			int selectedIcon) {
		inflater = LayoutInflater.from(context);
		this.icons = icons;
		this.labels = labels;
		this.iconIds = iconIds;
		this.selectedIcon = selectedIcon;
		if(ShareApplication.debugMode) {Log.e("BaseAdapterIconGrid", "selected: " + selectedIcon);}
	}
	
	/** Grid of all the given icons, their positions as ids. */
	public IconGridAdapter(Context context, int[] icons, String[] labels, int selectedIcon) {
		// The new list handed to the other constructor becomes iconIds, so filling it here makes
		// positions 0 to icons.length - 1 their own ids.
		this(context, icons, labels, new java.util.ArrayList<Integer>(), selectedIcon);
		for (int i = 0; i < icons.length; i++) iconIds.add(i);
	}

	@Override
	public int getCount() {return iconIds.size();}
	@Override
	public Object getItem(int i) {return i;}
	@Override
	public long getItemId(int position) {return iconIds.get(position);}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	IconGridHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(Layout.shr_dia_list_icon_detail, parent, false);
			holder = new IconGridHolder();
				holder.container = (LinearLayout) convertView.findViewById(Id.ll_01);
				holder.icon = (ImageView) convertView.findViewById(Id.iv_01);
				holder.label = (TextView) convertView.findViewById(Id.tv_01);
				// Label visibility is decided only when a cell is inflated, since labels stays
				// fixed for the adapter's life.
				if(labels == null) {
					holder.label.setVisibility(View.GONE);
				} else {
					holder.label.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder);
		} else {
			holder = (IconGridHolder) convertView.getTag();
		}
		
		int index = iconIds.get(position);
		holder.icon.setImageResource(icons[index]);
		if(labels != null) {
			holder.label.setText(labels[index]);
		}
		
		// selectedIcon is compared with the icon index, not the grid position; both branches set a
		// background, so a recycled cell drops an old highlight.
		if(selectedIcon == index) {
			holder.container.setBackgroundResource(Drawable2.bt_gen_ynn);
		} else {
			holder.container.setBackgroundResource(Drawable2.bt_gen_nnn);
		}
		return convertView;
	}
}
