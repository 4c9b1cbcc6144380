/*
 * Click handler that opens the date picker on the EditEntry screen it holds.
 */
package com.mellezo;

import android.view.View;

class EditEntryButtonListener implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		iv.showDatePicker();
	}
	final EditEntry iv;
	EditEntryButtonListener(EditEntry editentry)
	{
		iv=editentry;
	}
}
