/*
 * Builds the long-press menu for a task-list row. It first records the row's id, position, title,
 * list date, reminder flag and reminder date on the activity, so they are set when a menu item
 * from 100 to 105 is chosen.
 */
package com.britenex.mellezo.mod.task;

import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;

import com.mellezo.R;
import com.mellezo.data.MyApp;
import com.britenex.share.utils.DateFormatter;

class HeaderContextMenuListener implements View.OnCreateContextMenuListener {

    final ListTaskHeader header;

    HeaderContextMenuListener(ListTaskHeader header) {
        this.header = header;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        AdapterView.AdapterContextMenuInfo info;

        // Menus raised for views not backed by an adapter carry other info types. In that case
        // nothing is recorded and no items are added.
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        /* Get title of list (header). */
        header.selectedHeaderId = info.id;
        header.selectedPosition = info.position;
        // The cursor must be positioned on the pressed row before columns 1 to 4 are read.
        header.headerCursor.moveToPosition(header.selectedPosition);
        header.selectedTitle = header.headerCursor.getString(1);
        header.selectedListDate = header.headerCursor.getLong(2);
        header.selectedReminderFlag = header.headerCursor.getInt(3);
        header.selectedReminderDate = header.headerCursor.getLong(4);

        // Reminder text for a future date; it is built but not used.
        String reminderStr = "";
        if (header.selectedReminderDate > System.currentTimeMillis()) {
            String datePart = DateFormatter.formatDate(MyApp.dateFormat, header.selectedReminderDate);
            String weekdayPart = DateFormatter.format(header, "EE", header.selectedReminderDate);
            String time12HrPart = DateFormatter.formatTime(MyApp.timeFormat, header.selectedReminderDate);
            reminderStr = " (" + datePart + " " + weekdayPart + ", " + time12HrPart + ")";
        }

        // All six items share group 0 and order 0, so they appear in the order they are added.
        menu.setHeaderTitle(header.selectedTitle);
        menu.add(0, 100, 0, R.string.share_m_task_rename_list);
        menu.add(0, 101, 0, R.string.share_m_task_delete_list);
        menu.add(0, 102, 0, R.string.share_m_task_change_listdate);
        menu.add(0, 103, 0, R.string.share_m_task_duplicate_list);
        menu.add(0, 104, 0, R.string.share_share);
        menu.add(0, 105, 0, R.string.share_home_screen_shortcut);
    }
}
