/*
 * Fills a list view with two kinds of rows built from EntryRecord objects: entry rows when a
 * record's type is -1, and label summary rows for any other type. getView picks the renderer for
 * each position, and each renderer inflates a new row and fills it. While filling, the renderers
 * query the database through dataStore and helper classes for counts, titles, file paths and
 * attachment rows. Entry rows change shape with viewMode, and the two ChoiceList selectors supply
 * labels for the created and modified times. The app-wide MyApp.upgraded flag switches between
 * marker icons and plain bullets.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord;
import com.mellezo.data.ItemOperations;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;

import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.image.ImageLoader;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.List;

/**
 * List adapter showing entries as well as category and location rows.
 */

public class EntryListAdapter extends BaseAdapter {
    private Context context;
    private DBAdapter dataStore;
    private LayoutInflater inflater;
    /**
     * May be null; getCount then reports 0, so no rows are requested.
     */
    private List<EntryRecord> items;
    public ImageLoader imageLoader;
    /**
     * Label sources for createdTime and modifiedTime; null leaves that label empty.
     */
    private ChoiceList selectorOne;
    private ChoiceList selectorTwo;
    /**
     * Chooses the entry row layout and summary format; values outside 0 to 5 keep the layout
     * defaults and leave the body empty.
     */
    private int viewMode;

    /**
     * Initialize an entry list. viewMode selects the row layout (0 to 5).
     */
    public EntryListAdapter(Context context, List<EntryRecord> items, DBAdapter dataStore,
                            int viewMode, ChoiceList selector1, ChoiceList selector2) {
        this.context = context;
        this.dataStore = dataStore;
        inflater = LayoutInflater.from(context);
        this.items = items;
        imageLoader = new ImageLoader(context, MyApp.cacheDir, R.drawable.placeholder200x300_none);
        selectorOne = selector1;
        selectorTwo = selector2;
        this.viewMode = viewMode;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the position itself, not the record; use items to reach the EntryRecord.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * -1 only when there is no list, and getCount reports 0 rows in that case.
     */
    @Override
    public long getItemId(int position) {
        return items == null ? -1L : items.get(position).rowId;
    }

    /**
     * A type of -1 marks an entry; any other type goes to renderCatLoc, which uses it as an index
     * into LabelOperations.mediumIconIds and as the label kind for counting.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EntryRecord record = items.get(position);
        return (record.type == -1 ? renderEntry(convertView, parent, record)
                : renderCatLoc(convertView, parent, record));
    }

    /**
     * The passed convertView is replaced by a newly inflated row, so every call builds the row
     * from the layout.
     */
    public View renderCatLoc(View convertView, ViewGroup parent, EntryRecord record) {
        convertView = inflater.inflate(R.layout.list_catloc_detail, parent, false);
        ImageView iv = (ImageView) convertView.findViewById(R.id.iv_01);
        TextView tvLabel = (TextView) convertView.findViewById(R.id.tv_label);
        TextView tvLabelCount = (TextView) convertView.findViewById(R.id.tv_labelcount);
        TextView tvNoteCount = (TextView) convertView.findViewById(R.id.tv_notecount);
        LabelOperations labelOperations = new LabelOperations(context, dataStore);
        // Two descendant walks per row: the items under this label, and the nested labels, of
        // which only the list size is used.
        int itemCount = labelOperations.countDescendantItems(record.type, record.rowId, true);
        int labelCount = labelOperations.collectDescendants(record.type, record.rowId, false).size();
        int resId;
        // When upgraded, a groupId of 0 or more picks a marker icon and a negative one falls back
        // to the icon for the label's type; otherwise every label row gets the red bullet.
        if (MyApp.upgraded) {
            int markerIndex = record.groupId;
            if (markerIndex < 0) {
                resId = LabelOperations.mediumIconIds[record.type];
                iv.setImageResource(resId);
            } else {
                resId = MarkerSelection.markerIcons[markerIndex];
                iv.setImageResource(resId);
            }
        } else {
            iv.setImageResource(R.drawable.bullet_square_red);
        }
        tvLabel.setText(record.title);
        // The nested-label count is hidden at zero while the item count always shows; for example,
        // 0 labels and 5 items shows only 5.
        if (labelCount > 0) {
            tvLabelCount.setVisibility(View.VISIBLE);
            tvLabelCount.setText("" + labelCount);
        } else {
            tvLabelCount.setVisibility(View.GONE);
        }
        tvNoteCount.setText("" + itemCount);
        return convertView;
    }

    /**
     * Works in three stages: viewMode sets which views show, the summary text is assembled, then
     * the reminder and attachment icons are set. Each call reads the item title and either the
     * first file path (mode 5) or the attachment count from the database.
     */
    public View renderEntry(View convertView, ViewGroup parent, EntryRecord record) {
        convertView = inflater.inflate(R.layout.list_entry_detail1, parent, false);
        LinearLayout llAdditional = (LinearLayout) convertView.findViewById(R.id.ll_11);
        TextView tvField1 = (TextView) convertView.findViewById(R.id.tv_01);
        TextView tvField2 = (TextView) convertView.findViewById(R.id.tv_02);
        TextView tvField3 = (TextView) convertView.findViewById(R.id.tv_03);
        TextView tvUnderline = (TextView) convertView.findViewById(R.id.tv_underline);
        LinearLayout llIconTitle = (LinearLayout) convertView.findViewById(R.id.ll_12);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tvBody = (TextView) convertView.findViewById(R.id.tv_body);
        ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_marker);
        ImageView ivClock = (ImageView) convertView.findViewById(R.id.iv_reminder);
        ImageView ivFile = (ImageView) convertView.findViewById(R.id.iv_attach);
        // ARGB value: alpha 0x0D (13 of 255, about 5%) over black gives a faint grey band behind
        // the extra fields.
        llAdditional.setBackgroundColor(0x0D000000);
        //
        if (viewMode == 0) {
            llAdditional.setVisibility(View.GONE);
            tvUnderline.setVisibility(View.GONE);
            tvTitle.setMaxLines(3);
            tvBody.setVisibility(View.GONE);
        } else if (viewMode == 1) {
            llAdditional.setVisibility(View.GONE);
            tvUnderline.setVisibility(View.GONE);
            tvTitle.setMaxLines(2);
            tvBody.setLines(1);
        } else if (viewMode == 2) {
            llAdditional.setVisibility(View.GONE);
            tvUnderline.setVisibility(View.GONE);
        } else if (viewMode == 3) {
            llAdditional.setVisibility(View.VISIBLE);
            tvUnderline.setVisibility(View.VISIBLE);
            tvTitle.setMaxLines(2);
            tvBody.setLines(1);
        } else if (viewMode == 4) {
            llAdditional.setVisibility(View.VISIBLE);
            tvUnderline.setVisibility(View.VISIBLE);
        } else if (viewMode == 5) {
            ivIcon.setLayoutParams(new LinearLayout.LayoutParams(ItemOperations.iconSizePx, ItemOperations.thumbSizePx));
            llIconTitle.setPadding(0, 0, 0, 0);
            int p = ItemOperations.borderPx;
            ivIcon.setPadding(p, p, p, p);
            llAdditional.setVisibility(View.GONE);
            tvUnderline.setVisibility(View.GONE);
            tvTitle.setTextSize(14f);
            tvTitle.setMaxLines(2);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvBody.setMaxLines(3);
        }
        //
        String s1 = MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(record.latitude);
        // The strings s1 to s5 are built for every mode, though each is used only by some. s1 is
        // the latitude field after the currency symbol, s2 the ordinal, and s3 the item title
        // looked up by rowId. s4 and s5 are the selector labels, empty when a selector is null, so
        // the length checks below skip them.
        String s2 = AppUtils.groupedDecimalFormat.format(record.ordinal);
        String s3 = new ItemRepository(context, dataStore).getTitle(record.rowId);
        String s4 = (selectorOne != null) ? selectorOne.getLabel(record.createdTime) : "";
        String s5 = (selectorTwo != null) ? selectorTwo.getLabel(record.modifiedTime) : "";
        //
        if (viewMode == 3 || viewMode == 4) {
            tvField1.setText(s4);
            tvField2.setText(s3);
            String t1 = "";
            // Joins the two numbers with a slash, drops whichever is zero and stays empty when
            // both are zero; for example, latitude 0 and ordinal 7 shows only s2.
            if (record.latitude != 0 && record.ordinal != 0) {
                t1 = s1 + '/' + s2;
            } else if (record.latitude != 0 && record.ordinal == 0) {
                t1 = s1;
            } else if (record.latitude == 0 && record.ordinal != 0) {
                t1 = s2;
            }
            tvField3.setText(t1);
        }
        // Mode 5 loads the item's first attached file into the icon through imageLoader. Upgraded
        // rows show the marker for groupId, with -1 giving the empty image, and other rows show
        // the yellow bullet.
        if (viewMode == 5) {
            ItemOperations itemOperations = new ItemOperations(context, dataStore);
            String filePath = itemOperations.getFirstFilePath(record.rowId);
            //
            imageLoader.display(null, filePath, ivIcon);
        } else if (MyApp.upgraded) {
            int index = record.groupId;
            if (index == -1) {
                ivIcon.setImageResource(R.drawable.empty1);
            } else {
                ivIcon.setImageResource(MarkerSelection.markerIcons[index]);
            }
        } else {
            ivIcon.setImageResource(R.drawable.bullet_square_yellow);
        }
        //
        String title = (record.title != null && record.title.length() != 0) ? record.title.trim() :
                "";
        String text = (record.note != null && record.note.length() != 0) ? record.note.trim() : "";
        StringBuilder summary = new StringBuilder();
        String separator;
        // Every summary piece starts with a bullet and ends with a space. Modes 1 and 5 list s4,
        // s3 and s5 when present, then the sort date with pattern E and the time, then the note
        // flattened to one line. For example, s4 "Home" alone with note "a\nb" gives "• Home •
        // <date> <day>, <time> • a b".
        if (viewMode == 1) {
            if (s4.length() > 0) {
                separator = "\u2022 " + s4;
                summary.append(separator + ' ');
            }
            if (s3.length() > 0) {
                separator = "\u2022 " + s3;
                summary.append(separator + ' ');
            }
            if (s5.length() > 0) {
                separator = "\u2022 " + s5;
                summary.append(separator + ' ');
            }
            separator = "\u2022 " + DateFormatter.formatDate(MyApp.dateFormat, record.sortTime) + ' ' + DateFormatter.format(context, "E", record.sortTime) + ", " + DateFormatter.formatTime(MyApp.timeFormat, record.sortTime, "h:mm");
            summary.append(separator + ' ');
            text = text.replaceAll("\n", " ");
            if (text.length() > 0) {
                separator = "\u2022 " + text;
                summary.append(separator);
            }
        }
        //
        if (viewMode == 3) {
            separator = "\u2022 " + DateFormatter.formatDate(MyApp.dateFormat, record.sortTime) + ' ' + DateFormatter.format(context, "E", record.sortTime) + ", " + DateFormatter.formatTime(MyApp.timeFormat, record.sortTime, "h:mm");
            summary.append(separator + ' ');
            if (s5.length() > 0) {
                separator = "\u2022 " + s5;
                summary.append(separator + ' ');
            }
            String t2 = text.replaceAll("\n", " ");
            if (t2.length() > 0) {
                separator = "\u2022 " + t2;
                summary.append(separator);
            }
        } else if (viewMode == 2) {
            if (s4.length() > 0) {
                separator = "\u2022 " + s4;
                summary.append(separator + ' ');
            }
            if (s3.length() > 0) {
                separator = "\u2022 " + s3;
                summary.append(separator + ' ');
            }
            if (s5.length() > 0) {
                separator = "\u2022 " + s5;
                summary.append(separator + ' ');
            }
            if (summary.length() > 0) {
                summary.append("\n");
            }
            separator = "\u2022 " + DateFormatter.formatDate(MyApp.dateFormat, record.sortTime) + ' ' + DateFormatter.format(context, "EEE", record.sortTime) + ", " + DateFormatter.formatTime(MyApp.timeFormat, record.sortTime, "h:mm");
            summary.append(separator + ' ');
            if (text.length() > 0) {
                separator = "\n\u2022 " + text;
                summary.append(separator);
            }
        } else if (viewMode == 4) {
            separator = "\u2022 " + DateFormatter.formatDate(MyApp.dateFormat, record.sortTime) + ' ' + DateFormatter.format(context, "EEE", record.sortTime) + ", " + DateFormatter.formatTime(MyApp.timeFormat, record.sortTime, "h:mm");
            summary.append(separator + ' ');
            if (s5.length() > 0) {
                separator = "\n\u2022 " + s5;
                summary.append(separator + ' ');
            }
            if (text.length() > 0) {
                separator = "\n\u2022 " + text;
                summary.append(separator);
            }
        } else if (viewMode == 5) {
            if (s4.length() > 0) {
                separator = "\u2022 " + s4;
                summary.append(separator + ' ');
            }
            if (s3.length() > 0) {
                separator = "\u2022 " + s3;
                summary.append(separator + ' ');
            }
            if (s5.length() > 0) {
                separator = "\u2022 " + s5;
                summary.append(separator + ' ');
            }
            separator = "\u2022 " + DateFormatter.formatDate(MyApp.dateFormat, record.sortTime) + ' ' + DateFormatter.format(context, "E", record.sortTime) + ", " + DateFormatter.formatTime(MyApp.timeFormat, record.sortTime, "h:mm");
            summary.append(separator + ' ');
            text = text.replaceAll("\n", " ");
            if (text.length() > 0) {
                separator = "\u2022 " + text;
                summary.append(separator);
            }
        }
        //
        tvTitle.setText(title);
        tvBody.setText(summary.toString());
        //
        int flags = record.flags;
        // A sort time later than now marks a pending reminder: flags 0 shows the notification icon
        // and any other value the alarm icon; past times hide the clock.
        if (record.sortTime > System.currentTimeMillis()) {
            ivClock.setVisibility(View.VISIBLE);
            if (flags == 0) ivClock.setImageResource(R.drawable.ic_tiny_notif);
            else ivClock.setImageResource(R.drawable.ic_tiny_alarm);
        } else {
            ivClock.setVisibility(View.GONE);
        }
        //
        if (viewMode == 5) {
            ivFile.setVisibility(View.GONE);
        } else {
            String where = "inte01=" + record.rowId;
            if (dataStore.countRows("f002", where) > 0) {
                ivFile.setVisibility(View.VISIBLE);
            } else {
                ivFile.setVisibility(View.GONE);
            }
        }
        //
        return convertView;
    }

    /**
     * Index 1 replaces the created-time selector and 2 the modified-time one; other indexes are
     * ignored. No redraw is requested, so the change shows when rows are next rendered.
     */
    public void setSelector(int choiceIndex, ChoiceList selector) {
        if (choiceIndex == 1) {
            this.selectorOne = selector;
        } else if (choiceIndex == 2) {
            this.selectorTwo = selector;
        }
    }

    /**
     * A null list is accepted and shows no rows.
     */
    public void setItems(List<EntryRecord> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * The list is not notified, so the new mode appears only when rows are next drawn.
     */
    public void setMode(int mode) {
        viewMode = mode;
    }
}
