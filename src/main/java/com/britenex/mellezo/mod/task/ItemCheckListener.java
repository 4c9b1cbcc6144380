package com.britenex.mellezo.mod.task;

import android.util.Log;
import android.widget.CompoundButton;

/**
 * Reacts to user toggles only, because setIsChecked detaches this listener while it sets state
 * from data.
 */
class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final TodoItemView owner;

    ItemCheckListener(TodoItemView owner) {
        this.owner = owner;
    }
    
    /**
	 * Stores the item's completed status (1 checked, 0 unchecked), updates the strikethrough and refreshes the adapter.
	 */
	@Override
	public void onCheckedChanged(CompoundButton uselessArgument, boolean isChecked) {
		int status;
        // Each change opens the row's own DBAdapter, and it is closed again after the update.
        owner.database.open();
		
		if (isChecked) {
			status = 1;
		} else {
			status = 0;
		}
		
		Log.e("TodoItemDetailAdapter", "Id: " + owner.todoId);
		owner.database.updateTaskStatus(owner.todoId, status);


        owner.setDoStrike(isChecked);
		
		owner.database.close();
		
		/* Important to manually refresh adapters.*/
		owner.adapter.refresh();
	}
}
