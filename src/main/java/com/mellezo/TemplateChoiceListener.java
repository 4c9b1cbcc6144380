/*
 * Handles a pick in the category list. The tapped index becomes the chooser's selected index, and
 * that item's id becomes itemRecord.groupId. The category button then shows the chooser's selected
 * labels.
 */
package com.mellezo;

import android.content.DialogInterface;

class TemplateChoiceListener implements DialogInterface.OnClickListener {
	final EditTemplate owner;
	
	TemplateChoiceListener(EditTemplate owner) {
		this.owner = owner;
	}
	
	@Override
    public void onClick(DialogInterface dialog, int whichButton) {
    	owner.categoryChooser.selectedIndex = whichButton;
		// whichButton is used directly as an index into items, so the dialog's item order must
		// match the list's order.
		owner.itemRecord.groupId = owner.categoryChooser.items.get(owner.categoryChooser.selectedIndex).id;
		owner.categoryChooser.selectId(owner.itemRecord.groupId);
		owner.categoryButton.setText(owner.categoryChooser.getSelectedLabels());
    }
}
