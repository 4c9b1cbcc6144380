/*
 * Builds an alert dialog around a grid of icons served by IconGridAdapter. A click on a cell goes
 * through IconItemClickListener, which passes the cell's item id to the given IconSelectListener
 * and then closes the dialog. The Close button only closes it.
 */
package com.britenex.share.mod.icon;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.britenex.share.Id;
import com.britenex.share.Layout;
import com.britenex.share.StringRes;

import java.util.List;

/**Dialog that lets the user pick an icon from a grid.*/
public class IconDialog extends AlertDialog {
	
	/**
	 * Package-private so IconItemClickListener can reach it.
	 */
	IconSelectListener listener;
	
	/**The listener gets inputs from the dialog.*/
	public IconDialog(Context context, String title, int[] picons, String[] labels, List<Integer> iconIds, int selectedIcon,
			IconSelectListener listener) {
		super(context);
		
		this.listener = listener;
		float dpmul = context.getResources().getDisplayMetrics().density;
		// Cells are wider when labels are shown; the dp width is scaled by density, so 76 at
		// density 2.0 gives 152 pixels.
		float columnWidth = labels == null ? 60 : 76;
		
		if(title == null) {
			title = context.getString(StringRes.share_icons);
		}
		
		CharSequence close = context.getText(StringRes.share_close);
		
		//View/window
		LayoutInflater inflater = LayoutInflater.from(context);
		View dg = inflater.inflate(Layout.diag_gv, null);
			GridView gv_01 = (GridView) dg.findViewById(Id.gv_01);
				gv_01.setAdapter(new IconGridAdapter(context, picons, labels, iconIds, selectedIcon));
				gv_01.setNumColumns(GridView.AUTO_FIT);
				gv_01.setColumnWidth((int)(columnWidth*dpmul));
				gv_01.setOnItemClickListener(new IconItemClickListener(this));
		
		//Window behavior
		setTitle(title);
		setView(dg);
		// With a null click listener the button just closes the dialog.
		setButton(AlertDialog.BUTTON_NEGATIVE, close, (DialogInterface.OnClickListener) null);
	}
}
