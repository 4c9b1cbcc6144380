/*
 * Holds one transaction row: the item it belongs to, a note, a quantity and a creation time, plus
 * derived text for display. Rows arrive either from a cursor with a fixed column order or one
 * column name and string value at a time through setFromColumn. toText renders the entry as an
 * indented block or as one CSV line.
 */
package com.mellezo.data;

import android.database.Cursor;

import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.CsvUtils;
import com.britenex.share.utils.DateFormatter;

public class TrnxEntry {

    public long id; // trnx id
    public long entryId;
    public String note;
    public int quantity;
    public long created;

    /**
     * originalQuantity keeps the quantity as loaded from the cursor, so it still holds that value
     * after quantity is edited; clear sets both to 0.
     */
    public int originalQuantity;
    public String createdText;
    public String itemTitle;

    // ---Constructor---
    public TrnxEntry() {
        this.clear();
    }

    public TrnxEntry(Cursor cursor) {
        this.clear();
        this.loadFromCursor(cursor);
    }

    // ---Core Data Methods---
    public void clear() {
        // Resets to a new entry with no item (entryId -1), created now. id and createdText keep
        // their previous values.
        this.note = "";
        this.entryId = -1;
        this.created = System.currentTimeMillis();

        this.quantity = 0;
        this.originalQuantity = 0;

        this.itemTitle = "";
    }

    /**
     * Reads by position, so the cursor's projection must list the id, the item id, the note, the
     * quantity and the created time in that order.
     */
    public void loadFromCursor(Cursor cursor) {
        this.id = cursor.getLong(0);
        this.entryId = cursor.getLong(1);
        this.note = cursor.getString(2);
        this.quantity = cursor.getInt(3);
        this.created = cursor.getLong(4);

        this.originalQuantity = this.quantity;

        // fill in other details
        this.createdText = AppUtils.isoDateTimeFormat.format(this.created);
    }

    /**
     * Maps stored column names to fields: _id to id, inte01 to entryId, text01 to note, inte02 to
     * quantity and inte03 to created. Unknown columns are ignored, and a value that fails to parse
     * leaves its field unchanged, so ("inte02", "7") sets quantity 7 but ("inte02", "abc") keeps
     * the old value. createdText is not refreshed here.
     */
    public void setFromColumn(String column, String value) {
        if (column.equals("_id")) {
            try {
                this.id = Long.parseLong(value);
            } catch (Exception ex) {
            }
        } else if (column.equals("inte01")) {
            try {
                this.entryId = Long.parseLong(value);
            } catch (Exception ex) {
            }
        } else if (column.equals("text01")) {
            this.note = value;
        } else if (column.equals("inte02")) {
            try {
                this.quantity = Integer.parseInt(value);
            } catch (Exception ex) {
            }
        } else if (column.equals("inte03")) {
            try {
                this.created = Long.parseLong(value);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Returns string conversion of trnx data, based on format params.
     * 
     * @param format 0 and 3 - human readable (indent format), 1 - comma-separated
     * @param withTitle whether to include title info or not
     * 
     * @return text conversion of trnx data, or null for other formats
     */
    public String toText(int format, boolean withTitle) {
        String output = null;
        StringBuilder sb = new StringBuilder();

        // Formats 0 and 3 share the indented output; any other value leaves output null.
        switch (format) {
            case 0: // indent format
            case 3:
                // The Note, Quantity and Created lines are dropped when the value is empty or
                // zero. Entry 5 with an empty note and quantity 2 yields "Entryid: 5", "Quantity:
                // 2", the Created line and then a blank line.
                sb.append("Entryid: " + this.entryId + "\n");
                if (withTitle)
                    sb.append("Item title: " + this.itemTitle + "\n");
                if (this.note.length() > 0)
                    sb.append("Note: " + this.note + "\n");
                if (this.quantity != 0)
                    sb.append("Quantity: " + this.quantity + "\n");
                if (this.created != 0L)
                    sb.append("Created: " + this.createdText + "\n");
                sb.append("\n");
                output = sb.toString();
                break;
            case 1: // comma-separated format
                // The CSV column order is id, entryId, the optional item title, note, quantity and
                // createdText, each passed through CsvUtils.escapeField. withTitle therefore
                // changes the column count from five to six.
                sb.append(CsvUtils.escapeField("" + this.id) + ",");
                sb.append(CsvUtils.escapeField("" + this.entryId) + ",");
                if (withTitle)
                    sb.append(CsvUtils.escapeField(this.itemTitle) + ",");
                sb.append(CsvUtils.escapeField(this.note) + ",");
                sb.append(CsvUtils.escapeField("" + this.quantity) + ",");
                sb.append(CsvUtils.escapeField(this.createdText) + "\n"); // always last, so add new-line
                output = sb.toString();
                break;
        }

        return output;
    }

    @Override
    public String toString() {
        String output = "";

        output += "id: " + this.id + "\n";
        output += "entryid: " + this.entryId + "\n";
        output += "entry title: " + this.itemTitle + "\n";
        output += "note: " + this.note + "\n";
        output += "qty: " + this.quantity + "\n";
        // Formats created directly rather than using createdText, so it also works for entries
        // never loaded from a cursor.
        output += "created: " + DateFormatter.formatDateTime(this.created) + "\n";

        return output;
    }

}
