/*
 * Shows and edits the items of one expense list, whose id comes from the mSelectedHeaderId extra.
 * Tapping a row opens the edit dialog in normal mode, or toggles its selection in multi-select
 * mode (viewMode 1), where a selection bar replaces the toolbar and the add row. Menus and
 * numbered dialogs act on the selectedItem fields; every change is followed by requery and
 * updateHeaderInfo so the rows and the summary agree. Updates to all items pass through
 * pendingUpdate, newItemsAmount and groupDate before a confirmation dialog.
 */
package com.britenex.mellezo.mod.expn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.IconRowHolder;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The items of one expense list (extra mSelectedHeaderId).
 */
public class ListExpnItem extends android.support.v7.a.u {

	/**
	 * The chosen index is saved as detailLevel and passed to ItemCursorAdapter.
	 */
	private static final String[] detailLevelNames = { "Name and amount", "Name, amount and date" };
	/**
	 * Indexes match ExpenseManager.itemSortOrders, because refreshList uses sortOrder there
	 * directly.
	 */
	private static final String[] sortOptionNames = { "Name", "Newest first", "Oldest first", "Largest amount first", "Smallest amount first" };

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	int detailLevel;
	int sortOrder;

	DBAdapter database;
	ExpenseManager expenseManager;
	Cursor itemCursor;
	private ItemCursorAdapter itemAdapter;

	/**
	 * Stays 0 when the activity starts without extras.
	 */
	long headerId;
	String headerTitle = "";

	// 0 = normal, 1 = multi-select
	int viewMode = 0;

	int selectedPosition;
	long selectedItemId;
	String selectedItemName;
	/**
	 * In currency units, converted from the cents in column 3 by AppUtils.centsToDollars.
	 */
	double selectedItemAmount;
	long selectedItemCreated;

	/**
	 * Date chosen for one item; showItemTimeDialog starts its picker at this time.
	 */
	long pickedDate;
	/**
	 * Date chosen for all items; 0 or less shows "Date: none" in the confirmation.
	 */
	long groupDate;
	/**
	 * Amount for all items, used when pendingUpdate is 23.
	 */
	double newItemsAmount;
	int pendingUpdate; // 23 = one amount for all items, 24 = one date for all items

	DatePickerFragment itemDateDialog;
	DatePickerFragment groupDateDialog;
	private TimePickerDialog itemTimeDialog;
	private TimePickerDialog groupTimeDialog;

	Toolbar toolbar;
	private TextView headerView;
	private ListView listView;
	private LinearLayout addLayout;
	EditText itemNameInput;
	EditText itemAmountInput;
	EditText editNameInput;
	EditText editAmountInput;
	private IconRowHolder selectionBar;

	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );

		Bundle extras = getIntent().getExtras();
		if ( extras != null ) headerId = extras.getLong( "mSelectedHeaderId" );

		prefs = PreferenceManager.getDefaultSharedPreferences( this );
		prefsEditor = prefs.edit();
		// The default detail level 1 adds the date, and the default sort 0 is by name.
		detailLevel = prefs.getInt( "expn_item_detail_level", 1 );
		sortOrder = prefs.getInt( "expn_item_sort_order", 0 );

		database = new DBAdapter( this );
		database.open();
		expenseManager = new ExpenseManager( this, database );

		// Read before initViews, because setupToolbar sets the title from headerTitle; if no row
		// matches, the title stays empty.
		Cursor c = expenseManager.getHeader( headerId );
		if ( c.moveToFirst() ) headerTitle = c.getString( 1 );
		c.close();

		initViews();

		listView.setOnItemClickListener( new ItemOpenListener( this ) );
		listView.setOnCreateContextMenuListener( new ItemContextMenuListener( this ) );

		// Loaded only after initViews has created the list and header views.
		refreshList();
		updateHeaderInfo();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the two date pickers are dismissed on pause.
		if ( itemDateDialog != null ) itemDateDialog.dismiss();
		if ( groupDateDialog != null ) groupDateDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		// The cursor is closed before the database it reads from.
		if ( itemCursor != null ) itemCursor.close();
		database.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The first back press leaves multi-select mode; the next one closes the activity.
		if ( viewMode == 1 ) toggleSelectionMode();
		else super.onBackPressed();
	}

	public void initViews() {
		setContentView( R.layout.mod_expn_list_item );
		setupToolbar();

		LinearLayout selLayout = (LinearLayout)findViewById( R.id.ll_sb );
		// Hidden until toggleSelectionMode shows it.
		selectionBar = new IconRowHolder( this, selLayout, IconRowHolder.iconIds );
		selectionBar.hide();

		headerView = (TextView)findViewById( R.id.tv_title );
		listView = (ListView)findViewById( R.id.lv_01 );
		addLayout = (LinearLayout)findViewById( R.id.ll_11 );
		itemNameInput = (EditText)findViewById( R.id.et_01 );
		itemAmountInput = (EditText)findViewById( R.id.et_02 );
		Button addButton = (Button)findViewById( R.id.bt_01 );
		addButton.setOnClickListener( new AddItemClickListener( this ) );
	}

	public void setupToolbar() {
		toolbar = (Toolbar)findViewById( R.id.toolbar );
		a( toolbar );

		android.support.v7.a.a_2 actionBar = h();
		actionBar.a( false );

		setTitle( headerTitle );

		actionBar.a( new ColorDrawable( ThemeColors.colors[MyApp.themeIndex] ) );
	}

	/** Reloads the items with the current sort order and detail level. */
	public void refreshList() {
		// Closes the old cursor first; a new adapter is built for the new cursor and detail level.
		if ( itemCursor != null ) itemCursor.close();
		// sortOrder must be a valid index of itemSortOrders, as set by the sort dialog.
		itemCursor = expenseManager.queryItemsSorted( DBAdapter.f001ViewColumns, headerId, "", ExpenseManager.itemSortOrders[sortOrder] );
		itemAdapter = new ItemCursorAdapter( this, R.layout.mod_expn_list_item_detail, itemCursor, detailLevel );
		listView.setAdapter( itemAdapter );
	}

	/** Title, item count and total of the list. */
	public void updateHeaderInfo() {
		// Mode 0 of buildHeaderSummary returns HTML, rendered through Html.fromHtml; null clears
		// the view.
		String summary = expenseManager.buildHeaderSummary( 0, headerId );
		if ( summary != null ) headerView.setText( Html.fromHtml( summary ) );
		else headerView.setText( "" );
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu ) {
		super.onCreateOptionsMenu( menu );

		// Ids 0, 1, 2, 31 and 32 are matched in onOptionsItemSelected.
		menu.add( 0, 0, 0, R.string.share_select ).setIcon( R.drawable.ic_md_check_l ).setShowAsAction( MenuItem.SHOW_AS_ACTION_IF_ROOM );
		menu.add( 0, 1, 1, "Set amount for all" );
		menu.add( 0, 2, 2, "Set date for all" );
		menu.add( 0, 32, 3, R.string.share_display_option );
		menu.add( 0, 31, 4, R.string.share_sort_option );
		return true;
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 0:
				toggleSelectionMode();
				break;
			case 1:
				// removeDialog first, so onCreateDialog rebuilds the dialog with a fresh input
				// field.
				removeDialog( 23 );
				showDialog( 23 );
				break;
			case 2:
				// The date picker is a fragment, not a numbered dialog, so it is shown directly.
				showGroupDateDialog();
				break;
			case 31:
				removeDialog( 16 );
				showDialog( 16 );
				break;
			case 32:
				removeDialog( 15 );
				showDialog( 15 );
				break;
		}
		return super.onOptionsItemSelected( item );
	}

	@Override
	public boolean onContextItemSelected( MenuItem item ) {
		switch ( item.getItemId() ) {
			case 102: // move to another list
				removeDialog( 2 );
				showDialog( 2 );
				break;
			case 103: // change the date
				showItemDateDialog();
				break;
			case 104: // duplicate
				// The copy keeps the selected item's name, amount and created time; a positive id
				// means success.
				if ( expenseManager.addItem( headerId, selectedItemName, selectedItemAmount, selectedItemCreated ) > 0 ) {
					itemCursor.requery();
					updateHeaderInfo();
				} else
					Toast.makeText( this, R.string.share_creation_failed, Toast.LENGTH_SHORT ).show();
				break;
			case 105: // delete
				// removeItem returns a count, and 0 means nothing was deleted.
				if ( expenseManager.removeItem( selectedItemId ) > 0 ) {
					itemCursor.requery();
					updateHeaderInfo();
				} else
					Toast.makeText( this, R.string.share_delete_failed, Toast.LENGTH_SHORT ).show();
				break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog( int id ) {
		switch ( id ) {
			case 1:
				return createEditDialog();
			case 2:
				return createMoveDialog();
			case 12:
				// Confirmation for the selection bar's delete; OK goes to SelectedItemsListener
				// with argument 1.
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_delete )
					.setMessage( "Selected items will be deleted." )
					.setPositiveButton( R.string.share_ok, new SelectedItemsListener( this, 1 ) )
					.setNegativeButton( R.string.share_cancel, null )
					.create();
			case 15:
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_display_option )
					.setSingleChoiceItems( detailLevelNames, detailLevel, new DetailLevelListener( this ) )
					.setPositiveButton( R.string.share_close, null )
					.create();
			case 16:
				return new AlertDialog.Builder( this )
					.setTitle( R.string.share_sort_option )
					.setSingleChoiceItems( sortOptionNames, sortOrder, new ItemSortListener( this ) )
					.create();
			case 23:
				return createAmountDialog();
		}
		return null;
	}

	/** Name and amount of the selected item. */
	public AlertDialog createEditDialog() {
		// Pre-filled from the selected item; saveEditedItem reads both fields back.
		View view = LayoutInflater.from( this ).inflate( R.layout.mod_expn_diag_et1, null );
		editNameInput = (EditText)view.findViewById( R.id.et_01 );
		editAmountInput = (EditText)view.findViewById( R.id.et_02 );
		editNameInput.setText( selectedItemName );
		editAmountInput.setText( AppUtils.plainDecimalFormat.format( selectedItemAmount ) );

		return new AlertDialog.Builder( this )
			.setTitle( R.string.share_edit )
			.setView( view )
			.setPositiveButton( R.string.share_save, new ItemEditListener( this ) )
			.setNegativeButton( R.string.share_cancel, null )
			.create();
	}

	/** One amount for every item of the list. */
	public AlertDialog createAmountDialog() {
		View view = LayoutInflater.from( this ).inflate( R.layout.mod_expn_reset_et1, null );
		// AmountInputListener receives the input field itself and reads it when OK is pressed.
		EditText amountInput = (EditText)view.findViewById( R.id.et_01 );

		return new AlertDialog.Builder( this )
			.setTitle( "Set amount for all" )
			.setView( view )
			.setPositiveButton( R.string.share_ok, new AmountInputListener( this, amountInput ) )
			.setNegativeButton( R.string.share_cancel, null )
			.create();
	}

	/** The other expense lists, to move the selected item to. */
	public AlertDialog createMoveDialog() {
		// Columns 0 and 1 of each row become the target id and name, in the order of
		// headerSortOrders[0].
		Cursor c = expenseManager.queryItems( DBAdapter.f001NameColumns, headerId, ExpenseManager.headerSortOrders[0] );
		int count = c.getCount();
		// Ids and names share indexes, so ItemMoveListener can map a tapped row back to its id.
		final long[] targetIds = new long[count];
		String[] targetNames = new String[count];
		for ( int i = 0; i < count; i++ ) {
			c.moveToPosition( i );
			targetIds[i] = c.getLong( 0 );
			targetNames[i] = c.getString( 1 );
		}
		// Closed once copied into the arrays, before the dialog is built.
		c.close();

		AlertDialog.Builder builder = new AlertDialog.Builder( this )
			.setTitle( R.string.share_m_task_move_item_to_other )
			.setNegativeButton( R.string.share_cancel, null );
		// With no rows a message replaces the choices, so only Cancel remains.
		if ( count == 0 ) builder.setMessage( "There is no other expense list." );
		else builder.setItems( targetNames, new ItemMoveListener( this, targetIds ) );
		return builder.create();
	}

	final void saveEditedItem() {
		// The name is taken as typed, not trimmed, and may be empty.
		String name = editNameInput.getText().toString();
		double amount;
		try {
			// Double.parseDouble accepts "12.5" or "1e2" but rejects "12,5", which ends at the
			// toast below.
			amount = Double.parseDouble( editAmountInput.getText().toString() );
		} catch ( NumberFormatException e ) { // refused, as in AmountInputListener
			Toast.makeText( this, "The amount is not a number", Toast.LENGTH_SHORT ).show();
			return;
		}
		if ( expenseManager.updateItem( selectedItemId, name, amount ) > 0 ) {
			itemCursor.requery();
			updateHeaderInfo();
		} else
			Toast.makeText( this, R.string.share_update_failed, Toast.LENGTH_SHORT ).show();
	}

	final void moveItems( long targetHeaderId ) {
		// Only selectedItemId is moved; count is the number of rows that updateTaskSchedule
		// reports.
		int count = database.updateTaskSchedule( selectedItemId, targetHeaderId );

		Toast.makeText( this, count + " " + getString( R.string.share_items_updated ), Toast.LENGTH_SHORT ).show();
		itemCursor.requery();
		updateHeaderInfo();
	}

	final void setSortOrder( int which ) {
		// Saved before reloading, so onCreate reads the same order next time.
		sortOrder = which;
		prefsEditor.putInt( "expn_item_sort_order", which );
		prefsEditor.commit();
		refreshList();
	}

	public void showItemDateDialog() {
		// Starts at the item's date, or at today when the item has none (0 or less).
		long base = selectedItemCreated > 0 ? selectedItemCreated : System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( base );
		// Calendar.MONTH is 0-based and is passed as it is.
		itemDateDialog = DatePickerFragment.newInstance( new ItemDateListener( this ), c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), false );
		itemDateDialog.setOptions( true, true, true );
		itemDateDialog.show( getFragmentManager(), "mItemDateDialog" );
	}

	public void showItemTimeDialog() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( pickedDate );
		// Uses a 24-hour clock when MyApp.timeFormat is 1, and starts at the hour and minute of
		// pickedDate.
		itemTimeDialog = TimePickerDialog.newInstance( new ItemTimeListener( this ), c.get( Calendar.HOUR_OF_DAY ), c.get( Calendar.MINUTE ), MyApp.timeFormat == 1, false );
		itemTimeDialog.setOptions( true, true, true );
		itemTimeDialog.show( getFragmentManager(), "mItemTimeDialog" );
	}

	public void showGroupDateDialog() {
		Calendar c = Calendar.getInstance();
		// The group date always starts at today, not at any item's date.
		groupDateDialog = DatePickerFragment.newInstance( new UpdateDateListener( this ), c.get( Calendar.YEAR ), c.get( Calendar.MONTH ), c.get( Calendar.DAY_OF_MONTH ), false );
		groupDateDialog.setOptions( true, true, true );
		groupDateDialog.show( getFragmentManager(), "mGroupDateDialog" );
	}

	public void showGroupTimeDialog() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis( groupDate );
		groupTimeDialog = TimePickerDialog.newInstance( new UpdateTimeListener( this ), c.get( Calendar.HOUR_OF_DAY ), c.get( Calendar.MINUTE ), MyApp.timeFormat == 1, false );
		groupTimeDialog.setOptions( true, false, true );
		groupTimeDialog.show( getFragmentManager(), "mGroupTimeDialog" );
	}

	/** Asks before one amount (pendingUpdate 23) or one date (24) is written to every item of the list. */
	public void showGroupUpdateConfirm() {
		String what;
		// pendingUpdate decides the text: 23 shows the formatted amount, and any other value shows
		// the date.
		if ( pendingUpdate == 23 )
			what = "Amount: " + AppUtils.formatCurrency( MyApp.language, MyApp.currencySymbol + " ", newItemsAmount );
		else if ( groupDate > 0 )
			what = "Date: " + AppUtils.isoDateTimeFormat.format( groupDate );
		else
			what = "Date: none";

		// OK goes to UpdateConfirmListener; Cancel leaves the items unchanged.
		new AlertDialog.Builder( this )
			.setTitle( R.string.share_update )
			.setMessage( "All items of this list will be updated.\n\n" + what )
			.setPositiveButton( R.string.share_ok, new UpdateConfirmListener( this ) )
			.setNegativeButton( R.string.share_cancel, null )
			.show();
	}

	final void openItem( int position ) {
		// In multi-select mode a tap only toggles the row and opens no dialog.
		if ( viewMode == 1 ) {
			itemAdapter.toggleSelection( position );
			updateSelectionBar();
			return;
		}

		selectedPosition = position;
		// Columns 0, 1, 3 and 5 are read as id, name, amount in cents and created time, so
		// DBAdapter.f001ViewColumns must keep these positions.
		itemCursor.moveToPosition( position );
		selectedItemId = itemCursor.getLong( 0 );
		selectedItemName = itemCursor.getString( 1 );
		selectedItemAmount = AppUtils.centsToDollars( itemCursor.getLong( 3 ) );
		selectedItemCreated = itemCursor.getLong( 5 );

		removeDialog( 1 );
		showDialog( 1 );
	}

	public void toggleSelectionMode() {
		if ( viewMode == 0 ) {
			viewMode = 1;
			// With the toolbar and add row hidden, the selection bar is the only action area.
			toolbar.setVisibility( View.GONE );
			addLayout.setVisibility( View.GONE );
			selectionBar.show();
			updateSelectionBar();
		} else {
			viewMode = 0;
			toolbar.setVisibility( View.VISIBLE );
			addLayout.setVisibility( View.VISIBLE );
			selectionBar.hide();
			// Leaving clears the selection and redraws, so the next selection starts empty.
			itemAdapter.clearSelection();
			itemAdapter.notifyDataSetChanged();
		}
	}

	public void updateSelectionBar() {
		List<Integer> positions = itemAdapter.getSelectedPositions();
		// A null list counts as none selected; the selected count and the total row count go to
		// the bar.
		selectionBar.setCounter( positions != null ? positions.size() : 0, itemCursor.getCount() );
	}

	/** Selection bar: iv_01 leave, tv_01 clear the selection, iv_04 duplicate, iv_05 delete the selected items. */
	public void onActionClick( int id ) {
		if ( MyApp.debugMode ) Log.e( "ListExpnItem", "onActionClick: " + id );

		// Duplicate and delete are refused while selectionBar.currentIndex is 0 or less, so an
		// empty selection never reaches applyToSelected or the delete dialog.
		if ( ( id == R.id.iv_04 || id == R.id.iv_05 ) && selectionBar.currentIndex <= 0 ) {
			Toast.makeText( this, "No entry selected", Toast.LENGTH_SHORT ).show();
			return;
		}

		switch ( id ) {
			case R.id.iv_01:
				toggleSelectionMode();
				break;
			case R.id.tv_01:
				itemAdapter.clearSelection();
				itemAdapter.notifyDataSetChanged();
				updateSelectionBar();
				break;
			case R.id.iv_04:
				applyToSelected( 0 );
				break;
			case R.id.iv_05:
				removeDialog( 12 );
				showDialog( 12 );
				break;
		}
	}

	/** 0 = duplicate, 1 = delete the selected items. */
	final void applyToSelected( int action ) {
		// The cursor is requeried only after the loop, so every position refers to the rows as
		// listed when they were selected.
		List<Integer> positions = itemAdapter.getSelectedPositions();
		int count = 0;
		for ( int i = 0; i < positions.size(); i++ ) {
			itemCursor.moveToPosition( positions.get( i ) );
			long id = itemCursor.getLong( 0 );
			// Duplicates count successful inserts; deletes add the count that removeItem returns.
			if ( action == 0 ) {
				if ( expenseManager.addItem( headerId, itemCursor.getString( 1 ), AppUtils.centsToDollars( itemCursor.getLong( 3 ) ), itemCursor.getLong( 5 ) ) > 0 )
					count++;
			} else
				count += expenseManager.removeItem( id );
		}

		if ( action == 0 ) Toast.makeText( this, count + " items duplicated", Toast.LENGTH_SHORT ).show();
		else Toast.makeText( this, getString( R.string.share_delete_success ) + " (" + count + ")", Toast.LENGTH_SHORT ).show();

		// Leaves selection mode, which clears the selection, before the requery and summary
		// refresh.
		toggleSelectionMode();
		itemCursor.requery();
		updateHeaderInfo();
	}

}
