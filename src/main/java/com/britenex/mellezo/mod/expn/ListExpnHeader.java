/*
 * Shows the expense lists from a cursor sorted by a saved preference and routes each action on a
 * list. Tapping a row opens ListExpnItem; the options and context menus open numbered dialogs or
 * the share choices. Building the context menu loads the row's id, title and creation time into
 * selectedHeaderId, listTitle and selectedCreated, which the dialogs and share paths read later. A
 * selectedHeaderId of -1 means a new list or all lists. Export runs through ExportThread and
 * ExportHandler, plus finishExport and DriveUploadThread for Drive, and they pass results through
 * the export fields.
 */
package com.britenex.mellezo.mod.expn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.launcher.ShareLauncher;
import com.britenex.share.mod.theme.ThemeColors;
import com.torletor.share.mod.api.google.GoogleOAuth;

/**
 * Expense lists: add, rename, duplicate, delete, share and export.
 */
public class ListExpnHeader extends android.support.v7.a.u {

	/**
	 * Indexes match ExpenseManager.headerSortOrders, because the chosen index is saved as
	 * sortOrder and used there directly.
	 */
	private static final String[] sortOptionNames = { "Title", "Newest first", "Oldest first" };

	private SharedPreferences prefs;
	/**
	 * Kept for the life of the activity; setSortOrder commits through it.
	 */
	SharedPreferences.Editor prefsEditor;
	int sortOrder;

	DBAdapter database;
	ExpenseManager expenseManager;
	Cursor headerCursor;
	private HeaderCursorAdapter headerAdapter;

	private ListView listView;
	private TextView emptyView;
	Toolbar toolbar;

	/**
	 * -1 means no single list: a new list in the title dialog, or all lists in the export.
	 */
	long selectedHeaderId = -1;
	int selectedPosition;
	/**
	 * Creation time of the context-menu list, read from column 2; when positive, it is used as the
	 * calendar event start.
	 */
	long selectedCreated;
	String listTitle;
	EditText titleInput;
	EditText duplicateInput;

	// export and share
	String exportFileName;
	String exportMessage;
	String exportText;
	int exportAction; // 0 toast, 1 e-mail, 2 finish (upload to Google Drive)
	int exportFormat; // ShareDialogs.fileExtensions index: 1 csv, 3 text, 4 html
	int exportErrorCode;
	ProgressDialog progressDialog;
	/**
	 * ExportThread and DriveUploadThread post their result messages 1 and 2 here.
	 */
	final Handler handler = new ExportHandler( this );
	/**
	 * Its access token is shared with DriveUploadThread, which refreshes it when empty.
	 */
	GoogleOAuth authHelper;
	GoogleApiHelper uploader;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		prefsEditor = prefs.edit();

		// This one connection stays open until onDestroy and is shared by ExpenseManager and the
		// list adapter.
		database = new DBAdapter( this );
		database.open();
		expenseManager = new ExpenseManager( this, database );
		authHelper = new GoogleOAuth( this );

		initViews();

		// Registered after initViews, because initViews creates listView.
		listView.setOnItemClickListener( new HeaderOpenListener( this ) );
		registerForContextMenu( listView );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume and the list reloaded, so the cursor is rebuilt each time the
		// activity returns; the default 0 sorts by title.
		sortOrder = prefs.getInt( "expn_sort_order", 0 );
		loadHeaders();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it reads from.
		if ( headerCursor != null ) headerCursor.close();
		database.close();
		super.onDestroy();
	}

	public void initViews() {
		setContentView( R.layout.mod_expn_list_header );
		setupToolbar();

		listView = (ListView)findViewById( R.id.lv_01 );
		emptyView = (TextView)findViewById( R.id.tv_empty );
		listView.setEmptyView( emptyView );
	}

	public void setupToolbar() {
		toolbar = (Toolbar)findViewById( R.id.toolbar );
		a( toolbar );

		android.support.v7.a.a_2 actionBar = h();
		actionBar.a( false );

		setTitle( R.string.share_expenses );

		actionBar.a( new ColorDrawable( ThemeColors.colors[MyApp.themeIndex] ) );
	}

	final void loadHeaders() {
		// Closes the previous cursor before replacing it; a new adapter is built each time instead
		// of swapping cursors.
		if ( headerCursor != null ) headerCursor.close();
		// sortOrder must be a valid index of headerSortOrders, as set by the sort dialog.
		headerCursor = expenseManager.queryHeaders( DBAdapter.f001NameColumns, ExpenseManager.headerSortOrders[sortOrder] );
		headerAdapter = new HeaderCursorAdapter( this, R.layout.mod_expn_list_header_detail, headerCursor, database, 2 );
		listView.setAdapter( headerAdapter );
	}

	final void openList( long headerId ) {
		Intent i = new Intent( this, ListExpnItem.class );
		// ListExpnItem reads this extra in onCreate to pick its list.
		i.putExtra( "mSelectedHeaderId", headerId );
		startActivity( i );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );

		// Item ids 1, 2 and 31 are matched in onOptionsItemSelected.
		menu.add( 0, 1, 1, R.string.share_add ).setIcon( R.drawable.ic_md_add_l ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( 0, 2, 2, R.string.share_export );
		menu.add( 0, 31, 3, R.string.share_sort_option );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 1: // new list
				// -1 makes createTitleDialog build the empty new-list form.
				selectedHeaderId = -1;
				// removeDialog before showDialog makes onCreateDialog rebuild the dialog, so it
				// shows the current selection instead of a cached one.
				removeDialog( 1 );
				showDialog( 1 );
				break;
			case 2: // all lists to a csv file in the export folder
				selectedHeaderId = -1;
				listTitle = ShareDialogs.exportTitles[2];
				// Action 0 with format 1; because selectedHeaderId is -1, ExportThread builds
				// every list.
				startExport( 0, 1 );
				break;
			case 31:
				removeDialog( 16 );
				showDialog( 16 );
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo ) {
		super.onCreateContextMenu( menu, v, menuInfo );

		AdapterView.AdapterContextMenuInfo info;
		// Menus from views other than an adapter view carry another info type, and then no items
		// are added.
		try {
			info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		} catch ( ClassCastException e ) {
			return;
		}

		selectedPosition = info.position;
		// Columns 0 to 2 are read as id, title and created time, so DBAdapter.f001NameColumns,
		// used by loadHeaders, must keep that order.
		headerCursor.moveToPosition( selectedPosition );
		selectedHeaderId = headerCursor.getLong( 0 );
		listTitle = headerCursor.getString( 1 );
		selectedCreated = headerCursor.getLong( 2 );

		menu.setHeaderTitle( listTitle );
		// Ids 100, 101, 103 and 104 are handled in onContextItemSelected.
		menu.add( 0, 100, 0, R.string.share_rename );
		menu.add( 0, 101, 0, R.string.share_delete );
		menu.add( 0, 103, 0, R.string.share_duplicate );
		menu.add( 0, 104, 0, R.string.share_share );
	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 100:
				removeDialog( 1 );
				showDialog( 1 );
				break;
			case 101:
				removeDialog( 2 );
				showDialog( 2 );
				break;
			case 103:
				removeDialog( 3 );
				showDialog( 3 );
				break;
			case 104:
				showShareDialog();
				break;
		}
		// Returns true for every item, so the menu selection ends here.
		return true;
	}

	@Override
	protected Dialog onCreateDialog( int id ) {
		switch ( id ) {
			case 1:
				return createTitleDialog();
			case 2:
				// Built with the listTitle current when the dialog is rebuilt; OK is handed to
				// DeleteListListener.
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_delete )
					.setMessage( "The list \"" + listTitle + "\" and all its items will be deleted." )
					.setPositiveButton( R.string.share_ok, new DeleteListListener( this ) )
					.setNegativeButton( R.string.share_cancel, null )
					.create();
			case 3:
				return createDuplicateDialog();
			case 16:
				// The current sortOrder is pre-checked; HeaderSortListener dismisses the dialog
				// and applies the choice.
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_sort_option )
					.setSingleChoiceItems( sortOptionNames, sortOrder, new HeaderSortListener( this ) )
					.create();
		}
		// Other ids get no dialog.
		return null;
	}

	public AlertDialog createTitleDialog() {
		View textEntryView = LayoutInflater.from( this ).inflate( R.layout.diag_et1, null );
		titleInput = (EditText)textEntryView.findViewById( R.id.et_01 );

		String dlgTitle;
		// selectedHeaderId picks the mode: -1 gives an empty field, and rename pre-fills the
		// current title.
		if ( selectedHeaderId == -1 ) {
			dlgTitle = "New expense list";
			titleInput.setText( "" );
		} else {
			dlgTitle = "Rename list";
			titleInput.setText( listTitle );
		}

		return new AlertDialog.Builder( this )
			.setTitle( dlgTitle )
			.setView( textEntryView )
			.setPositiveButton( R.string.share_save, new HeaderTitleListener( this ) )
			.setNegativeButton( R.string.share_cancel, null )
			.create();
	}

	public AlertDialog createDuplicateDialog() {
		View textEntryView = LayoutInflater.from( this ).inflate( R.layout.diag_et1, null );
		duplicateInput = (EditText)textEntryView.findViewById( R.id.et_01 );
		// Pre-filled with the title plus " (copy)", so "Food" becomes "Food (copy)";
		// DuplicateListListener reads this input.
		duplicateInput.setText( listTitle + " (copy)" );

		return new AlertDialog.Builder( this )
			.setTitle( R.string.share_duplicate )
			.setView( textEntryView )
			.setPositiveButton( R.string.share_save, new DuplicateListListener( this, duplicateInput ) )
			.setNegativeButton( R.string.share_cancel, null )
			.create();
	}

	/** Saves the title dialog: a new list, or the new name of the selected list. */
	final void saveTitle() {
		// Trimmed, so a title of only spaces counts as empty and is refused.
		String title = titleInput.getText().toString().trim();
		if ( title.length() == 0 ) {
			Toast.makeText( this, R.string.share_no_title, Toast.LENGTH_SHORT ).show();
			return;
		}

		if ( selectedHeaderId == -1 ) {
			// Created with the current time; a positive id means success, and the list view is
			// refreshed before the new list opens.
			long newId = expenseManager.addHeader( title, System.currentTimeMillis() );
			if ( newId > 0 ) {
				headerCursor.requery();
				openList( newId );
			} else
				Toast.makeText( this, R.string.share_creation_failed, Toast.LENGTH_SHORT ).show();
		} else {
			// A count above 0 means the row changed; listTitle follows, so later dialogs show the
			// new name.
			if ( database.updateTaskName( selectedHeaderId, title ) > 0 ) {
				listTitle = title;
				headerCursor.requery();
			} else
				Toast.makeText( this, R.string.share_update_failed, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * Saved before reloading, so onResume reads the same order next time.
	 */
	final void setSortOrder( int which ) {
		sortOrder = which;
		prefsEditor.putInt( "expn_sort_order", which );
		// commit writes synchronously on the calling thread.
		prefsEditor.commit();
		loadHeaders();
	}

	public void showShareDialog() {
		// Five entries in the order e-mail, calendar, Blogger, Drive and Twitter, matching the
		// position cases of startSend.
		final SearchLink[] shareChoice = {
			new SearchLink( ShareDialogs.sendOptions[0], R.drawable.ic_launcher_email ),
			new SearchLink( ShareDialogs.sendOptions[1], R.drawable.ic_launcher_calender ),
			new SearchLink( ShareDialogs.sendOptions[2], R.drawable.logo_blogger ),
			new SearchLink( ShareDialogs.sendOptions[3], R.drawable.logo_gdrive ),
			new SearchLink( ShareDialogs.sendOptions[4], R.drawable.logo_twitter )
		};
		ShareDialogs.showSendDialog( this, shareChoice );
	}

	/** Share the selected list: 0 e-mail/text, 1 calendar, 2 Blogger, 3 Google Drive, 4 Twitter. */
	public void startSend( int position ) {
		if ( MyApp.debugMode ) Log.e( "ListExpnHeader", "startSend: " + position + ", " + selectedHeaderId );

		ShareLauncher launcher = new ShareLauncher( this );
		switch ( position ) {
			case 0:
				// Action 1 with format 3; ExportThread keeps format 3 as text only and writes no
				// file.
				startExport( 1, 3 );
				break;
			case 1:
				// Falls back to now when the created time is 0 or less; the event lasts one hour.
				long start = selectedCreated > 0 ? selectedCreated : System.currentTimeMillis();
				launcher.addCalendarEvent( start, start + DateUtils.HOUR_IN_MILLIS, listTitle,
						expenseManager.buildItemsExport( 3, selectedHeaderId ), "" );
				break;
			case 2:
				Navigator.startUploaderBlogger( this, selectedHeaderId, getString( R.string.share_expenses ), listTitle,
						expenseManager.buildItemsExport( 4, selectedHeaderId ), new String[0] );
				break;
			case 3:
				// Drive first writes a csv file (action 2, format 1); finishExport uploads it
				// afterwards.
				startExport( 2, 1 );
				break;
			case 4:
				launcher.shareToTwitter( listTitle, expenseManager.buildItemsExport( 3, selectedHeaderId ), null );
				break;
		}
	}

	/** Builds the export text (and file, unless text) in a thread; ExportHandler takes over with message 1. */
	final void startExport( int action, int format ) {
		// Reset before the thread starts, because ExportThread and the handler read these fields
		// from the activity.
		exportAction = action;
		exportFormat = format;
		exportErrorCode = 0;
		exportMessage = "";
		// Shown before the thread starts; the last two arguments make it indeterminate and
		// cancelable.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.share_exporting ), true, true );
		new ExportThread( this ).start();
	}

	/** The export file is written: upload it to Google Drive; ExportHandler shows the result (message 2). */
	public void finishExport() {
		// A failed file write stops here with its message in a long toast, and no upload is tried.
		if ( exportErrorCode != 0 ) {
			Toast.makeText( this, exportMessage, Toast.LENGTH_LONG ).show();
			return;
		}
		// Replaces the field's dialog reference; DriveUploadThread resets the error code before
		// uploading.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.share_exporting ), true, true );
		new DriveUploadThread( this ).start();
	}

}
