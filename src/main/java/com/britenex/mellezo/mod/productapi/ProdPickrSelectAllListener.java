/*
 * Returns the selected product to the calling activity as mExtraProductDetail, with the first slot
 * of its getFields(0) array set to all, then finishes with RESULT_OK.
 */
package com.britenex.mellezo.mod.productapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ProdPickrSelectAllListener implements DialogInterface.OnClickListener {
    final ProdPickr owner;

    ProdPickrSelectAllListener (ProdPickr v) {
        owner = v;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		// A null or empty list returns with no result set.
		if (owner.products == null || owner.products.size() <= 0)
			return;
		String[] alldata = owner.products.get(owner.selectedIndex).getFields(0);
		alldata[0] = "all";
		Intent itxi = new Intent();
	    itxi.putExtra("mExtraProductDetail", alldata);
	    owner.setResult(Activity.RESULT_OK, itxi);
	    owner.finish();
    }
}
