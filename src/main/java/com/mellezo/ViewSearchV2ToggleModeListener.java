package com.mellezo;

import android.view.View;

class ViewSearchV2ToggleModeListener implements View.OnClickListener {
	final ViewSearchV2 owner;

	ViewSearchV2ToggleModeListener(ViewSearchV2 dependent) {
		owner = dependent;
	}
	
	/**
	 * The mode cycles 0 to 1 to 0 through % 2, so modeNames must hold at least two entries.
	 */
	public void onClick(View v) {
		// Increase the mode index
		owner.modeIndex++;
		// Reset the mode index if it exceeds the number of possible modes
        owner.modeIndex = owner.modeIndex % 2;
        // Update the button to show the current mode
        owner.modeButton.setText(ViewSearchV2.modeNames[owner.modeIndex]);
	}

}
