/*
 * Shows the extra options panel only while radio button rb_03 is checked; for any other choice it
 * hides the panel with GONE, so the panel takes no layout space.
 */
package com.mellezo;

import android.view.View;
import android.widget.RadioGroup;

class FilterRadioListener implements RadioGroup.OnCheckedChangeListener {

	final PrefFilter host;

	FilterRadioListener(PrefFilter host) {
		this.host = host;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rb_03) {
			host.extraOptions.setVisibility(View.VISIBLE);
		} else {
			host.extraOptions.setVisibility(View.GONE);
		}
	}
}
