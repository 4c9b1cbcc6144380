/*
 * Reads the help type extra, defaulting to 5, and shows the matching fixed English text under the
 * help title.
 */
package com.britenex.share.mod.pref;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.britenex.share.R;

/*
 * Help page: mExtraHelpMsgType 5 how to start, 11 shortcut buttons,
 * 7 import from a CSV file, 8 import from Google Sheets.
 */
public class PrefHelpV2 extends android.support.v7.a.u {

	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int helpType = 5;
		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// A missing key also gives 5.
			helpType = extras.getInt("mExtraHelpMsgType", 5);
		}

		setContentView(R.layout.shr_pref_text);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle(R.string.share_help);

		((TextView) findViewById(R.id.tv_01)).setText(helpText(helpType));
	}

	/**
	 * Maps a type to its text; any type other than 11, 7 or 8, such as 5 or an unknown 3, gets the
	 * how-to-start text.
	 */
	static String helpText(int helpType) {
		switch (helpType) {
		case 11:
			return "Shortcut buttons\n\nThe buttons at the bottom of the home screen open the lists and jobs you use most."
				+ " Choose and order them in Settings.";
		case 7:
			// The header example sits on its own line between two \n breaks and is shown with its
			// double quotes, which are escaped in Java.
			return "Import from a CSV file\n\nPut the file in the app folder and pick it in the list."
				+ " The first row holds the column names, e.g.\n"
				+ "\"itemTitle\",\"itemCategory\",\"itemTag\",\"itemDateTime\",\"itemPrice1\",\"itemQty\",\"itemUPC\"\n"
				+ "Unknown columns are ignored. Tags are separated by commas; dates are written as yyyy-MM-dd kk:mm.";
		case 8:
			return "Import from Google Sheets\n\nLink your Google account, pick a spreadsheet and a worksheet."
				+ " The first row holds the column names, as in a CSV import.";
		// case 5 falls through to default, so listing it only documents that value.
		case 5:
		default:
			return "How to start\n\nAdd items with the + button: scan or type the barcode, enter a name, price and quantity,"
				+ " and give each item a category, a location and tags. Check items in and out to keep the quantity up to date.";
		}
	}
}
