/*
 * Opens the host edit screen's time picker whenever the attached view is clicked.
 */
package com.mellezo;

import android.view.View;

class EditEntryClickListener implements View.OnClickListener
{
	final EditEntry editEntry;
	EditEntryClickListener(EditEntry host)
	{
		editEntry = host;
	}

	@Override
	public void onClick(View arg0)
	{
		editEntry.showTimePicker();
	}

}
