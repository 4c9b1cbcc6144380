/*
 * Builds a strip of shortcut buttons in one of two layouts, taking the layout, the visibility, the
 * label display and the button order from default shared preferences. The constructor reads those
 * preferences once and shows or hides both containers; rebuildShortcuts then parses the stored
 * order into ids and creates one button per id. Each id indexes the parallel static arrays for
 * icon and labels, and it is handed to the click listeners, which launch the action or toast the
 * long label. toggleVisibility flips the area, animates the active container and saves the new
 * state.
 */
package com.mellezo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellezo.R;
import com.britenex.share.utils.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortcutBar {

    /**
     * iconResIds, shortLabelResIds, longLabelResIds and longLabelResIdsCopy are parallel, 23
     * entries each, so a shortcut id from 0 to 22 selects the matching icon and labels in all
     * four. Any entry added or reordered must change in every array.
     */
    public static final int[] iconResIds = {
            R.drawable.ic_md_add_5, // add new
            R.drawable.ic_md_letter_c_5, // category
            R.drawable.ic_md_tag_5, // tag
            R.drawable.ic_md_loc_5, // location
            R.drawable.ic_md_all_5, // all items
            R.drawable.ic_md_search_5, // search
            R.drawable.ic_md_task_5, // task
            R.drawable.ic_md_dollar_5, // expense
            R.drawable.ic_md_setting_5, // setting

            R.drawable.ic_md_search1_w_5, // web search
            R.drawable.ic_md_barcode_local_5, // quick search
            R.drawable.ic_md_help_5, // help screen
            R.drawable.ic_md_list1_edit_5, // mass update
            R.drawable.ic_md_list1_del_5, // mass delete
            R.drawable.ic_md_barcode_edit_5, // scan update
            R.drawable.ic_md_list1_add_5, // scan create
            R.drawable.ic_md_add_a_5, // add text
            R.drawable.ic_md_add_t_5, // add template
            R.drawable.ic_md_add_camera_5, // add camera
            R.drawable.ic_md_barcode_add_5, // add by scanner
            R.drawable.ic_md_search1_list_5, // search list
            R.drawable.ic_md_inout_5, // all trnx
            R.drawable.ic_md_letter_sygma_5, // statistics
    };

    public static final int[] shortLabelResIds = {
            R.string.shortcut_s_new, // add new
            R.string.shortcut_s_category, // category
            R.string.shortcut_s_tag, // tag
            R.string.shortcut_s_location, // location
            R.string.shortcut_s_all_items, // all items
            R.string.shortcut_s_search, // search
            R.string.shortcut_s_task, // task
            R.string.shortcut_s_expense, // expense
            R.string.shortcut_s_setting, // setting

            R.string.shortcut_s_websearch, // web search
            R.string.shortcut_s_qckearch, // quick search
            R.string.share_help, // help

            R.string.shortcut_s_multi_update, // mass update
            R.string.shortcut_s_multi_delete, // mass delete
            R.string.shortcut_s_scan_update, // scan update
            R.string.shortcut_s_scan_add, // scan create
            R.string.shortcut_s_text, // text create
            R.string.shortcut_s_tmpl, // template create
            R.string.shortcut_s_camera, // camera create
            R.string.shortcut_s_scanner, // scanner create
            R.string.shortcut_s_search_list, // search list
            R.string.shortcut_s_trnx_all, // all trnx
            R.string.shortcut_s_stat, // statistics
    };

    public static final int[] longLabelResIds = {
            R.string.shortcut_l_new, // add new
            R.string.shortcut_l_category, // category
            R.string.shortcut_l_tag, // tag
            R.string.shortcut_l_location, // location
            R.string.shortcut_l_all_items, // all items
            R.string.shortcut_l_search, // search
            R.string.shortcut_l_task, // task
            R.string.shortcut_l_expense, // expense
            R.string.shortcut_l_setting, // setting

            R.string.shortcut_l_websearch, // web search
            R.string.shortcut_l_qckearch, // quick search
            R.string.share_help,

            R.string.shortcut_l_multi_update, // mass update
            R.string.shortcut_l_multi_delete, // mass delete
            R.string.shortcut_l_scan_update, // scan update
            R.string.shortcut_l_scan_add, // scan add
            R.string.shortcut_l_text, // add text
            R.string.shortcut_l_tmpl, // add template
            R.string.shortcut_l_camera, // camera create
            R.string.shortcut_l_scanner, // scanner create
            R.string.shortcut_l_search_list, // search list
            R.string.shortcut_l_trnx_all, // all trnx
            R.string.shortcut_l_stat, // statistics
    };
    /**
     * Same as longLabelResIds; used for the long-click Toast messages.
     */
    public static final int[] longLabelResIdsCopy = {
            R.string.shortcut_l_new, // add new
            R.string.shortcut_l_category, // category
            R.string.shortcut_l_tag, // tag
            R.string.shortcut_l_location, // location
            R.string.shortcut_l_all_items, // all items
            R.string.shortcut_l_search, // search
            R.string.shortcut_l_task, // task
            R.string.shortcut_l_expense, // expense
            R.string.shortcut_l_setting, // setting

            R.string.shortcut_l_websearch, // web search
            R.string.shortcut_l_qckearch, // quick search
            R.string.share_help,

            R.string.shortcut_l_multi_update, // mass update
            R.string.shortcut_l_multi_delete, // mass delete
            R.string.shortcut_l_scan_update, // scan update
            R.string.shortcut_l_scan_add, // scan add
            R.string.shortcut_l_text, // add text
            R.string.shortcut_l_tmpl, // add template
            R.string.shortcut_l_camera, // camera create
            R.string.shortcut_l_scanner, // scanner create
            R.string.shortcut_l_search_list, // search list
            R.string.shortcut_l_trnx_all, // all trnx
            R.string.shortcut_l_stat, // statistics
    };

    private LayoutInflater inflater;
    /**
     * The container chosen by location; rebuildShortcuts fills it and applyVisibility animates it.
     */
    private LinearLayout container; // active container

    /**
     * Package-visible so the listeners can read it. It must be a ListTop, or the cast in
     * ShortcutClickListener fails.
     */
    Context context; // used in ClickListener

    // ---Preferences---
    private SharedPreferences prefs;
    /**
     * One editor is created in the constructor and reused for every save in toggleVisibility.
     */
    private SharedPreferences.Editor prefsEditor;

    public boolean showArea;
    public String location;
    private boolean showNames;
    /**
     * The stored order string, read once at construction; later preference changes reach the bar
     * only through a new ShortcutBar.
     */
    private String order;

    public ShortcutBar(Context context, LinearLayout container, LinearLayout container2) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.prefsEditor = this.prefs.edit();

        this.showArea = this.prefs.getBoolean("showhide_shortcut_area1", true);
        this.location = this.prefs.getString("showhide_shortcut_loca1", "L");
        this.showNames = this.prefs.getBoolean("showhide_shortcut_name1", true);
        // The default order "11~0~1~3~2~4~5~21~10~9~6~7~8~15~12~13~14" shows 17 of the 23
        // shortcuts, starting with id 11.
        this.order = this.prefs.getString("showhide_shortcut_order1",
                "11~0~1~3~2~4~5~21~10~9~6~7~8~15~12~13~14");

        // set active shortcut container
        if (this.location.equals("L")) {
            this.container = container;
        } else {
            this.container = container2;
        }

        // At most the active container is made visible. With showArea false both are hidden, but
        // the active one is still kept for later toggling.
        if (this.showArea) {
            if (this.location.equals("L")) {
                container.setVisibility(View.VISIBLE);
                container2.setVisibility(View.GONE);
            } else {
                container.setVisibility(View.GONE);
                container2.setVisibility(View.VISIBLE);
            }
        } else {
            container.setVisibility(View.GONE);
            container2.setVisibility(View.GONE);
        }
    }

    public void rebuildShortcuts() {
        if (this.showArea) {
            // Clearing first keeps repeated calls from stacking the same buttons twice.
            this.container.removeAllViews();

            // parse stored ids string
            List<Integer> ids = new ArrayList<Integer>();
            // Tokens that do not parse as integers are skipped, so "3~x~5" gives ids 3 and 5. A
            // null or empty order adds no buttons, and a repeated id produces a repeated button.
            if (order != null && order.length() > 0) {
                String[] tokens = order.split("~");
                if (tokens != null && tokens.length > 0) {
                    for (String token : tokens) {
                        try {
                            ids.add(Integer.parseInt(token));
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            final int iSize = ids.size();
            // Each id must lie in 0 to 22, the index range of the parallel arrays; otherwise the
            // array lookup in createShortcutButton throws.
            for (int i = 0; i < iSize; i++) {
                int val = ids.get(i);

                View buttonView = createShortcutButton(val);
                this.container.addView(buttonView);
            }
        }
    }

    /**
     * Showing the area does not rebuild it, so if rebuildShortcuts ran while the area was hidden,
     * the container stays empty. commit writes the preference synchronously before returning.
     */
    public void toggleVisibility() {
        this.showArea = !this.showArea;
        applyVisibility();

        this.prefsEditor.putBoolean("showhide_shortcut_area1", this.showArea);
        this.prefsEditor.commit();
    }

    /**
     * Animates only the active container; the other one keeps the visibility the constructor gave
     * it.
     */
    public void applyVisibility() {
        if (this.showArea) {
            AnimationUtils.slideIn(this.container);
        } else {
            AnimationUtils.slideOut(this.container);
        }
    }

    /**
     * Inflates one button for a shortcut id and sets its icon. When names are shown it also sets
     * the short label; otherwise the label view is hidden. The id is stored in both listeners, so
     * a tap launches and a long press toasts the same shortcut.
     */
    public View createShortcutButton(int index) {
        View buttonView = this.inflater.inflate(R.layout.mod_shrtcutbt_button_clear, null);
        TextView label = (TextView) buttonView.findViewById(R.id.tv_text);
        ImageButton button = (ImageButton) buttonView.findViewById(R.id.ib_image);
        button.setImageResource(this.iconResIds[index]);
        if (showNames) {
            label.setVisibility(View.VISIBLE);
            label.setText(this.shortLabelResIds[index]);
        } else {
            label.setVisibility(View.GONE);
        }

        button.setOnClickListener(new ShortcutClickListener(this, index));

        button.setOnLongClickListener(new ShortcutLongClickListener(this, index));

        return buttonView;
    }

}
