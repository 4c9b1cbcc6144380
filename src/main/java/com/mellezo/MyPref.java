/*
 * Settings activity: the preference fragment is added only on a first start, and the toolbar's up
 * button closes the screen. A colour picked in the chooser is mapped back to a theme index, saved
 * under key_default_theme4 and copied into MyApp.themeIndex before a restart dialog appears.
 */
package com.mellezo;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.trial.RestartDialog;
import com.britenex.share.mod.theme.ThemeColors;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

/** Settings screen: hosts SettingsFragment (R.xml.preferences) and takes the result of its colour chooser. */
public class MyPref extends android.support.v7.a.u implements ColorChooserDialog.ColorCallback {
	Toolbar toolbar;
	private SharedPreferences.Editor prefsEditor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefsEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();

		setContentView(R.layout.my_pref);
		setupToolbar();

		// After a recreation the fragment manager restores the fragment itself, so adding it again
		// would stack a second one.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
				.replace(R.id.fl_settings, new SettingsFragment())
				.commit();
		}
	}

	public void setupToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);

		final android.support.v7.a.a_2 abar = h();
		abar.a(true);
		abar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));

		setTitle(R.string.sb_settings);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** Colour chooser (SettingsFragment.chooseColorTheme): store the colour's index, then offer the restart. */
	@Override
	public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
		// Exact match against ThemeColors.colors; e.g. a colour equal to colors[4] stores 4. A
		// colour not in the table returns with nothing saved and no restart offered.
		int index = -1;
		for (int i = 0; i < ThemeColors.colors.length; i++) {
			if (ThemeColors.colors[i] == selectedColor) {
				index = i;
				break;
			}
		}
		if (index < 0) return;

		prefsEditor.putInt("key_default_theme4", index);
		// commit writes at once, so the value is stored before the restart is offered.
		prefsEditor.commit();
		MyApp.themeIndex = index;

		RestartDialog.createRestartDialog(this).show();
	}
}
