/*
 * Opens due-date editing for one to-do row when its due-date text is tapped.
 */
package com.britenex.mellezo.mod.task;

import android.view.View;

class DueDateClickListener implements View.OnClickListener {

    final TodoItemView owner;
    final long dueDate;

    DueDateClickListener(TodoItemView owner, long dueDate) {
        this.owner = owner;
        this.dueDate = dueDate;
    }

    @Override
    public void onClick(View view) {
        /* Hand the item and its due date to the activity. */
        ((ListTaskItem) owner.context).selectedItemId = owner.todoId;
        ((ListTaskItem) owner.context).selectedDueDate = dueDate;
        ((ListTaskItem) owner.context).editDueDate();
    }

}
