/*
 * On dialog confirm, maps the checked radio button to a search type, copies the input text into
 * searchCode and starts validateAndSearch.
 */
package com.britenex.mellezo.mod.productapi;

import android.content.DialogInterface;

import com.mellezo.R;

class ProdPickrMultiSearchTypeRadioListener implements DialogInterface.OnClickListener {
    final ProdPickrMulti owner;

    ProdPickrMultiSearchTypeRadioListener (ProdPickrMulti v) {
        owner = v;
    }

    public void onClick(DialogInterface i_dialog, int i_which) {
		int checkedId = owner.searchTypeGroup.getCheckedRadioButtonId();
		
		// rb_01, rb_02 and rb_03 give 0, 1 and 2; any other id leaves searchType unchanged.
		if (checkedId == R.id.rb_01)
			owner.searchType = 0;
		else if (checkedId == R.id.rb_02)
			owner.searchType = 1;
		else if (checkedId == R.id.rb_03)
			owner.searchType = 2;

		owner.searchCode = owner.searchInput.getText().toString();
		owner.validateAndSearch();
    }
}
