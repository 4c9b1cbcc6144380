/*
 * Returns the selected product's getFields(0) array with the first slot set to image, then
 * finishes with RESULT_OK.
 */
package com.britenex.mellezo.mod.productapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class ProdPickrSelectImageListener implements DialogInterface.OnClickListener {
    final ProdPickr owner;

    ProdPickrSelectImageListener (ProdPickr v) {
        owner = v;
    }

    public void onClick(DialogInterface dialog, int whichButton) {
		// There is no empty-list check here, so selectedIndex must name an existing product.
		String[] imgdata = owner.products.get(owner.selectedIndex).getFields(0);
		imgdata[0] = "image";
		Intent itxi = new Intent();
	    itxi.putExtra("mExtraProductDetail", imgdata);
	    owner.setResult(Activity.RESULT_OK, itxi);
	    owner.finish();
    }
}
