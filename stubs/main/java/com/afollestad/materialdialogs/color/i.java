// Stand-in for com.afollestad.materialdialogs.color.ColorChooserDialog.Builder (material-dialogs commons 0.8.x,
// obfuscated as color.i). The host Activity must implement ColorChooserDialog.ColorCallback.
package com.afollestad.materialdialogs.color;

import android.app.Activity;

public class i {
	private final Activity host;
	private final int titleRes;
	private int preselect;
	private boolean accentMode;
	private int[] colors;
	private int[][] subColors;

	public <T extends Activity & ColorChooserDialog.ColorCallback> i(T host, int titleRes) {
		this.host = host;
		this.titleRes = titleRes;
	}

	/** preselect. */
	public i a(int color) {
		preselect = color;
		return this;
	}

	/** accentMode. */
	public i a(boolean accent) {
		accentMode = accent;
		return this;
	}

	/** customColors: top-level colours (and their shades, unused by this stand-in). */
	public i a(int[] colors, int[][] subColors) {
		this.colors = colors;
		this.subColors = subColors;
		return this;
	}

	/** show. */
	public ColorChooserDialog b() {
		// Without custom colours, colors stays null and getCount throws; the library falls back to
		// its own palette.
		ColorChooserDialog dialog = new ColorChooserDialog(host, titleRes, colors, preselect);
		dialog.show();
		return dialog;
	}
}
