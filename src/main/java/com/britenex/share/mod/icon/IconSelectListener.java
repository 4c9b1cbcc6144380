package com.britenex.share.mod.icon;

/**Specifies what to do with the result(s) from the icon dialog.*/
public interface IconSelectListener {
	/**Do something with the selected icon number.*/
	public void onIconSelected(IconDialog dialog, int iconNum);
}
