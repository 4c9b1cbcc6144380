/*
 * Activity for the items of one task list, whose header id comes in the extra mSelectedHeaderId.
 * itemCursor comes from queryFilteredItems, filtered by pendingOnly and ordered by itemSortOrder;
 * both settings are kept in preferences. selectItem copies one row into the selected* fields,
 * which the dialogs and their listener classes then read before calling back into saveItem,
 * moveItem, saveDueDate or setSortOrder. viewMode switches between normal use and multi-select. In
 * normal mode a click edits a row and a long press opens the context menu. In multi-select a click
 * toggles the row in the adapter, a selection bar replaces the toolbar, and applyToSelected acts
 * on every marked row.
 */
package com.britenex.mellezo.mod.task;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.IconRowHolder;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.alarm.ReminderScheduler;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;

import java.util.Calendar;
import java.util.List;

/**
 * The items of one task list (extra mSelectedHeaderId): add, edit, due date, tick done, reminder, multi-select.
 */
public class ListTaskItem extends android.support.v7.a.u {

	/**
	 * The tapped row index becomes itemSortOrder and indexes TaskHelper.itemSortOrders, so both
	 * arrays must stay in the same order and cover the same 7 indexes.
	 */
	private static final String[] sortOptionNames = { "Name", "Newest due date first", "Oldest due date first",
		"Pending first, by name", "Pending first, newest first", "Pending first, oldest first", "Priority" };

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	int itemSortOrder;
	/**
	 * When true, the query adds " AND inte01!=1", hiding the rows whose inte01 is 1, which
	 * onItemsChanged counts as done.
	 */
	boolean pendingOnly;

	DBAdapter database;
	TaskHelper taskHelper;
	Cursor itemCursor;
	private TaskItemCursorAdapter itemAdapter;

	long headerId;
	String headerTitle = "";

	// 0 = normal, 1 = multi-select
	int viewMode = 0;

	int selectedPosition;
	long selectedItemId;
	String selectedItemText;
	int selectedItemPriority;
	long selectedDueDate;
	/**
	 * Working value while the date and time pickers are open; editDueDate starts it from the
	 * item's due date or from now.
	 */
	long pickedDueDate;

	private DatePickerFragment dueDateDialog;
	private TimePickerDialog dueTimeDialog;

	Toolbar toolbar;
	private TextView headerView;
	private ListView listView;
	EditText itemTextInput;
	EditText itemPriorityInput;
	private IconRowHolder selectionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// headerId stays 0 when there are no extras, and getLong also returns 0 when the key is
		// absent.
		if (extras != null) headerId = extras.getLong("mSelectedHeaderId");

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		itemSortOrder = prefs.getInt("todo_item_sort_order", 0);
		pendingOnly = prefs.getBoolean("todo_disp_option1", false);

		database = new DBAdapter(this);
		database.open();
		taskHelper = new TaskHelper(this, database);

		Cursor c = taskHelper.getHeader(headerId);
		// Column 1 of the header row is the title; if no row is found the title stays "".
		if (c.moveToFirst()) headerTitle = c.getString(1);
		c.close();

		// Must run after headerTitle is read, because setupToolbar sets the title from it.
		initViews();

		listView.setOnItemClickListener(new TaskItemClickListener(this));
		// Long presses on the list now reach onCreateContextMenu.
		registerForContextMenu(listView);

		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (dueDateDialog != null) dueDateDialog.dismiss();
		if (dueTimeDialog != null) dueTimeDialog.dismiss();
	}

	@Override
	protected void onDestroy() {
		if (itemCursor != null) itemCursor.close();
		database.close();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back leaves multi-select first; only a second back leaves the activity.
		if (viewMode == 1) toggleSelectionMode();
		else super.onBackPressed();
	}

	public void initViews() {
		setContentView(R.layout.mod_task_list_item);
		setupToolbar();

		LinearLayout selLayout = (LinearLayout) findViewById(R.id.ll_sb);
		selectionBar = new IconRowHolder(this, selLayout, IconRowHolder.iconIds);
		// The selection bar stays hidden until toggleSelectionMode turns on multi-select.
		selectionBar.hide();

		headerView = (TextView) findViewById(R.id.tv_title);
		listView = (ListView) findViewById(R.id.lv_01);
	}

	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);

		android.support.v7.a.a_2 actionBar = h();
		actionBar.a(false);

		setTitle(headerTitle);

		actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
	}

	/** Reloads the items with the current sort order and the "pending only" option. */
	public void refreshList() {
		// The old cursor is closed before every new query, since this runs again on every filter
		// or sort change.
		if (itemCursor != null) itemCursor.close();
		itemCursor = taskHelper.queryFilteredItems(DBAdapter.f001BasicColumns, headerId,
				(pendingOnly ? " AND inte01!=1" : ""), TaskHelper.itemSortOrders[itemSortOrder]);
		itemAdapter = new TaskItemCursorAdapter(this, R.layout.mod_task_list_item_detail, itemCursor,
				new String[] { "text01" }, new int[] { R.id.tv_item });
		listView.setAdapter(itemAdapter);
		// The header counts are recomputed after each reload.
		onItemsChanged();
	}

	/** Items were added, ticked or removed: done/total in the header, and the selection counter. */
	public void onItemsChanged() {
		int done = 0;
		// Counts every item of the list, with no pending filter and no order, so the totals do not
		// change with pendingOnly; e.g. 5 rows, 2 of them with inte01 = 1, show "Title   2/5
		// done".
		Cursor c = taskHelper.queryFilteredItems(new String[] { "_id", "inte01" }, headerId, "", null);
		int total = c.getCount();
		for (int i = 0; i < total; i++) {
			c.moveToPosition(i);
			if (c.getInt(1) == 1) done++;
		}
		c.close();

		headerView.setText(headerTitle + "   " + done + "/" + total + " done");
		if (viewMode == 1) updateSelectionBar();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Item ids 0, 1, 2, 3 and 31 are the cases onOptionsItemSelected switches on.
		menu.add(0, 0, 0, R.string.share_select).setIcon(R.drawable.ic_md_check_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 1, R.string.share_add).setIcon(R.drawable.ic_md_add_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 2, 2, R.string.share_reminder);
		menu.add(0, 3, 3, "Pending items only").setCheckable(true);
		menu.add(0, 31, 4, R.string.share_sort_option);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The checkbox is set from pendingOnly each time the menu is shown, because toggling only
		// flips the field.
		menu.findItem(3).setChecked(pendingOnly);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				toggleSelectionMode();
				break;
			case 1:
				removeDialog(1);
				showDialog(1);
				break;
			case 2:
				new ReminderScheduler(this).openAlarmPicker(headerId, 1);
				break;
			case 3:
				// The flag is flipped, saved at once, and the list is reloaded with or without the
				// filter.
				pendingOnly = !pendingOnly;
				prefsEditor.putBoolean("todo_disp_option1", pendingOnly);
				prefsEditor.commit();
				refreshList();
				break;
			case 31:
				removeDialog(16);
				showDialog(16);
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// No context menu is shown in multi-select.
		if (viewMode == 1) return;

		AdapterView.AdapterContextMenuInfo info;
		// If menuInfo is not an AdapterContextMenuInfo, no menu items are added.
		try {
			info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		} catch (ClassCastException e) {
			return;
		}

		// Fills the selected* fields so the context actions and dialogs act on the row that was
		// long-pressed.
		selectItem(info.position);

		menu.setHeaderTitle(selectedItemText);
		menu.add(0, 100, 0, R.string.share_edit);
		menu.add(0, 101, 0, "Due date");
		menu.add(0, 102, 0, R.string.share_m_task_move_item_to_other);
		menu.add(0, 103, 0, R.string.share_delete);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 100:
				removeDialog(2);
				showDialog(2);
				break;
			case 101:
				editDueDate();
				break;
			case 102:
				removeDialog(3);
				showDialog(3);
				break;
			case 103:
				// A return above 0 counts as deleted; the adapter is then refreshed.
				if (taskHelper.removeItem(selectedItemId) > 0) itemAdapter.refresh();
				else Toast.makeText(this, R.string.share_delete_failed, Toast.LENGTH_SHORT).show();
				break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids: 1 new item, 2 edit, 3 move, 12 delete the selection, 16 sort; any other id gives
		// null.
		switch (id) {
			case 1:
				return createItemDialog(false);
			case 2:
				return createItemDialog(true);
			case 3:
				return createMoveDialog();
			case 12:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_delete)
					.setMessage("Selected items will be deleted.")
					.setPositiveButton(R.string.share_ok, new SelectedItemsListener(this, 1))
					.setNegativeButton(R.string.share_cancel, null)
					.create();
			case 16:
				return new AlertDialog.Builder(this)
					.setTitle(R.string.share_sort_option)
					.setSingleChoiceItems(sortOptionNames, itemSortOrder, new ItemSortListener(this))
					.create();
		}
		return null;
	}

	/** Text and priority of a new item (mod_task_list_item_diag1) or of the selected one (diag2). */
	public AlertDialog createItemDialog(boolean edit) {
		// Both layouts must contain et_01 for the text and et_02 for the priority.
		View view = LayoutInflater.from(this).inflate(edit ? R.layout.mod_task_list_item_diag2 : R.layout.mod_task_list_item_diag1, null);
		itemTextInput = (EditText) view.findViewById(R.id.et_01);
		itemPriorityInput = (EditText) view.findViewById(R.id.et_02);
		if (edit) {
			itemTextInput.setText(selectedItemText);
			itemPriorityInput.setText("" + selectedItemPriority);
		}

		return new AlertDialog.Builder(this)
			.setTitle(edit ? getString(R.string.share_edit) : getString(R.string.share_new_item))
			.setView(view)
			.setPositiveButton(R.string.share_save, new ItemSaveListener(this, edit))
			.setNegativeButton(R.string.share_cancel, null)
			.create();
	}

	/** The other task lists, to move the selected item to. */
	public AlertDialog createMoveDialog() {
		// Each row's column 0 (id) and column 1 (name) fill two parallel arrays, so targetIds[i]
		// belongs to the list shown as targetNames[i].
		Cursor c = taskHelper.queryItems(DBAdapter.f001KeyColumns, headerId, TaskHelper.headerSortOrders[0]);
		int count = c.getCount();
		final long[] targetIds = new long[count];
		String[] targetNames = new String[count];
		for (int i = 0; i < count; i++) {
			c.moveToPosition(i);
			targetIds[i] = c.getLong(0);
			targetNames[i] = c.getString(1);
		}
		c.close();

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
			.setTitle(R.string.share_m_task_move_item_to_other)
			.setNegativeButton(R.string.share_cancel, null);
		// With no rows the dialog shows only a message and a cancel button.
		if (count == 0) builder.setMessage("There is no other task list.");
		else builder.setItems(targetNames, new ItemMoveListener(this, targetIds));
		return builder.create();
	}

	final void saveItem(boolean edit) {
		String text = itemTextInput.getText().toString();
		int priority = AppUtils.parseIntOrZero(itemPriorityInput.getText().toString());
		// Text made only of whitespace is rejected; otherwise the text is saved as typed, without
		// trimming.
		if (text.trim().length() == 0) {
			Toast.makeText(this, R.string.share_no_title, Toast.LENGTH_SHORT).show();
			return;
		}

		long result;
		if (edit) result = taskHelper.updateItem(selectedItemId, text, priority);
		else result = taskHelper.addItem(headerId, text, priority);

		// A result above 0 counts as success for both the update and the insert.
		if (result > 0) itemAdapter.refresh();
		else Toast.makeText(this, edit ? R.string.share_update_failed : R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
	}

	final void moveItem(long targetHeaderId) {
		// The item's header id is changed to targetHeaderId; a count above 0 means success, and
		// the refresh then drops the item from this list.
		if (database.updateTaskSchedule(selectedItemId, targetHeaderId) > 0) itemAdapter.refresh();
		else Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
	}

	final void setSortOrder(int which) {
		itemSortOrder = which;
		prefsEditor.putInt("todo_item_sort_order", which);
		prefsEditor.commit();
		refreshList();
	}

	/**
	 * Column positions 0 id, 1 text, 4 priority and 6 due date must match the order of
	 * DBAdapter.f001BasicColumns used in refreshList.
	 */
	final void selectItem(int position) {
		selectedPosition = position;
		itemCursor.moveToPosition(position);
		selectedItemId = itemCursor.getLong(0);
		selectedItemText = itemCursor.getString(1);
		selectedItemPriority = itemCursor.getInt(4);
		selectedDueDate = itemCursor.getLong(6);
	}

	final void openItem(int position) {
		// In multi-select a click only toggles the row's selection and updates the counter.
		if (viewMode == 1) {
			itemAdapter.toggleSelection(position);
			updateSelectionBar();
			return;
		}
		selectItem(position);
		removeDialog(2);
		showDialog(2);
	}

	/** Due date of the selected item (selectedItemId, selectedDueDate): date, then time; Clear removes it. */
	public void editDueDate() {
		Calendar c = Calendar.getInstance();
		// With no due date the pickers start from now.
		if (selectedDueDate > 0) c.setTimeInMillis(selectedDueDate);
		pickedDueDate = c.getTimeInMillis();
		dueDateDialog = DatePickerFragment.newInstance(new ItemDueDateListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), false);
		dueDateDialog.setOptions(true, true, true);
		dueDateDialog.show(getFragmentManager(), "mDueDateDialog");
	}

	final void showDueTimeDialog() {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(pickedDueDate);
		// The picker uses 24-hour mode when MyApp.timeFormat is 1.
		dueTimeDialog = TimePickerDialog.newInstance(new ItemDueTimeListener(this), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), MyApp.timeFormat == 1, false);
		dueTimeDialog.setOptions(true, false, true);
		dueTimeDialog.show(getFragmentManager(), "mDueTimeDialog");
	}

	final void saveDueDate(long dueDate) {
		// selectedDueDate takes the new value even when the database update fails.
		selectedDueDate = dueDate;
		if (database.updateTaskDeadline(selectedItemId, dueDate) > 0) itemAdapter.refresh();
		else Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
	}

	public void toggleSelectionMode() {
		if (viewMode == 0) {
			viewMode = 1;
			toolbar.setVisibility(View.GONE);
			selectionBar.show();
			updateSelectionBar();
		} else {
			viewMode = 0;
			toolbar.setVisibility(View.VISIBLE);
			selectionBar.hide();
			// Leaving multi-select clears every selection and redraws the rows so their marks
			// disappear.
			itemAdapter.clearSelection();
			itemAdapter.notifyDataSetChanged();
		}
	}

	public void updateSelectionBar() {
		List<Integer> positions = itemAdapter.getSelectedPositions();
		// A null list counts as 0 selected; the total is every row in the current cursor.
		selectionBar.setCounter(positions != null ? positions.size() : 0, itemCursor.getCount());
	}

	/** Selection bar: iv_01 leave, tv_01 clear the selection, iv_04 duplicate, iv_05 delete the selected items. */
	public void onActionClick(int id) {
		if (MyApp.debugMode) Log.e("ListTaskItem", "onActionClick: " + id);

		// When selectionBar.currentIndex is 0 or less, duplicate and delete are refused with a
		// toast.
		if ((id == R.id.iv_04 || id == R.id.iv_05) && selectionBar.currentIndex <= 0) {
			Toast.makeText(this, "No entry selected", Toast.LENGTH_SHORT).show();
			return;
		}

		switch (id) {
			case R.id.iv_01:
				toggleSelectionMode();
				break;
			case R.id.tv_01:
				itemAdapter.clearSelection();
				itemAdapter.notifyDataSetChanged();
				updateSelectionBar();
				break;
			case R.id.iv_04:
				applyToSelected(0);
				break;
			case R.id.iv_05:
				removeDialog(12);
				showDialog(12);
				break;
		}
	}

	/** 0 = duplicate, 1 = delete the selected items. */
	final void applyToSelected(int action) {
		List<Integer> positions = itemAdapter.getSelectedPositions();
		int count = 0;
		// Selected positions are cursor positions, so every row is read before the refresh at the
		// end. Duplicates go into the same list with text, priority and due date copied. For
		// deletes, each removeItem result is added to the count.
		for (int i = 0; i < positions.size(); i++) {
			itemCursor.moveToPosition(positions.get(i));
			long id = itemCursor.getLong(0);
			if (action == 0) {
				if (taskHelper.addItemWithDue(headerId, itemCursor.getString(1), itemCursor.getInt(4), itemCursor.getLong(6)) > 0) count++;
			} else {
				count += taskHelper.removeItem(id);
			}
		}

		if (action == 0) Toast.makeText(this, count + " items duplicated", Toast.LENGTH_SHORT).show();
		else Toast.makeText(this, getString(R.string.share_delete_success) + " (" + count + ")", Toast.LENGTH_SHORT).show();

		// Multi-select is left, which also clears the selection, before the adapter reloads the
		// changed rows.
		toggleSelectionMode();
		itemAdapter.refresh();
	}

}
