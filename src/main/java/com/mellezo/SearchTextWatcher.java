/*
 * Re-applies the list filter and refreshes the shown count on every text change in the search box;
 * the before and after callbacks are left empty.
 */
package com.mellezo;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher
{
	final ListTranx listTranx;
	SearchTextWatcher(ListTranx host)
	{
		listTranx = host;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		listTranx.applyFilter();
		listTranx.refreshCount(); //count changes
	}
	
  	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable s) {}

}
