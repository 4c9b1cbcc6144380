package com.mellezo;

import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerListener;
import com.britenex.share.utils.DateFormatter;

class DatePickListener implements DatePickerListener {

	final ViewEntry owner;

	DatePickListener(ViewEntry entry) {
		this.owner = entry;
	}

	@Override
	public void onDateSet(DatePickerFragment dialog, int year, int month, int day) {
		owner.state.dateTime = DateFormatter.setDateTime(owner.state.dateTime, year, month, day, -1, -1);
		owner.itemStore.updateDateTime(owner.itemId, owner.state.dateTime);
		
		owner.refreshStats();
		owner.refreshView();
	}

	@Override
	public void onCancel() {}
}
