/*
 * Click listener that sets thumbnail choice 2, the stored default, on its ThumbnailPrefActivity,
 * which saves it and rechecks the buttons.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class ChoiceTwoListener implements View.OnClickListener {
	final ThumbnailPrefActivity activity;
	
	ChoiceTwoListener(final ThumbnailPrefActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(final View v) {
		activity.setThumbnailChoice(2);
	}
}//ChoiceTwoListener
