/*
 * Binds the item rows of a list to row views showing description, creation time and amount. It
 * also keeps a list of selected cursor positions that decides each row's background.
 * toggleSelection adds or removes a position and forces a redraw; clearSelection empties the list
 * but redraws nothing by itself.
 */
package com.britenex.mellezo.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class ItemCursorAdapter extends ResourceCursorAdapter {

	private Context context;
	private List<Integer> selectedPositions;
	/**
	 * Level 0 hides the time line; any other value shows it.
	 */
	private int detailLevel = 1;

	public ItemCursorAdapter( Context context, int layout, Cursor c, int details ) {
		super( context, layout, c );
		this.context = context;
		selectedPositions = new ArrayList<Integer>();
		detailLevel = details;
	}

	@Override
	public void bindView( View view, Context context, Cursor cursor ) {

		// Visibility is set only when the holder is first created for a view.
		ItemViewHolder holder = (ItemViewHolder)view.getTag();
		if ( holder == null ) {
			holder = new ItemViewHolder();
			view.setTag( holder );
			holder.nameView = (TextView)view.findViewById( R.id.tv_01 );
			holder.detailView = (TextView)view.findViewById( R.id.tv_02 );
			holder.amountView = (TextView)view.findViewById( R.id.tv_03 );

			if ( detailLevel == 0 ) {
				holder.detailView.setVisibility(View.GONE);
			} else {
				holder.detailView.setVisibility(View.VISIBLE);
			}

		}

		String description = cursor.getString( 1 ); //nameColumn
		long amtCents = cursor.getLong( 3 ); //amtColumn
		long time = cursor.getLong( 5 ); //createdColumn
		String text2 = "";

		if ( MyApp.debugMode ) Log.e( "xxx", "Seq: "+AppUtils.plainDecimalFormat.format( amtCents ) );
		// A time of 0, as written when a date is cleared, leaves the time line empty.
		if ( time > 0 )
			text2 = DateFormatter.formatDateTime( this.context, time, MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", false, true, true );

		double amtDollars = AppUtils.centsToDollars( amtCents );
		String text3 = AppUtils.formatCurrency( MyApp.language, "", amtDollars );

		holder.nameView.setText( description );
		holder.detailView.setText( text2 );
		holder.amountView.setText( text3 );

		if ( selectedPositions != null ) {
			// For example, with positions 2 and 5 selected, only rows 2 and 5 get the pressed
			// background. Every other row is reset to normal, which matters because views are
			// recycled.
			Integer thisPosition = new Integer( cursor.getPosition() ); //CursorPosition -> Integer
			if ( selectedPositions.contains( thisPosition ) ) {
				view.setBackgroundResource( R.drawable.bt_gen_nnn_pressed );
			} else {
				view.setBackgroundResource( R.drawable.bt_gen_nnn_normal );
			}
		} else {
			view.setBackgroundResource( R.drawable.bt_gen_nnn_normal );
		}

	}

	/**
	 * Replaces the list rather than clearing it; rows change only at the next rebind.
	 */
	public void clearSelection() {
		selectedPositions = new ArrayList<Integer>();
	}

	public void toggleSelection( int selectedPosition ) {
		if ( MyApp.debugMode ) Log.e( "ExpnItemCursorAdapter", "position: "+selectedPosition );
		Integer posObj = new Integer( selectedPosition ); //CursorPosition -> Integer
		if ( selectedPositions.contains( posObj ) ) {
			// Passing an Integer object selects remove(Object), so the position value is removed,
			// not the element at that index.
			selectedPositions.remove( posObj );
		}
		else {
			selectedPositions.add( posObj );
		}
		if ( MyApp.debugMode ) Log.e( "ExpnItemCursorAdapter", "selected: "+AppUtils.joinIntegers( selectedPositions ) );
		// Forces a rebind so the new background shows at once.
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so changes made by the caller affect the adapter.
	 */
	public List<Integer> getSelectedPositions() { return selectedPositions ;}

}
