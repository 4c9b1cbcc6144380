/*
 * Loads both format indexes from prefs once in onCreate, shows them on two buttons and edits them
 * through managed dialogs 0 and 1. Each pick is committed at once and copied into a
 * ShareApplication static field, while the currency text is saved only in onPause. updateViews is
 * the one place that clamps the indexes and writes the button labels.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.britenex.share.R;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.DateFormatter;

/*
 * Date format (format_date1: index of DateFormatter.fullDatePatterns, default 7),
 * time format (format_time1: 0 12-hour, 1 24-hour) and, with mExtraIncludeCurrency,
 * the currency symbol (format_currency1, empty = the locale's).
 */
public class PrefDateTimeFormat extends android.support.v7.a.u {

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;

	private boolean includeCurrency = false;
	private int dateIndex, timeIndex;
	private Button dateButton, timeButton;
	private EditText currencyEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			includeCurrency = extras.getBoolean("mExtraIncludeCurrency", false);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// Defaults 7 and 0 apply only when the keys are absent; the range is checked later in
		// updateViews.
		dateIndex = prefs.getInt("format_date1", 7);
		timeIndex = prefs.getInt("format_time1", 0);

		setContentView(R.layout.shr_pref_date_time);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle(R.string.share_m_format_title);

		dateButton = (Button) findViewById(R.id.bt_01);
		timeButton = (Button) findViewById(R.id.bt_02);
		currencyEdit = (EditText) findViewById(R.id.et_01);
		// The currency row is shown only when the extra is set, and onPause saves the symbol only
		// in that case.
		findViewById(R.id.ll_03).setVisibility(includeCurrency ? View.VISIBLE : View.GONE);
		currencyEdit.setText(prefs.getString("format_currency1", ""));

		dateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// showDialog builds each id's dialog once through onCreateDialog and reuses it on
				// later calls.
				showDialog(0);
			}
		});
		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showDialog(1);
			}
		});
		updateViews();
	}

	@Override
	protected void onPause() {
		if (includeCurrency) {
			// The symbol is trimmed. An empty symbol is still saved, but it leaves
			// ShareApplication.currencySymbol as it was.
			String symbol = currencyEdit.getText().toString().trim();
			prefsEditor.putString("format_currency1", symbol);
			prefsEditor.commit();
			if (symbol.length() > 0) ShareApplication.currencySymbol = symbol;
		}
		super.onPause();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_format_date)
				.setSingleChoiceItems(DateFormatter.fullDateExamples, dateIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the row position in DateFormatter.fullDateExamples, so the
						// stored index follows that array's order.
						dateIndex = which;
						prefsEditor.putInt("format_date1", dateIndex);
						prefsEditor.commit();
						ShareApplication.dateFormat = dateIndex;
						updateViews();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.share_close, null)
				.create();
		case 1:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_m_format_time)
				.setSingleChoiceItems(DateFormatter.timeExamples, timeIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						timeIndex = which;
						prefsEditor.putInt("format_time1", timeIndex);
						prefsEditor.commit();
						ShareApplication.timeFormat = timeIndex;
						updateViews();
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.share_close, null)
				.create();
		}
		// For any other id, showDialog gets null and shows nothing.
		return null;
	}

	private void updateViews() {
		// Out-of-range values fall back to the defaults, e.g. a stored -1 becomes 7 for the date
		// and 0 for the time. The corrected value is used for display only and is not written back
		// to prefs.
		if (dateIndex < 0 || dateIndex >= DateFormatter.fullDateExamples.length) dateIndex = 7;
		if (timeIndex < 0 || timeIndex >= DateFormatter.timeExamples.length) timeIndex = 0;
		dateButton.setText(getString(R.string.share_m_format_date) + ": " + DateFormatter.fullDateExamples[dateIndex]);
		timeButton.setText(getString(R.string.share_m_format_time) + ": " + DateFormatter.timeExamples[timeIndex]);
	}
}
