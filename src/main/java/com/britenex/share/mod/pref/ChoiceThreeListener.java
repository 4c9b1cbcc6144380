/*
 * Click listener that sets thumbnail choice 3 on its ThumbnailPrefActivity, which saves it and
 * rechecks the radio buttons.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class ChoiceThreeListener implements View.OnClickListener {
	final ThumbnailPrefActivity activity;
	
	ChoiceThreeListener(final ThumbnailPrefActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(final View v) {
		activity.setThumbnailChoice(3);
	}
}//ChoiceThreeListener
