/*
 * Manages a bar of five icon slots plus a counter text inside a given layout. Slots whose resource
 * id is -1 are hidden, and clicks are forwarded to whichever known list activity hosts the bar.
 * The constructor wires the views and listeners once. setCounter later updates the counter, and
 * show and hide toggle the whole bar.
 */
package com.mellezo.data;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellezo.ListCatLoc;
import com.mellezo.ListEntry;
import com.mellezo.ListTranx;
import com.mellezo.R;
import com.britenex.mellezo.mod.expn.ListExpnItem;
import com.britenex.mellezo.mod.task.ListTaskItem;

public class IconRowHolder {
	
	private Activity activity;
	private LinearLayout rootLayout;
	private int[] iconResIds;
	/**
	 * Slot order is shared with iconResIds: entry i of the resource array fills the view whose id
	 * is iconViewIds[i].
	 */
	private final int[] iconViewIds = new int[]  { R.id.iv_01, R.id.iv_02, R.id.iv_03, R.id.iv_04, R.id.iv_05 };

	/**
	 * Default slot set. The two -1 entries leave the second and third icons hidden.
	 */
	public final static int[] iconIds = new int[] { R.drawable.ic_md_check_5, -1, -1, R.drawable.ic_md_copy_5, R.drawable.ic_md_delete_5 };
	
	private ImageView[] iconViews = new ImageView[iconViewIds.length];
	private TextView counterText;
	public int currentIndex;
	public int totalCount;	
	
	/**
	 * initialize with root layout and icon drawable resource ids array (length = 5)
	 * if icon id is -1, that icon is hidden
	 * @param rootLayout: must include tv_01 and iv_01 to iv_05
	 */
	public IconRowHolder(Activity activity, LinearLayout rootLayout, int[] iconIds) {
		this.activity = activity;
		iconResIds = iconIds;
		this.rootLayout = rootLayout;
		
		// The counter text gets its own listener type, separate from the one used by the icons.
		counterText = (TextView) this.rootLayout.findViewById(R.id.tv_01);
		counterText.setOnClickListener(new ViewIdClickListener(this));
		
		for (int i = 0; i < iconViewIds.length; i++) {
			iconViews[i] = (ImageView) this.rootLayout.findViewById(iconViewIds[i]);
			
			if (iconResIds[i] == -1) {
				// Hidden slots get no click listener, so they never dispatch an action.
				iconViews[i].setVisibility(View.GONE);	
			} else {
				iconViews[i].setImageResource(iconResIds[i]);
				iconViews[i].setOnClickListener(new ViewIdClickListener2(this));
			}			
		}
	}
	
	/**
	 * Forwards the position to the first matching activity type, and any other activity ignores
	 * the click. ListEntry receives it through onSearchBarAction, the others through
	 * onActionClick.
	 */
	public void dispatchItemClick(int position) {
		if (activity instanceof ListEntry) {
			((ListEntry) activity).onSearchBarAction(position);
		} else if (activity instanceof ListCatLoc) {
			((ListCatLoc) activity).onActionClick(position);
		} else if (activity instanceof ListTranx) {
			((ListTranx) activity).onActionClick(position);
		} else if (activity instanceof ListExpnItem) {
			((ListExpnItem) activity).onActionClick(position);
		} else if (activity instanceof ListTaskItem) {
			((ListTaskItem) activity).onActionClick(position);
		}
	}
	
	public void hide() {
		rootLayout.setVisibility(View.GONE);
	}
	
	public void show() {
		rootLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Stores the values in the public fields and shows them as, for example, 3 / 10.
	 */
	public void setCounter(int current, int total) {
		currentIndex = current; 
		totalCount = total;
		
		final String text = currentIndex + " / " + totalCount;
		counterText.setText(text);
	}
}
