/*
 * One row of a to-do list: a completion check box, the item text and a due-date text. The adapter
 * creates or reuses it and fills in the row id, text, due date and completion state. Checking the
 * box calls ItemCheckListener, which writes the status through this view's database and refreshes
 * the adapter.
 */
package com.britenex.mellezo.mod.task;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.DateFormatter;

public class TodoItemView extends LinearLayout {

	private int layoutId;
	private CompoundButton checkBox;
	protected TextView itemText;
	protected TextView dueText;
	
	private CompoundButton.OnCheckedChangeListener checkListener;

	
	/** ID value for this row. Database row ID is used to uniquely identify a row. */
    protected long todoId;
	
	/* Text color */
	private int default_color;
	
	/* To let db be accessed from this class */
	DBAdapter database;
	
	/* To let this class refresh the adapter */
	TaskItemCursorAdapter adapter;
	/* The enclosing activity's context */
	Context context;

	TodoItemView(Context context, int layoutId, TaskItemCursorAdapter adapter){
		
		super(context);
		if (MyApp.debugMode) Log.e("TodoItemDetailAdapter", "Constructor");

		/* Store reference to adapter house for this view */
		this.adapter = adapter;
		this.context = context;

		/* Layout config */
		this.layoutId = layoutId;
		// Each row holds its own DBAdapter, and ItemCheckListener opens and closes it around each
		// status write.
		database = new DBAdapter(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(this.layoutId, this);

		/* Initializing objects (Views) */
		checkBox = (CompoundButton) findViewById(R.id.cb_completed);
		itemText = (TextView) findViewById(R.id.tv_item);
		dueText = (TextView) findViewById(R.id.tv_due);

		default_color = itemText.getCurrentTextColor();

		// Created once and attached only by setIsChecked(), so the box has no listener until the
		// first bind.
		checkListener = new ItemCheckListener(this);
	}
	
	public void setDue(long dueDate) {
		// Zero means no due date: the text is cleared and its click listener removed, so a reused
		// row keeps neither the previous item's date nor its handler.
		if (dueDate == 0) {
			dueText.setVisibility(View.VISIBLE);
			dueText.setText("");
			dueText.setOnClickListener(null);
		} else {
			dueText.setVisibility(View.VISIBLE);
			String yyyymmdd = DateFormatter.formatDate(MyApp.dateFormat, dueDate);
			String dayOfWeek = DateFormatter.format(context, "E", dueDate);
			String hhmm = DateFormatter.formatTime(MyApp.timeFormat, dueDate, "h:mm");
			// Date and weekday go on the first line, time on the second.
			String displayString = yyyymmdd + " " + dayOfWeek + "\n" + hhmm;
			dueText.setText(displayString);
			dueText.setOnClickListener(new DueDateClickListener(this, dueDate));
		}
	}
	
	public void setItem(String item){
		itemText.setText(item);
	}
	
	public String getItem() {
		return itemText.getText().toString();
	}
	
	public TextView getItemTextView() {
		return itemText;
	}

	public long getTodoId(){
		return todoId;
	}	

	public void setTodoId(long rowId) {
		this.todoId = rowId;
	}
	
	void setIsChecked(boolean bChecked){
		// The listener is detached while the box is set, so binding a row does not count as a user
		// change and write the status back to the database.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(bChecked);
		checkBox.setOnCheckedChangeListener(checkListener);
		
		setDoStrike(bChecked);
	}
	
	/**
	 * Do strikethrough for text
	 * @param bDoStrike
	 */
	void setDoStrike(boolean bDoStrike) {
		if (bDoStrike) {
			// Only the strike-through bit is set or cleared, and the other paint flags stay as
			// they are.
			itemText.setPaintFlags(itemText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			itemText.setPaintFlags(itemText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
		}
	}
}
