/*
 * Shows every marker as a checkable row with its icon, starting from the flags held by
 * MarkerSelection. Each tap flips one flag, rebuilds the spec string, reloads the selection and
 * commits it to preferences at once, so the screen has no save button.
 */
package com.mellezo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellezo.data.MarkerSelection;

/** Markers offered in the marker dialogs: a tap toggles one; the set is saved in marker_selected. */
public class PrefMarker extends android.support.v7.a.u {
	Toolbar toolbar;
	private SharedPreferences.Editor prefsEditor;
	MarkerSelection markerSelection;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		markerSelection = new MarkerSelection(this);

		initViews();

		listView.setOnItemClickListener(new MarkerItemClickListener(this));
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_marker);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.sb_markers);

		listView = (ListView) findViewById(R.id.lv_01);
		// Multiple choice mode lets each row keep its own check, which selectMarker then sets to
		// match the flag.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice,
				MarkerSelection.markerNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView row = (TextView) super.getView(position, convertView, parent);
				// The icon comes from markerIcons at the same position, so markerNames and
				// markerIcons must stay in step.
				row.setCompoundDrawablesWithIntrinsicBounds(MarkerSelection.markerIcons[position], 0, 0, 0);
				return row;
			}
		});
		// The first markerCount rows are checked from the loaded flags.
		for (int i = 0; i < MarkerSelection.markerCount; i++) {
			listView.setItemChecked(i, markerSelection.selectedFlags[i]);
		}
	}

	/** Toggles the marker at position and saves the selection */
	public void selectMarker(int position) {
		markerSelection.selectedFlags[position] = !markerSelection.selectedFlags[position];
		// The list toggles the row's check on click by itself; setting it from the flipped flag
		// keeps the row and the flag in step.
		listView.setItemChecked(position, markerSelection.selectedFlags[position]);

		// The spec is rebuilt from all the flags, then loadSelection runs before the spec is
		// stored.
		markerSelection.selectedSpec = markerSelection.toSpecString();
		markerSelection.loadSelection();
		prefsEditor.putString("marker_selected", markerSelection.selectedSpec);
		prefsEditor.commit();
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
