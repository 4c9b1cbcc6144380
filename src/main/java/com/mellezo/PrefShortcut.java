/*
 * Edits the home screen shortcut bar, with every change committed at once and no save button. The
 * two checkboxes and the radio group each write their own key when changed. The list holds every
 * shortcut id exactly once: ids from the saved order come first and checked, the rest follow
 * unchecked. A tap rewrites the order from the checked rows, and the context menu moves a row up
 * or down, keeping both rows' checks, then saves again.
 */
package com.mellezo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mellezo.data.ShortcutBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Shortcut bar of the home screen: which buttons show and in what order (showhide_shortcut_order1,
 * ids joined with "~"), their position (showhide_shortcut_loca1: "L" left column, "B" bottom row),
 * the labels (showhide_shortcut_name1) and the bar itself (showhide_shortcut_area1). Read by ShortcutBar.
 */
public class PrefShortcut extends android.support.v7.a.u {
	Toolbar toolbar;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private CheckBox areaCheck;
	private CheckBox namesCheck;
	private RadioButton leftRadio;
	private RadioButton bottomRadio;
	ListView listView;

	// all shortcut ids in the order shown; the checked ones are on the bar
	List<Integer> shortcutIds = new ArrayList<Integer>();
	/**
	 * One label per shortcutIds entry at the same index; the adapter shows this list, so it is
	 * refilled whenever shortcutIds changes.
	 */
	private List<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * The row the context menu was opened on; it stays -1 until the first context menu, and
	 * moveSelected does nothing while it is -1.
	 */
	int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		initViews();
		// Listeners are attached after loadSettings, so setting the initial checks and radio
		// button does not write the preferences back.
		loadSettings();

		areaCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefsEditor.putBoolean("showhide_shortcut_area1", isChecked);
				prefsEditor.commit();
			}
		});
		namesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				prefsEditor.putBoolean("showhide_shortcut_name1", isChecked);
				prefsEditor.commit();
			}
		});
		((RadioGroup) findViewById(R.id.rg_01)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than rb_02 is stored as "L".
				prefsEditor.putString("showhide_shortcut_loca1", checkedId == R.id.rb_02 ? "B" : "L");
				prefsEditor.commit();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list has already toggled the tapped row's check by this point, so saveOrder
				// records the new state.
				saveOrder();
			}
		});
		registerForContextMenu(listView);
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_shortcut);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.share_p_shortcut_buttons);

		areaCheck = (CheckBox) findViewById(R.id.cb_01);
		namesCheck = (CheckBox) findViewById(R.id.cb_02);
		leftRadio = (RadioButton) findViewById(R.id.rb_01);
		bottomRadio = (RadioButton) findViewById(R.id.rb_02);
		listView = (ListView) findViewById(R.id.lv_01);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}

	public void loadSettings() {
		areaCheck.setChecked(prefs.getBoolean("showhide_shortcut_area1", true));
		namesCheck.setChecked(prefs.getBoolean("showhide_shortcut_name1", true));
		// Only the exact value "L" selects left; any other stored string selects bottom.
		if (prefs.getString("showhide_shortcut_loca1", "L").equals("L")) {
			leftRadio.setChecked(true);
		} else {
			bottomRadio.setChecked(true);
		}

		// shown buttons first, in their order, then the hidden ones
		String order = prefs.getString("showhide_shortcut_order1",
				"11~0~1~3~2~4~5~21~10~9~6~7~8~15~12~13~14");
		List<Integer> shown = new ArrayList<Integer>();
		for (String token : order.split("~")) {
			try {
				int id = Integer.parseInt(token);
				// Tokens that are not numbers, lie outside 0..iconResIds.length-1 or repeat are
				// dropped; for example, "3~x~3~99" with 17 icons gives [3].
				if (id >= 0 && id < ShortcutBar.iconResIds.length && !shown.contains(id)) {
					shown.add(id);
				}
			} catch (Exception e) {
			}
		}
		shortcutIds.clear();
		shortcutIds.addAll(shown);
		// Ids missing from the saved order are appended in ascending order, so each id appears
		// exactly once.
		for (int id = 0; id < ShortcutBar.iconResIds.length; id++) {
			if (!shortcutIds.contains(id)) shortcutIds.add(id);
		}

		refreshList();
		for (int i = 0; i < shortcutIds.size(); i++) {
			// Rows before shown.size() hold the saved ids and are checked. For example, order
			// "3~1" checks rows 0 and 1, while an empty order parses to nothing and leaves every
			// row unchecked.
			listView.setItemChecked(i, i < shown.size());
		}
	}

	public void refreshList() {
		labels.clear();
		for (int id : shortcutIds) {
			labels.add(getString(ShortcutBar.longLabelResIds[id]));
		}
		// The adapter is made once over the labels list; later calls refill that same list and
		// notify the adapter.
		if (adapter == null) {
			adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, labels);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/** Writes the checked buttons, in list order */
	public void saveOrder() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < shortcutIds.size(); i++) {
			// Unchecked rows are left out, so with nothing checked the saved order is an empty
			// string.
			if (listView.isItemChecked(i)) {
				if (sb.length() > 0) sb.append("~");
				sb.append(shortcutIds.get(i));
			}
		}
		prefsEditor.putString("showhide_shortcut_order1", sb.toString());
		prefsEditor.commit();
	}

	/** Moves the button at selectedPosition by step (-1 up, 1 down), keeping its check */
	public void moveSelected(int step) {
		int to = selectedPosition + step;
		// Does nothing with no selection or for a move past either end; for example, moving row 0
		// up gives a target of -1.
		if (selectedPosition < 0 || to < 0 || to >= shortcutIds.size()) return;

		boolean fromChecked = listView.isItemChecked(selectedPosition);
		boolean toChecked = listView.isItemChecked(to);
		// The int argument selects remove by index, not by value; the removed Integer is unboxed
		// into id.
		int id = shortcutIds.remove(selectedPosition);
		shortcutIds.add(to, id);
		refreshList();
		// The list keeps its checks by row index when the data moves, so they are swapped by hand.
		// For example, moving checked row 2 down over unchecked row 3 leaves 3 checked and 2
		// unchecked.
		listView.setItemChecked(to, fromChecked);
		listView.setItemChecked(selectedPosition, toChecked);

		saveOrder();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Stored so that onContextItemSelected, which receives no position, knows which row to
		// move.
		selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		menu.setHeaderTitle(labels.get(selectedPosition));
		menu.add(0, 0, 0, R.string.sb_move_up);
		menu.add(0, 1, 0, R.string.sb_move_down);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 0 is move up; any other item moves down.
		moveSelected(item.getItemId() == 0 ? -1 : 1);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
