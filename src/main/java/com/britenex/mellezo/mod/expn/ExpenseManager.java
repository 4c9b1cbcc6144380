/*
 * Data layer for expense lists and their items, both stored as rows of one task table through
 * DBAdapter. Lists are inserted with status 2 and items with status 3, and an item carries its
 * header id as its group and its amount as whole cents. Insert and update calls take dollars and
 * convert them to cents. The build methods read rows back through cursors and turn them into CSV,
 * plain text or HTML. buildExport calls buildItemsExport once per list, which in turn uses
 * exportHeaderLine and formatRow, so a single mode value selects the format throughout.
 */
package com.britenex.mellezo.mod.expn;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.TextConstants;

public class ExpenseManager {

	private Context context;
	private DBAdapter database;

	/**
	 * Set by removeHeader and read by the caller afterwards; they hold the counts of the most
	 * recent removal only.
	 */
	public int headerDeleteCount = 0;
	public int itemDeleteCount = 0;
	/**
	 * Indexed by the saved expn_sort_order preference in buildExport, so a stored value must stay
	 * within 0..2. The first entry compares text01 case-insensitively (SQLite NOCASE).
	 */
	public static final String[] headerSortOrders = {
		"text01 COLLATE NOCASE",
		"inte04 DESC",
		"inte04 ASC"
	};
	/**
	 * Indexed by the saved expn_item_sort_order preference in buildItemsExport and
	 * buildHeaderSummary, so a stored value must stay within 0..4.
	 */
	public static final String[] itemSortOrders = {
		"text01 COLLATE NOCASE",
		"inte04 DESC",
		"inte04 ASC",
		"inte02 DESC",
		"inte02 ASC"
	};

	public ExpenseManager( Context context, DBAdapter database ) {
		this.context = context;
		this.database = database;
	}

	/**
	 * Inserts a list row with status 2 and the given creation time. It returns the row id from
	 * insertTask, which copyHeader treats as a failure when it is zero or less.
	 */
	public long addHeader( String title, long nowTime ) {
		long code = database.insertTask(
			title,
			0,
			0,
			0,
			0,
			nowTime,
			0,
			2
		);

		return code;
	}

	/**
	 * Creates a new list, then re-adds each item of the source list under it, using the current
	 * time as the creation time, so copies lose their original timestamps. Column 3 is read as
	 * cents and converted back to dollars because addItem expects dollars; for example, 1250 cents
	 * becomes 12.5, which addItem stores again as 1250. If the header insert fails, no items are
	 * copied and the failing id is returned.
	 */
	public long copyHeader( long headerId, String newTitle ) {
		long newHeaderId = addHeader( newTitle, System.currentTimeMillis() );
		if ( newHeaderId > 0 ) {
			Cursor cursor = queryItemsSorted( DBAdapter.f001ViewColumns, headerId, "", null );
			int itemCount = cursor.getCount();
			for ( int i = 0; i< itemCount; i++ ) {
				cursor.moveToPosition( i );
				String title = cursor.getString( 1 );
				long cents = cursor.getInt( 3 );
				addItem( newHeaderId, title, AppUtils.centsIntToDollars( (int)cents ), System.currentTimeMillis() );
			}
		}
		return newHeaderId;
	}

	/**
	 * Converts dollars to integer cents before storing, for example 3.75 to 375. The header id
	 * links the item to its list, and status 3 marks the row as an item.
	 */
	public long addItem( long headerId, String description, double amount, long created ) {
		int cents = AppUtils.dollarsToCentsInt( amount );
		return database.insertTask(
			description,
			0,
			0,
			cents,
			headerId,
			created,
			0,
			3
		);
	}
	/**
	 * Uses the long cents conversion and writes the description and cents through the
	 * name-and-priority update. It returns the number of rows changed.
	 */
	public int updateItem( long itemId, String description, double amount ) {
		long cents = AppUtils.dollarsToCents( amount );
		int changeCount = database.updateTaskNameAndPriority( itemId, description, cents );
		if ( MyApp.debugMode ) Log.e( "Expense", "Update expense item - item update count:" + changeCount );
		return changeCount;
	}
	/**
	 * Writes one cents amount to the rows grouped under the header and returns how many changed.
	 */
	public int updateItemsAmount( long headerId, double newAmount ) {
		long newCents = AppUtils.dollarsToCents( newAmount );
		int changeCount = database.updateGroupPriority( headerId, newCents );
		if ( MyApp.debugMode ) Log.e( "Expense", "Update expense item - item update count:" + changeCount );
		return changeCount;
	}
	/**
	 * Writes one timestamp to the rows grouped under the header; UpdateDateListener and
	 * UpdateTimeListener pass 0 when the date was cleared.
	 */
	public int updateItemsDate( long headerId, long newTime ) {
		int changeCount = database.updateGroupRemind( headerId, newTime );
		if ( MyApp.debugMode ) Log.e( "Expense", "Update expense item - item update count:" + changeCount );
		return changeCount;
	}
	/**
	 * Both counts are reset first, so a call never leaves counts from an earlier removal. Items
	 * are deleted before the header row itself.
	 */
	public void removeHeader( long headerId ) {

		headerDeleteCount = 0;
		itemDeleteCount = 0;

		itemDeleteCount = database.deleteTasksByGroup( headerId );
		headerDeleteCount = database.deleteTaskByIdQuick( headerId );

		if ( MyApp.debugMode ) Log.e( "Expense", "Remove expense header - item delete count:" + itemDeleteCount );
		if ( MyApp.debugMode ) Log.e( "Expense", "Remove expense header - header delete count:" + headerDeleteCount );
	}
	public int removeItem( long id ) {
		int changeCount = database.deleteTaskById( id );
		if ( MyApp.debugMode ) Log.e( "Expense", "Remove expense item - item delete count:" + changeCount );
		return changeCount;
	}

	public Cursor getHeader( long headerId ) {
		return database.queryTaskById( DBAdapter.f001NameColumns, headerId );
	}
	public Cursor queryHeaders( String[] columns, String filter ) {
		final int status = 2;
		return database.queryTasksByStatusOrder( columns, status, filter );
    }
	public Cursor queryItems( String[] columns, long headerId, String filter ) {
		final int status = 2;
		return database.queryOtherTasks( columns, status, headerId, filter );
	}
	/**
	 * A null filter becomes empty, while a null sortOrder is passed through as is, as copyHeader
	 * and HeaderCursorAdapter do.
	 */
	public Cursor queryItemsSorted( String[] columns, long headerId, String filter, String sortOrder ) {
		if ( filter == null )
			filter = "";

		final int status = 3; // item records
		return database.queryTasksByStatusAndGroup( columns, status, headerId, filter, sortOrder );
	}

	/**
	 * In CSV mode 1, a single column-name line starts the output, because buildItemsExport skips
	 * its per-list title line in that mode. Every other mode gets one title line per list instead.
	 */
	public String buildExport( int mode ) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		int sort = prefs.getInt( "expn_sort_order", 0 );

		String reply = "";
		StringBuffer buffer = new StringBuffer();

		if ( mode == 1 )
			buffer.append( exportHeaderLine( mode, "" ) );

		// The saved sort index selects the list order, and column 0 of each list row is its id for
		// the item export.
		Cursor cursor = queryHeaders( DBAdapter.f001NameColumns, headerSortOrders[sort] );
		int listCount = cursor.getCount();
		for( int i=0; i<listCount; i++ ) {
			cursor.moveToPosition( i );
			buffer.append( buildItemsExport( mode, cursor.getLong( 0 ) ) );
		}
		cursor.close();

		reply = buffer.toString();
		return reply;
	}

	/**
	 * Reads the list title first, then appends one formatted row per item, numbered from 1, in the
	 * saved item order. If the header row is missing, the title stays empty but the items are
	 * still exported.
	 */
	public String buildItemsExport( int mode, long headerId ) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		int sort = prefs.getInt( "expn_item_sort_order", 0 );
		String popText = "";
		String itemText = "";
		String amtText = "";
		String timeText = "";

		String reply = "";
		StringBuffer buffer = new StringBuffer();

		Cursor cursor = getHeader( headerId );
		if ( cursor.moveToFirst() )
			popText = cursor.getString( 1 );
		cursor.close();

		if ( mode != 1 )
			buffer.append( exportHeaderLine( mode, popText ) );

		cursor = queryItemsSorted( DBAdapter.f001ViewColumns, headerId, "", itemSortOrders[sort] );
		int listCount = cursor.getCount();
		for( int i=0; i<listCount; i++ ) {
			cursor.moveToPosition( i );
			itemText = cursor.getString( 1 ); //nameColumn
			long amtCents = cursor.getInt( 3 ); //amtColumn
			long timeL = cursor.getLong( 5 ); //createdColumn
			// The dollar value becomes text by plain string concatenation, without currency
			// formatting.
			amtText = ""+AppUtils.centsIntToDollars( (int)amtCents );
			timeText = AppUtils.isoDateTimeFormat.format( timeL );
			buffer.append( formatRow( mode, (long)i+1, popText, itemText, amtText, timeText ) );
		}
		cursor.close();

		reply = buffer.toString();
		return reply;
	}

	/**
	 * Returns null when the header row is not found. Otherwise it sums the item cents as an int,
	 * converts once to dollars and formats the total with the app currency symbol. Mode 0 gives
	 * labelled Title, Items and Total lines; any other mode gives the title followed by two
	 * prefixed lines, each ending in <br>.
	 */
	public String buildHeaderSummary( int mode, long headerId ) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( context );
		int sort = prefs.getInt( "expn_item_sort_order", 0 );
		String popText = "";
		long itemCents = 0;
		double itemAmount = 0;

		boolean error = false;
		String reply = null;

		Cursor cursor = getHeader( headerId );
		if ( cursor.moveToFirst() )
			popText = cursor.getString( 1 );
		else
			error = true;
		cursor.close();

		if ( !error ) {
			int totalItems = 0;
			cursor = queryItemsSorted( DBAdapter.f001ViewColumns, headerId, "", itemSortOrders[sort] );
			int listCount = cursor.getCount();
			for( int i=0; i<listCount; i++ ) {
				cursor.moveToPosition( i );
				itemCents = cursor.getInt( 3 ); //amtColumn
				totalItems = totalItems + (int)itemCents;
			}
			cursor.close();

			itemAmount = AppUtils.centsIntToDollars( totalItems );

			String totalText = AppUtils.formatCurrency( MyApp.language, MyApp.currencySymbol+" ", itemAmount );

			if ( mode == 0 ) {
				reply = "Title: "+popText+"<br>"+
						"Items: "+listCount+"<br>"+
						"Total: "+totalText+"<br>";
			} else {
				reply = popText+"<br>"+
						TextConstants.linePrefix+" "+listCount+" items<br>"+
						TextConstants.linePrefix+" "+totalText+"<br>";
			}
		}

		return reply;
	}

	/**
	 * Mode 1 gives the CSV column names ending in a newline, modes 0 and 3 a plain text title
	 * line, and mode 4 an HTML title line. Any other mode returns an empty string.
	 */
	public String exportHeaderLine( int mode, String popText ) {
		String reply = "";
		switch ( mode ) {
		case 1:
			reply = "\"expnListTitle\",\"expnItemNo\",\"expnItem\",\"expnAmount\",\"expnCreated\"\n";
			break;
		case 0:
		case 3:
			reply = "* Expense list: "+popText+"\n";
			break;
		case 4:
			reply = "* Expense list: "+popText+"<br>";
			break;
		}
		return reply;
	}

	/**
	 * CSV mode 1 quotes every field and doubles the quotes embedded in the title and item text, so
	 * a title 5" pipe is written as "5"" pipe". The text modes put the number, timestamp, currency
	 * symbol and amount before the item text and turn its line breaks into commas. Mode 4
	 * HTML-encodes the whole row.
	 */
	public String formatRow( int type, long iii, String col1, String col2, String col3, String col4 ) { //iii=item sequence, col1=list title, col2=item detail, col3=amount, col4=timestamp
		String reply = "";
		// Null title or item text is treated as empty so that replace can run.
		if ( col1 == null ) col1 = "";
		if ( col2 == null ) col2 = "";
		StringBuilder builder = new StringBuilder();
		switch ( type ) {
		case 1:
			reply = "\""+col1.replace( "\"", "\"\"" )+"\",\""+iii+"\",\""+col2.replace( "\"", "\"\"" )+"\",\""+col3+"\",\""+col4+"\"\n";
			break;
		case 0:
		case 3:
			builder.append( iii+". "+col4+". "+MyApp.currencySymbol+col3+", "+col2.replace( "\n", ", " ) );
			builder.append( "\n" );
			reply = builder.toString();
			break;
		case 4:
			builder.append( TextUtils.htmlEncode( iii+". "+col4+". "+MyApp.currencySymbol+col3+", "+col2.replace( "\n", ", " ) ) );
			builder.append( "<br>" );
			reply = builder.toString();
			break;
		}
		return reply;
	}

}
