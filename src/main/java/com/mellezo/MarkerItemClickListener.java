/*
 * Passes the tapped list position to selectMarker on the host PrefMarker.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

class MarkerItemClickListener implements AdapterView.OnItemClickListener {

	final PrefMarker host;

	MarkerItemClickListener(PrefMarker host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		host.selectMarker(position);
	}
}
