package com.britenex.mellezo.mod.task;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.britenex.mellezo.trial.ItemLauncher;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.launcher.ShareLauncher;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.DateFormatter;
import com.britenex.share.utils.FileUtils;
import com.torletor.share.mod.api.google.GoogleOAuth;

import java.io.File;
import java.util.Calendar;

/**
 * Task lists: add, rename, delete, list date, duplicate, share/export and home screen shortcut.
 */
public class ListTaskHeader extends android.support.v7.a.u {

	/**
	 * The tapped row index becomes sortOrder and also indexes TaskHelper.headerSortOrders, so both
	 * arrays must keep the same order and cover the same indexes.
	 */
	private static final String[] sortOptionNames = { "Title", "Newest first", "Oldest first" };

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Index into sortOptionNames and TaskHelper.headerSortOrders; read from preferences on every
	 * onResume with default 0, the "Title" row.
	 */
	int sortOrder;

	DBAdapter database;
	TaskHelper taskHelper;
	/**
	 * Replaced on each loadHeaders call; this class closes the old one first and closes the last
	 * one in onDestroy.
	 */
	Cursor headerCursor;
	private TaskHeaderAdapter headerAdapter;

	private ListView listView;
	private TextView emptyView;
	Toolbar toolbar;

	/**
	 * -1 means no list is selected; createTitleDialog and saveTitle treat -1 as creating a new
	 * list rather than renaming one.
	 */
	long selectedHeaderId = -1;
	int selectedPosition;
	String selectedTitle;
	/**
	 * Milliseconds; 0 means no date is set, and then showListDateDialog starts from now while
	 * startSend case 1 uses the current time.
	 */
	long selectedListDate;
	int selectedReminderFlag;
	long selectedReminderDate;
	EditText titleInput;
	EditText duplicateInput;
	DatePickerFragment datePickerDialog;

	// export and share
	int exportTarget; // 0 e-mail/text, 1 file in the export folder, 2 Google Drive
	int exportFormat; // ShareDialogs.fileExtensions index: 1 csv, 3 text
	String exportContent;
	String exportFileName;
	/**
	 * startExport resets resultCode to 0 and resultMessage to "" before each export thread starts,
	 * so a result from an earlier run is not read again.
	 */
	int resultCode;
	String resultMessage;
	ProgressDialog progressDialog;
	/**
	 * Export threads post their outcome to this handler; it is created with the activity, so it
	 * runs on the thread that built the activity.
	 */
	final Handler handler = new ExportResultHandler( this );
	GoogleOAuth authHelper;
	GoogleApiHelper uploader;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		prefsEditor = prefs.edit();

		database = new DBAdapter( this );
		// The database must be open before TaskHelper or loadHeaders use it; onDestroy closes it
		// after the cursor.
		database.open();
		taskHelper = new TaskHelper( this, database );
		authHelper = new GoogleOAuth( this );

		initViews();

		listView.setOnItemClickListener( new HeaderItemClickListener( this ) );
		listView.setOnCreateContextMenuListener( new HeaderContextMenuListener( this ) );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so loadHeaders always runs with the saved order; a stored
		// index outside headerSortOrders would make loadHeaders throw.
		sortOrder = prefs.getInt( "todo_sort_order", 0 );
		loadHeaders();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes an open date picker when the screen is left; showListDateDialog builds a new one
		// from selectedListDate the next time.
		if ( datePickerDialog != null ) datePickerDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it reads from.
		if ( headerCursor != null ) headerCursor.close();
		database.close();
		super.onDestroy();
	}

	public void initViews() {
		setContentView( R.layout.mod_task_list_header );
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

		setTitle( R.string.share_tasks );

		actionBar.a( new ColorDrawable( ThemeColors.colors[MyApp.themeIndex] ) );
	}

	final void loadHeaders() {
		// The previous cursor is closed before it is replaced, because each resume and each sort
		// change runs a new query.
		if ( headerCursor != null ) headerCursor.close();
		headerCursor = taskHelper.queryHeaders( DBAdapter.f001KeyColumns, TaskHelper.headerSortOrders[sortOrder] );
		headerAdapter = new TaskHeaderAdapter( this, R.layout.mod_task_list_header_detail, headerCursor, database, 2 );
		listView.setAdapter( headerAdapter );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );

		// Item ids 1, 2 and 31 are the cases onOptionsItemSelected switches on.
		menu.add( 0, 1, 1, R.string.share_add ).setIcon( R.drawable.ic_md_add_l ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( 0, 2, 2, R.string.share_export );
		menu.add( 0, 31, 3, R.string.share_sort_option );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 1: // new list
				// Reset to -1 so the title dialog opens in "new list" mode even after a
				// context-menu action selected a list.
				selectedHeaderId = -1;
				// removeDialog drops the cached managed dialog, so showDialog calls onCreateDialog
				// again with the current fields; without it the first dialog would come back with
				// its old title and text.
				removeDialog( 1 );
				showDialog( 1 );
				break;
			case 2: // all lists to a csv file in the export folder
				exportAllToFile();
				break;
			case 31:
				removeDialog( 16 );
				showDialog( 16 );
				break;
		}
		// Every id is also handed to the superclass, whether or not it was handled above.
		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		// Every action here works on the list held in selectedHeaderId, selectedTitle and
		// selectedListDate.
		switch ( item.getItemId() ) {
			case 100: // rename
				removeDialog( 1 );
				showDialog( 1 );
				break;
			case 101: // delete
				removeDialog( 2 );
				showDialog( 2 );
				break;
			case 102: // list date
				showListDateDialog();
				break;
			case 103: // duplicate
				removeDialog( 3 );
				showDialog( 3 );
				break;
			case 104: // share
				showShareDialog();
				break;
			case 105: // home screen shortcut
				// Each list gets its own shortcut id, e.g. list 42 gives "task_42"; the intent
				// reopens ListTaskItem with the same extra key that saveTitle uses.
				ItemLauncher.launch( this, new Intent( this, ListTaskItem.class ).putExtra( "mSelectedHeaderId", selectedHeaderId ), "task_" + selectedHeaderId, selectedTitle );
				break;
		}
		// Returns true for all ids, so the menu event ends here.
		return true;
	}

	@Override
	protected Dialog onCreateDialog( int id ) {
		switch ( id ) {
			case 1:
				return createTitleDialog();
			case 2:
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_m_task_delete_list )
					.setMessage( "The list \"" + selectedTitle + "\" and all its items will be deleted." )
					.setPositiveButton( R.string.share_ok, new DeleteListListener( this ) )
					.setNegativeButton( R.string.share_cancel, null )
					.create();
			case 3:
				return createDuplicateDialog();
			case 16:
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_sort_option )
					.setSingleChoiceItems( sortOptionNames, sortOrder, new HeaderSortListener( this ) )
					.create();
		}
		return null;
	}

	public AlertDialog createTitleDialog() {
		View textEntryView = LayoutInflater.from( this ).inflate( R.layout.diag_et1, null );
		titleInput = (EditText)textEntryView.findViewById( R.id.et_01 );

		String dlgTitle;
		// -1 opens an empty "New task list" dialog; any other id opens the rename dialog prefilled
		// with selectedTitle.
		if ( selectedHeaderId == -1 ) {
			dlgTitle = "New task list";
			titleInput.setText( "" );
		} else {
			dlgTitle = getString( R.string.share_m_task_rename_list );
			titleInput.setText( selectedTitle );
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
		// The copy's default name is the selected title plus " (copy)", e.g. "Groceries" becomes
		// "Groceries (copy)".
		duplicateInput.setText( selectedTitle + " (copy)" );

		return new AlertDialog.Builder( this )
			.setTitle( R.string.share_m_task_duplicate_list )
			.setView( textEntryView )
			.setPositiveButton( R.string.share_save, new DuplicateListListener( this, duplicateInput ) )
			.setNegativeButton( R.string.share_cancel, null )
			.create();
	}

	/** Saves the title dialog: a new list (opened at once), or the new name of the selected list. */
	final void saveTitle() {
		// The title is trimmed, so an input of only spaces counts as empty and is rejected with a
		// toast.
		String title = titleInput.getText().toString().trim();
		if ( title.length() == 0 ) {
			Toast.makeText( this, R.string.share_no_title, Toast.LENGTH_SHORT ).show();
			return;
		}

		if ( selectedHeaderId == -1 ) {
			long newId = taskHelper.addHeader( title, System.currentTimeMillis() );
			// An id above 0 counts as success; the cursor is requeried so the new list appears,
			// then ListTaskItem opens it straight away.
			if ( newId > 0 ) {
				headerCursor.requery();
				Intent i = new Intent( this, ListTaskItem.class );
				i.putExtra( "mSelectedHeaderId", newId );
				startActivity( i );
			} else
				Toast.makeText( this, R.string.share_creation_failed, Toast.LENGTH_SHORT ).show();
		} else {
			// A count above 0 means the row was renamed; selectedTitle is updated so later dialogs
			// and toasts show the new name.
			if ( database.updateTaskName( selectedHeaderId, title ) > 0 ) {
				selectedTitle = title;
				headerCursor.requery();
			} else
				Toast.makeText( this, R.string.share_update_failed, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * which is the row index from the sort dialog; it is committed at once and the list is
	 * reloaded in the new order.
	 */
	final void setSortOrder( int which ) {
		sortOrder = which;
		prefsEditor.putInt( "todo_sort_order", which );
		prefsEditor.commit();
		loadHeaders();
	}

	public void showListDateDialog() {
		Calendar c = Calendar.getInstance();
		// With no date set, today is used as the start and also stored in selectedListDate.
		if ( selectedListDate > 0 ) c.setTimeInMillis( selectedListDate );
		else selectedListDate = c.getTimeInMillis();
		datePickerDialog = DatePickerFragment.newInstance( new DueDateSetListener( this ), c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), false );
		datePickerDialog.setOptions( true, false, true );
		datePickerDialog.show( getFragmentManager(), "mListDateDialog" );
	}

	/** Called by DueDateSetListener once the new list date is stored. */
	public void onListDateChanged() {
		// Shows the list title and its date, formatted with the app's date format.
		Toast.makeText( this, selectedTitle + ": " + DateFormatter.formatDate( MyApp.dateFormat, selectedListDate ), Toast.LENGTH_SHORT ).show();
	}

	public void showShareDialog() {
		// The order of these entries matches the positions 0 to 4 that startSend switches on.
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
		// Logged only when MyApp.debugMode is on.
		if ( MyApp.debugMode ) Log.e( "ListTaskHeader", "startSend: " + position + ", " + selectedHeaderId );

		ShareLauncher launcher = new ShareLauncher( this );
		switch ( position ) {
			case 0:
				// Target 0 (e-mail/text) with format 3 (text), as listed at the export fields.
				startExport( 0, 3 );
				break;
			case 1:
				// The calendar event lasts one hour from the list date, or from now if no date is
				// set; e.g. a date of 9:00 gives 9:00 to 10:00, with the list's items as text in
				// the event.
				long start = selectedListDate > 0 ? selectedListDate : System.currentTimeMillis();
				launcher.addCalendarEvent( start, start + DateUtils.HOUR_IN_MILLIS, selectedTitle,
						taskHelper.exportItems( 3, selectedHeaderId ), "" );
				break;
			case 2:
				Navigator.startUploaderBlogger( this, selectedHeaderId, getString( R.string.share_tasks ), selectedTitle,
						taskHelper.exportItems( 4, selectedHeaderId ), new String[0] );
				break;
			case 3:
				// For Google Drive the csv file (format 1) is built first; the upload follows
				// later through startUpload.
				startExport( 2, 1 );
				break;
			case 4:
				launcher.shareToTwitter( selectedTitle, taskHelper.exportItems( 3, selectedHeaderId ), null );
				break;
		}
	}

	/** Builds the text of the selected list (and the csv file) in ExportToSdcardThread; ExportResultHandler takes over. */
	final void startExport( int target, int format ) {
		exportTarget = target;
		exportFormat = format;
		resultCode = 0;
		resultMessage = "";
		// An indeterminate progress dialog that the user can cancel; the export itself runs on its
		// own thread.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.share_exporting ), true, true );
		new ExportToSdcardThread( this ).start();
	}

	/** Called by ExportResultHandler when the csv file for Google Drive is written. */
	final void startUpload() {
		// A new progress dialog for the upload phase is stored in the same field as the export
		// one.
		progressDialog = ProgressDialog.show( this, null, getString( R.string.share_exporting ), true, true );
		new ExportShareThread( this ).start();
	}

	/** Every list, as one csv file in the export folder. */
	final void exportAllToFile() {
		// Target 1 is a file in the export folder and format 1 is csv, per the export field
		// comments; unlike startExport, this runs on the UI thread.
		exportTarget = 1;
		exportFormat = 1;
		exportContent = taskHelper.exportAll( 1 );
		// The file name is filePrefixes[1], then the current time formatted with
		// ShareDialogs.dateFormat, then "." and the csv extension.
		exportFileName = ShareDialogs.filePrefixes[1] + ShareDialogs.dateFormat.format( System.currentTimeMillis() ) + "." + ShareDialogs.fileExtensions[exportFormat];
		String result = FileUtils.writeTextFile( new File( MyApp.exportDir, exportFileName ), exportContent, false, false );
		// writeTextFile returns a message string: one shorter than 7 characters, or one starting
		// with "Failed!", is shown as the error; anything else shows the success toast.
		if ( result.length() < 7 || result.substring( 0, 7 ).equals( "Failed!" ) )
			Toast.makeText( this, result, Toast.LENGTH_LONG ).show();
		else
			Toast.makeText( this, R.string.share_m_exp1_sdcard_success, Toast.LENGTH_LONG ).show();
	}

}
