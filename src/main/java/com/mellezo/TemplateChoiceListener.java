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
		owner.itemRecord.categoryId = owner.categoryChooser.items.get(owner.categoryChooser.selectedIndex).id;
		owner.categoryChooser.select(owner.itemRecord.categoryId);
		owner.categoryButton.setText(owner.categoryChooser.getSelectedLabel());
    }
}
