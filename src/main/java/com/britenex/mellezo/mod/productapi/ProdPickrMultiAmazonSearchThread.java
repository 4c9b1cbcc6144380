/*
 * Runs one Amazon product lookup off the UI thread for ProdPickrMulti and reports back through the
 * owner's handler. The search mode picks the lookup kind. Found items are appended to the owner's
 * product list. When nothing is found, an error text is left in errorMessage for the handler to
 * show.
 */
package com.britenex.mellezo.mod.productapi;

import android.util.Log;

import com.britenex.share.mod.api.amazon.AmazonProductApi;
import com.britenex.share.mod.api.amazon.ProductInfo;
import com.mellezo.data.MyApp;

class ProdPickrMultiAmazonSearchThread extends Thread {
    final ProdPickrMulti owner;
	final int searchMode;
	final String barcode;
	
    ProdPickrMultiAmazonSearchThread (ProdPickrMulti v, int m, String s) {
        owner = v;
        searchMode = m;
        barcode = s;
    }

    public void run() {
		String cacheFolder = MyApp.cacheDir;
		AmazonProductApi api = new AmazonProductApi(owner, owner.localeIndex, cacheFolder);

		if (MyApp.debugMode)
			Log.e("ProdPickrMulti", "processFetchAmazon: starting Amzn Search");

		owner.prepareSearch();
		// Modes 0 to 4 pick ASIN, ISBN, EAN, UPC or title search; any other value skips the
		// lookup.
		switch (searchMode) {
			case 0:
				api.lookupByAsin(barcode, true);
				break;

			case 1:
				api.lookupByIsbn(barcode, true);
				break;

			case 2:
				api.lookupByEan(0, barcode, true);
				break;

			case 3:
				api.lookupByUpc(barcode);
				break;

			case 4:
				api.searchByTitle(0, barcode);
				break;
		}
		int numresults = api.items.size();

		if (MyApp.debugMode)
			Log.e("ProdPickrMulti", "processFetchAmazon: done Amzn Search: " + numresults);

		if (numresults > 0) {
			for (int x = 0; x < numresults; x ++) {
				ProductInfo p = api.items.get(x);
				owner.products.add(p);
			}
		} else {
			// Code -3 gets a not-found text naming locale and barcode; otherwise the message
			// starts empty.
			if (api.errorCode == -3) {
				owner.errorMessage = "Locale: "
						+ AmazonProductApi.countryNames[owner.localeIndex]
						+ "\nBarcode: " + barcode
						+ "\nProvided code not found in Amazon's product database.\n\nTo learn more about the error, go to Amazon website and try the barcode number.";
			} else owner.errorMessage = "";
			// Any negative code then appends the API's description, so -3 carries both texts.
			if (api.errorCode < 0) owner.errorMessage += "Amazon Product database\n\n" + api.describeError();
		}

		// Message 0 is sent whether or not items were found.
		owner.handler.sendEmptyMessage(0);
    }
}
