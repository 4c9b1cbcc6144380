package com.britenex.share.mod.icon;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.britenex.share.ShareApplication;

/*Passes the id of the clicked icon to the dialog's listener, then closes the dialog.*/
class IconItemClickListener implements AdapterView.OnItemClickListener {
	final IconDialog dialog;
	IconItemClickListener(IconDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {
		// Cast back from getItemId, so this is the icon index. The listener runs before the dialog
		// is dismissed.
		dialog.listener.onIconSelected(dialog, (int)id);
		if(ShareApplication.debugMode) {Log.e("IconAlertDialog", "position, id: " + position + ", " + id);}
		dialog.dismiss();
	}
}
