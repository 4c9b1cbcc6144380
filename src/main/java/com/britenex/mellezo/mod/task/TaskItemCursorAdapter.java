package com.britenex.mellezo.mod.task;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All row binding is done in getView, so bindView is left empty.
 */
public class TaskItemCursorAdapter extends SimpleCursorAdapter {

    private Context context;
	private int itemLayoutId;
	private Cursor cursor;

    /**
     * These are list positions, not row ids. After a requery they refer to whatever row is at that
     * index.
     */
    private List<Integer> selectedPositions = new ArrayList<Integer>();

    public TaskItemCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
		super(context, layout, c, from, to);
		this.context = context;
		this.itemLayoutId = layout;
		this.cursor = c;
	}
	
	@Override
	public void bindView(View arg0, Context arg1, Cursor arg2) {
		/* Dummy method provided. */
	}

	/**
	 * Update view, or inflate new one. Then return it.
	 *@param currentView Row view to reuse, or null to create a new one.
	 */
	@Override
	public View getView(int itemIndex, View currentView, ViewGroup parent) {

		/* Row view (used to display the inflated row). */
		TodoItemView rowView;

		/* If we are creating the view for the first time ...*/
		if (currentView == null) {
			// context must be a ListTaskItem, because refresh casts it.
			rowView = new TodoItemView(context, itemLayoutId, this);
		} else {
			rowView = (TodoItemView) currentView;
		}
		
		/* Initially, initialize view. */
        cursor.moveToPosition(itemIndex);
        // Item cursor columns: 0 id, 1 text, 3 completion (1 is checked), 6 due date.
        long itemId = cursor.getLong(0);
        String itemText = cursor.getString(1);
        int itemComplete = cursor.getInt(3);
        long itemDue = cursor.getLong(6);

        rowView.setTodoId(itemId);	/* Put database _id */
		rowView.setItem(itemText);
		rowView.setDue(itemDue);
		// setIsChecked detaches the listener while setting the box, so binding never writes to the
		// database.
		rowView.setIsChecked(itemComplete == 1);

		/* Superimpose selection indication (if it's a selected row). */
		if (selectedPositions != null) {
			// Both branches set a background, so a reused row never keeps another row's highlight.
			if (selectedPositions.contains(new Integer(itemIndex))) {
				rowView.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
			} else {
				rowView.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
			}
		} else {
			rowView.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
		}

		return rowView;
	}

	/**
	 * Called after a check change. Requeries this adapter's cursor, then notifies the activity.
	 */
	public void refresh() {
		cursor.requery();
		/* Let the enclosing activity react to the change. */
		((ListTaskItem) context).onItemsChanged();
	}
	
	public void clearSelection() {
		// Does not call notifyDataSetChanged. Highlights update on the next redraw.
		selectedPositions = new ArrayList<Integer>();
	}
	
	public void toggleSelection(int position) {
		if (MyApp.debugMode) Log.e("TaskItemCursorAdapter", "position: " + position);
		if (selectedPositions.contains(new Integer(position))) {
			selectedPositions.remove(new Integer(position));
		} else {
			selectedPositions.add(new Integer(position));
		}
		 if (MyApp.debugMode) Log.e("TaskItemCursorAdapter", "selected: " + AppUtils.joinIntegers(selectedPositions));
		this.notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, so changes made by callers affect the selection.
	 */
	public List<Integer> getSelectedPositions() {
		return selectedPositions;
	}
}
