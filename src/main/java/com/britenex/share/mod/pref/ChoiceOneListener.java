/*
 * Click listener that sets thumbnail choice 1 on its ThumbnailPrefActivity, which saves it and
 * rechecks the radio buttons.
 */
package com.britenex.share.mod.pref;

import android.view.View;

class ChoiceOneListener implements View.OnClickListener {
	final ThumbnailPrefActivity activity;
	
	ChoiceOneListener(final ThumbnailPrefActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(final View v) {
		activity.setThumbnailChoice(1);
	}
}//ChoiceOneListener
