/*
 * Binds each row of a header cursor to a list row view, showing the title and item count and,
 * depending on the detail level, the total amount and creation time. For every bound row it runs a
 * separate item query through its own ExpenseManager and sums the cents, so binding cost grows
 * with the items per list.
 */
package com.britenex.mellezo.mod.expn;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

public class HeaderCursorAdapter extends ResourceCursorAdapter {

	private Context context;
	private ExpenseManager expenses;
	/**
	 * Level 0 shows the count only, level 1 adds the total and level 2 adds the creation date.
	 */
	private int detailLevel = 1;

	public HeaderCursorAdapter( Context context, int layout, Cursor c, DBAdapter dba, int details ) {
		super( context, layout, c );
		this.context = context;
		expenses = new ExpenseManager( context, dba );
		detailLevel = details;
	}

	@Override
	public void bindView( View view, Context context, Cursor cursor ) {

		// The holder is cached in the view tag, so visibility is set only the first time a view is
		// bound; a recycled view keeps the setup it had then.
		HeaderViewHolder holder = (HeaderViewHolder)view.getTag();
		if ( holder == null ) {
			holder = new HeaderViewHolder();
			view.setTag( holder );
			holder.label = (TextView)view.findViewById( R.id.tv_label );
			holder.date = (TextView)view.findViewById( R.id.tv_date );
			holder.count = (TextView)view.findViewById( R.id.tv_01 );
			holder.total = (TextView)view.findViewById( R.id.tv_02 );

			if ( detailLevel == 0 ) {
				holder.total.setVisibility(View.GONE);
				holder.date.setVisibility(View.GONE);

			} else {
				holder.total.setVisibility(View.VISIBLE);
				if ( detailLevel > 1 )
					holder.date.setVisibility(View.VISIBLE);
				else
					holder.date.setVisibility(View.GONE);
			}

		}

		long id = cursor.getLong( 0 ); //idColumn
		String label = cursor.getString( 1 ); //nameColumn
		long created = cursor.getLong( 2 ); //createdColumn

		// Only the amount is needed: column 1 of this query is read as cents.
		Cursor amtCursor = expenses.queryItemsSorted( new String[]{ "_id", "inte02" }, id, "", null );
		int count = amtCursor.getCount();
		long cents = 0;
		long totalCents = 0;
		for ( int i = 0; i < count; i++ ) {
			amtCursor.moveToPosition( i );
			cents = amtCursor.getLong( 1 );
			totalCents = totalCents + cents;
		}
		amtCursor.close();
		// For example, items of 250, 100 and 1000 cents sum to 1350 cents, which is converted to
		// dollars before formatting with no currency symbol.
		double total = AppUtils.centsToDollars( totalCents );
		String text1 = AppUtils.formatCurrency( MyApp.language, "", total );
		String text2 = "";
		if ( detailLevel == 2 ) {
			text2 = DateFormatter.formatDateTime( this.context, created, MyApp.dateFormat, MyApp.timeFormat, "EE", "h:mm", true, true, true );
		}

		if ( detailLevel == 0 ) {
			holder.count.setText( ""+count );
		} else if ( detailLevel == 1 ) {
			holder.count.setText( ""+count );
			holder.total.setText( text1 );
		} else {
			holder.count.setText( ""+count );
			holder.total.setText( text1 );
			holder.date.setText( text2 );
		}

		holder.label.setText( label.trim() );

		// Counts above 99 get a smaller text size so they fit: 16sp up to 999 and 12sp beyond.
		// Smaller counts leave the size unchanged.
		if ( count > 99 && count <= 999 )
			holder.count.setTextSize( 16 ); //16sp
		else if ( count > 999 )
			holder.count.setTextSize( 12 ); //12sp

	}

}
