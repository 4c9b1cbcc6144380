/*
 * Holds one saved search: its id, its title, a serialized selection string with the SQL stored
 * beside it, and an optional reminder schedule. Rows are read with loadFromCursor. parseSelection
 * turns the selection string into the separate selection fields and buildSelection turns them
 * back, so the two must agree on item order. The display methods turn intervalType, intervalValue
 * and reminderTime into labels, and getActiveState reports whether the reminder is live. A new
 * instance starts with id -1 and cleared items.
 */
package com.mellezo.data;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateUtils;
import android.util.Log;

import com.britenex.share.utils.DateFormatter;

public class SearchData {

    /**
     * 0 none, 1 days of the week, 2 every n days, 3 every n hours, 4 a single date. loadFromCursor
     * maps values outside the repeat label range to 0.
     */
    public int intervalType;
    /**
     * For type 1, the day digits 1 to 7, with 1 as Sunday. For types 2 and 3, a period in
     * milliseconds, written as text.
     */
    public String intervalValue;
    /**
     * Epoch milliseconds; reset sets it to the current time.
     */
    public long reminderTime;

    public String selection;
    public String sql;
    public long id;
    public String title;

    public String selectionCode;
    public String selectionWord;
    public String selectionCat;
    public String selectionLoc;
    public String selectionTag;
    public String selectionTagOp;
    public long selectionPeriodFrom;
    public long selectionPeriodTo;
    public String selectionPriceFrom;
    public String selectionPriceTo;
    public String selectionQtyFrom;
    public String selectionQtyTo;
    public boolean selectionQtyMin;

    /**
     * Placed between items by buildSelection and used by parseSelection to split. It must not
     * occur inside any item, or that item would be split apart.
     */
    public static String ITEM_SEPARATOR = "\u2020";
    public static String ALT_SEPARATOR = "\u2021";
    /**
     * Written after the last item so the string does not end with a separator. String.split drops
     * trailing empty pieces, and this marker keeps empty trailing items such as selectionQtyTo in
     * place.
     */
    public static String END_MARKER = "EOR";

    /*****************************************************************
     * CONSTRUCTOR
     *****************************************************************/

    public SearchData() {
        reset();
    }

    public SearchData(Cursor cursor) {
        reset();
        loadFromCursor(cursor);
    }

    /**
     * id becomes -1 and the reminder time becomes now. parseSelection on the empty selection then
     * sets every item to its default through clearSelection.
     */
    public void reset() {
        id = -1;
        resetInterval();

        selection = "";
        sql = "";
        title = "";

        parseSelection();
    }

    public void resetInterval() {
        intervalType = 0;
        intervalValue = "";
        reminderTime = System.currentTimeMillis();
    }

    /*****************************************************************
     * BASIC METHOD
     *****************************************************************/

    /**
     * Reads the values from the current cursor row.
     * @param cursor
     */
    public void loadFromCursor(Cursor cursor) {
        // Columns are read by position: id, title, selection, sql, interval type, interval value,
        // reminder time. The query must return them in that order.
        id = cursor.getLong(0);
        title = cursor.getString(1);

        selection = cursor.getString(2);
        sql = cursor.getString(3);

        intervalType = cursor.getInt(4);
        intervalValue = cursor.getString(5);
        reminderTime = cursor.getLong(6);

        // Keeps intervalType a valid index into ReminderOper.repeatLabels; e.g. with five labels,
        // 7 or -1 become 0.
        if (intervalType < 0 || intervalType > (ReminderOper.repeatLabels.length - 1)) {intervalType = 0;}

        // Refreshes the item fields from the loaded selection; an empty or short selection clears
        // them.
        parseSelection();

        if (MyApp.debugMode) {Log.e("SearchData", toString());}
    }

    @Override
    public String toString() {
        String content = "";

        content += "id: " + id + "\n";
        content += "title: " + title + "\n";

        content += "selection: " + selection + "\n";
        content += "sql: " + sql + "\n";

        content += "selectionCode: " + selectionCode + "\n";
        content += "selectionWord: " + selectionWord + "\n";
        content += "selectionCat: " + selectionCat + "\n";
        content += "selectionLoc: " + selectionLoc + "\n";
        content += "selectionTag: " + selectionTag + " - " + selectionTagOp + "\n";
        content += "selectionPeriod: " + selectionPeriodFrom + "~" + selectionPeriodTo + "\n";
        content += "selectionPrice: " + selectionPriceFrom + "~" + selectionPriceTo + "\n";
        content += "selectionQty: " + selectionQtyFrom + "~" + selectionQtyTo + "\n";
        content += "selectionQtyMin: " + selectionQtyMin + "\n";

        content += "intervaltype: " + intervalType + "\n";
        content += "intervalval: " + intervalValue + "\n";
        content += "reminderTime: " + DateFormatter.formatDateTime(reminderTime) + "\n";

        return content;
    }

    /*****************************************************************
     * DISPLAY
     *****************************************************************/

    public String getIntervalLabel(Context context) {

        // Builds the short repeat label. Type 1 lists the days whose digit appears in
        // intervalValue, e.g. 246 gives Monday, Wednesday and Friday in DateUtils' shortest form,
        // with none or all seven handled separately. Types 2 and 3 divide the period by a day or
        // an hour and truncate, e.g. 172800000 gives 2d and 5400000 gives 1 hour. An unparsable
        // value counts as 0. Type 4 shows the reminder date.
        StringBuilder content = new StringBuilder();

        if (intervalType == 0) {
            // nothing
        } else if (intervalType == 1) {
            int count = 0;
            StringBuilder days = new StringBuilder();
            for (int day = 1 ; day <= 7 ; day++) {
                // contains tests a single character, so a digit counts wherever it sits in the
                // value, and other characters are ignored.
                if (intervalValue.contains("" + day)) {
                    if (days.length() > 0) {days.append(",");}
                    days.append(DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTEST));
                    count++;
                }
            }
            if (count == 0) {content.append("Never");
            } else if (count == 7) {content.append("Evryday");
            } else {content.append("Evry " + days.toString());}
        } else if (intervalType == 2) {
            long cyclecount = com.britenex.share.utils.AppUtils.parseLongOrZero(intervalValue);
            int count = (int) (cyclecount / 86400000L);
            if (count == 0) {content.append("Never");
            } else if (count == 1) {content.append("Evryday");
            } else {content.append("Evry " + count + "d");}
        } else if (intervalType == 3) {
            long cyclecount = com.britenex.share.utils.AppUtils.parseLongOrZero(intervalValue);
            int count = (int) (cyclecount / 3600000L);
            if (count == 0) {content.append("Never");
            } else if (count == 1) {content.append("Every hr");
            } else {content.append("Every " + count + "h");}
        } else if (intervalType == 4) {
            content.append(DateFormatter.formatDate(MyApp.dateFormat, reminderTime));
        }

        return content.toString();
    }
    /**
     * Time part shown next to getIntervalLabel. Types 1 and 2 prefix the time with @. Type 3 gives
     * the start date and time followed by ~. Type 4 gives the time alone. Type 0 and any other
     * value give an empty string.
     */
    public String getTimeLabel(Context context) {
        StringBuilder content = new StringBuilder();

        if (intervalType == 0) {
            // nothing
        } else if (intervalType == 1) {
            content.append("@" + DateFormatter.formatTime(MyApp.timeFormat, reminderTime, "h:mm"));
        } else if (intervalType == 2) {
            content.append("@" + DateFormatter.formatTime(MyApp.timeFormat, reminderTime, "h:mm"));
        } else if (intervalType == 3) {
            content.append(DateFormatter.formatDate(MyApp.dateFormat, reminderTime) + ","
                    + DateFormatter.formatTime(MyApp.timeFormat, reminderTime, "h:mm") + "~");
        } else if (intervalType == 4) {
            content.append(DateFormatter.formatTime(MyApp.timeFormat, reminderTime, "h:mm"));
        }

        return content.toString();
    }
    /**
     * Longer variant of getIntervalLabel. Day names use LENGTH_SHORTER, and no selected day shows
     * a fixed placeholder. Types 2 and 3 print the truncated count with its unit, so a period
     * under one day shows 0 days. Type 4 gives an empty string here.
     */
    public String getIntervalSummary() {
        StringBuilder content = new StringBuilder();
        if (intervalType == 0) {
            // nothing
        } else if (intervalType == 1) {
            int count = 0;
            StringBuilder days = new StringBuilder();
            for (int day = 1 ; day <= 7 ; day++) {
                if (intervalValue.contains("" + day)) {
                    if (days.length() > 0) {days.append(",");}
                    days.append(DateUtils.getDayOfWeekString(day, DateUtils.LENGTH_SHORTER));
                    count++;
                }
            }
            if (count == 0) {content.append("\u2022\u2022\u2022");
            } else if (count == 7) {content.append("Everyday");
            } else {content.append(days.toString());}
        } else if (intervalType == 2) {
            long cyclecount = com.britenex.share.utils.AppUtils.parseLongOrZero(intervalValue);
            int count = (int) (cyclecount / 86400000L);
            String unit = " days";
            content.append(count + unit);
        } else if (intervalType == 3) {
            long cyclecount = com.britenex.share.utils.AppUtils.parseLongOrZero(intervalValue);
            int count = (int) (cyclecount / 3600000L);
            String unit = " hours";
            content.append(count + unit);
        }
        return content.toString();
    }

    /*****************************************************************
     * SEARCH PARAMETER EXTRACTION
     *****************************************************************/

    /**
     * Splits the stored selection string into the search items.
     */
    public void parseSelection() {
        // A null or empty selection, or one with 10 or fewer items, resets all items through
        // clearSelection. Items 11 and 12 are optional, so shorter strings still parse; when they
        // are absent, selectionQtyTo and selectionQtyMin keep their current values. A string from
        // buildSelection splits into 14 pieces: 13 items, then the end marker, which is ignored.
        if (selection == null || selection.length() == 0) {clearSelection(); return;}
        String[] values = selection.split(ITEM_SEPARATOR);
        if (MyApp.debugMode) {Log.e("SearchData", "Length: " + values.length);}

        if (values == null || values.length <= 10) {
            clearSelection();

        } else {
            selectionCode = values[0];
            selectionWord = values[1];
            selectionCat = values[2];
            selectionLoc = values[3];
            selectionTag = values[4];
            selectionTagOp = values[5];
            // Period bounds are parsed to longs, with unparsable text becoming 0; price and
            // quantity bounds stay as text.
            selectionPeriodFrom = com.britenex.share.utils.AppUtils.parseLongOrZero(values[6]);
            selectionPeriodTo = com.britenex.share.utils.AppUtils.parseLongOrZero(values[7]);
            selectionPriceFrom = values[8];
            selectionPriceTo = values[9];
            selectionQtyFrom = values[10];
            if (values.length > 11 && values[11] != null) {selectionQtyTo = values[11];}
            // Only the exact text true sets the flag; anything else, including True, gives false.
            if (values.length > 12 && values[12] != null) {selectionQtyMin = ((values[12].equals("true")) ? true : false);}

        }
    }

    /**
     * reset to blank values
     */
    public void clearSelection() {
        // default search items
        selectionCode = "";
        selectionWord = "";
        selectionCat = "";
        selectionLoc = "";
        selectionTag = "";
        // OR is the default tag operator; zero period bounds and empty strings are the cleared
        // values.
        selectionTagOp = "OR";
        selectionPeriodFrom = 0;
        selectionPeriodTo = 0;
        selectionPriceFrom = "";
        selectionPriceTo = "";
        selectionQtyFrom = "";
        selectionQtyTo = "";
        selectionQtyMin = false;
    }

    /**
     * Builds the selection string from the search items.
     */
    public void buildSelection() {
        // Writes the 13 items in the index order parseSelection reads, each followed by the
        // separator, then the end marker. Numbers are written as decimal text and the flag as true
        // or false. A null item is appended as the text null, and sql is not updated here.
        StringBuilder content
                = new StringBuilder();
        content.append(selectionCode).append(ITEM_SEPARATOR);
        content.append(selectionWord).append(ITEM_SEPARATOR);
        content.append(selectionCat).append(ITEM_SEPARATOR);
        content.append(selectionLoc).append(ITEM_SEPARATOR);
        content.append(selectionTag).append(ITEM_SEPARATOR);
        content.append(selectionTagOp).append(ITEM_SEPARATOR);
        content.append(selectionPeriodFrom + "").append(ITEM_SEPARATOR);
        content.append(selectionPeriodTo + "").append(ITEM_SEPARATOR);
        content.append(selectionPriceFrom).append(ITEM_SEPARATOR);
        content.append(selectionPriceTo).append(ITEM_SEPARATOR);
        content.append(selectionQtyFrom).append(ITEM_SEPARATOR);
        content.append(selectionQtyTo).append(ITEM_SEPARATOR);
        content.append(selectionQtyMin + "").append(ITEM_SEPARATOR);
        content.append(END_MARKER);
        this.selection = content.toString();
    }

    /*****************************************************************
     * VALIDATION
     *****************************************************************/

    /**
     * Returns 1 when the reminder is active, -1 when it is set but inactive, 0 when it is off.
     */
    public int getActiveState() {
        // Types 1 to 3 count as active when intervalValue is non-empty and not exactly 0 and
        // reminderTime is positive; otherwise they give -1. Type 4 is active only while
        // reminderTime lies in the future. Type 0 and any other value give 0.
        int result = 0;
        long activeTime;

        if (MyApp.debugMode) {Log.e("SearchData", toString());}
        switch (intervalType) {
        case 0:
            // returns 0
            break;

        case 1:
        case 2:
        case 3:
            // The null test comes first, so the later length and equals calls cannot throw.
            if (intervalValue == null
                    || (intervalValue != null && intervalValue.length() == 0)
                    || intervalValue.equals("0")
                    || reminderTime <= 0) {
                result = -1;
                // disabled. no schedule.
            } else {
                result = 1;
            }
            break;

        case 4:
            activeTime = reminderTime;
            if (activeTime > System.currentTimeMillis()) {
                result = 1;
            } else {
                // enabled value but due has passed
                result = -1;
            }
            break;
        }

        return result;
    }

}
