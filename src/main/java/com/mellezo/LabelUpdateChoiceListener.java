/*
 * Stores the icon picked in the dialog as the selected label's type.
 */
package com.mellezo;

import android.widget.Toast;

import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.icon.IconSelectListener;

class LabelUpdateChoiceListener implements IconSelectListener
{
	@Override
	public void onIconSelected(IconDialog icondialog, int index)
	{
		iv.labelIcon=index;
		// When the update changes zero rows, a failure toast is shown, but labelIcon keeps the new
		// value and the view is still redrawn.
		if (iv.labelDb.setLabelType(iv.selectedId, iv.labelIcon)==0)
			Toast.makeText(iv,R.string.share_update_failed,Toast.LENGTH_SHORT).show();
		iv.updateLabelView();
	}
	final ListLabel iv;
	LabelUpdateChoiceListener(ListLabel label)
	{
		iv=label;
	}
}
