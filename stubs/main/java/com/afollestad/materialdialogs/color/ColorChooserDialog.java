// Stand-in for com.afollestad.materialdialogs.color.ColorChooserDialog (material-dialogs commons 0.8.x): an
// android.app.AlertDialog with a grid of colour swatches; a tap hands the colour to the host's ColorCallback.
package com.afollestad.materialdialogs.color;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * An AlertDialog holding one flat grid of colours, whereas the library's ColorChooserDialog is a
 * DialogFragment.
 */
public class ColorChooserDialog extends AlertDialog {

	/** Implemented by the Activity that shows the chooser. */
	public interface ColorCallback {
		void onColorSelection(ColorChooserDialog dialog, int selectedColor);
	}

	ColorChooserDialog(final Activity host, int titleRes, final int[] colors, final int preselect) {
		super(host);
		setTitle(titleRes);
		final int size = (int) (48 * host.getResources().getDisplayMetrics().density);
		GridView grid = new GridView(host);
		grid.setNumColumns(4);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return colors.length;
			}

			@Override
			public Object getItem(int position) {
				return colors[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView swatch = convertView != null ? (TextView) convertView : new TextView(host);
				swatch.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
				swatch.setGravity(Gravity.CENTER);
				swatch.setBackgroundColor(colors[position]);
				swatch.setTextColor(Color.WHITE);
				swatch.setText(colors[position] == preselect ? "\u2713" : "");
				return swatch;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				((ColorCallback) host).onColorSelection(ColorChooserDialog.this, colors[position]);
			}
		});
		setView(grid);
		setButton(BUTTON_NEGATIVE, host.getText(android.R.string.cancel), (OnClickListener) null);
	}
}
