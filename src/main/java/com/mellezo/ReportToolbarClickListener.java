/*
 * Forwards a toolbar click to the report screen by the view's id.
 */
package com.mellezo;

import android.view.View;

class ReportToolbarClickListener  implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		iv.onDisplayOptionClicked(v.getId());
	}
	final ListReport iv;
	ReportToolbarClickListener(ListReport report)
	{
		iv=report;
	}
}
