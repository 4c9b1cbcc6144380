/*
 * Drives the item list screen under Robolectric against a real database that is opened fresh
 * before each test. Each test seeds items and labels through ItemRepository and LabelOperations,
 * then opens a list from the launcher home screen, a search Intent or Navigator. It works the
 * screen with row taps, dialogs, menu items and text input, then checks the drawn rows, titles,
 * summary text, saved preferences and table row counts. The static helpers all read the static
 * fields set up in openDb. Most of them run the main looper after acting, so queued UI work is
 * done before anything is checked.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** ListEntry jobs (by label, all with filter, search, scan & update, multi-select, label upkeep, options). */
@RunWith(RobolectricTestRunner.class)
public class ItemListJobsTest {

    /**
     * Static fields give the static helpers their app, database and helpers without parameters.
     * openDb sets all five again before each test, so none of them carries over from an earlier
     * test.
     */
    static Application app;
    static DBAdapter db;
    static ItemRepository items;
    static LabelOperations labels;
    static SharedPreferences prefs;

    /**
     * Opens the database on the Robolectric application and builds both helpers on that same
     * connection, so items and labels seeded by a test are what the screens read.
     */
    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        db = new DBAdapter(app);
        db.open();
        items = new ItemRepository(app, db);
        labels = new LabelOperations(app, db);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // MyApp's static flags outlive a single test. Resetting upgraded and giving optionChecked
        // seven false entries keeps one test's setting, such as optionChecked[0] in the filter
        // test, from reaching the next.
        MyApp.upgraded = false;
        MyApp.optionChecked = new boolean[7];
    }

    @After
    public void closeDb() {
        // Closes the connection that openDb opened for this test.
        db.close();
    }

    // ---- helpers shared with CatLocJobsTest ----

    /** An item with title, note, marker, category, location, quantity and price. */
    static long item(String title, String note, int marker, long cat, long loc, int qty, double price) {
        // The entry is added first to get its id. Quantity and price are written in a second step,
        // with the third value fixed at 0.
        long id = items.addEntry(title, note, marker, cat, loc);
        db.updateRecordValues(id, qty, price, 0);
        return id;
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks, text changes and dialogs finish
        // their posted work before the test looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen a caller starts: run the caller, then open the Intent it sent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity caller) {
        // Takes the Intent the caller started most recently and fails at once if it started none.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen started", next);
        try {
            // The class is resolved from the Intent's component name. The unchecked cast relies on
            // the caller's T, so a wrong T fails with ClassCastException where the result is
            // assigned.
            Class<T> c = (Class<T>) Class.forName(next.getComponent().getClassName());
            // setup() takes the activity through create, start and resume with this same Intent,
            // so its action and extras reach the new screen.
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Row titles of a list as the screen draws them (item title or label name). */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // Each row view is built by the adapter with no recycled view. The text therefore comes
        // from the current adapter data even when the grid has never been laid out.
        ListAdapter a = (ListAdapter) list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View v = a.getView(i, null, (ViewGroup) list);
            TextView t = v.findViewById(R.id.tv_title);
            // Item rows carry tv_title and label rows carry tv_label. A row with neither ends in a
            // NullPointerException.
            if (t == null) t = v.findViewById(R.id.tv_label);
            out.add(t.getText().toString());
        }
        return out;
    }

    static void clickRow(AdapterView<?> list, String title) {
        // Uses the first row with that exact title, so with duplicate titles only the first is
        // clicked.
        int pos = rows(list).indexOf(title);
        assertTrue(title + " not listed", pos >= 0);
        // Hands the listener the position and the adapter's id, the same values a real tap
        // delivers.
        list.performItemClick(list.getAdapter().getView(pos, null, (ViewGroup) list), pos, list.getAdapter().getItemId(pos));
        idle();
    }

    static AlertDialog dialog() {
        // Running the looper first lets a dialog that is shown from posted work exist before the
        // latest one is fetched.
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Clicks the list entry of the latest dialog that reads {@code label}. */
    static AlertDialog choose(String label) {
        AlertDialog d = dialog();
        AdapterView<?> lv = d.getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Entries are compared by their string form after trimming, so indented entries still
            // match. The first match is clicked, and its position also serves as the id.
            if (String.valueOf(lv.getAdapter().getItem(i)).trim().equals(label)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, (ViewGroup) lv), i, i);
                idle();
                return d;
            }
        }
        throw new AssertionError(label + " not in dialog");
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Long-press a row: the screen's context menu opens; pick the entry {@code label}. */
    static void contextMenu(GridView grid, String row, String label) {
        int pos = rows(grid).indexOf(row);
        assertTrue(row + " not listed", pos >= 0);
        // A large measure and layout make the grid create child views for its rows. Without them,
        // getChildAt finds no view to open a context menu on.
        grid.measure(2000, 4000);
        grid.layout(0, 0, 2000, 4000);
        // Child views are indexed from the first visible position, so the adapter position is
        // shifted by it. The assert fails when no context menu is shown.
        assertTrue(grid.showContextMenuForChild(grid.getChildAt(pos - grid.getFirstVisiblePosition())));
        choose(label);
    }

    static void type(EditText e, String s) {
        // setText fires the field's text watchers, and idling lets any filtering they post finish.
        e.setText(s);
        idle();
    }

    static String labelName(long id) {
        return labels.getLabelName(id);
    }

    static int count(String where) {
        // Counts rows that satisfy a raw where clause, which is passed in as given. The tests pass
        // _id conditions with item ids.
        return db.countRows("f001", where);
    }

    static ListEntry openByLabel(int type, long id) {
        // Each call starts a new home screen. Navigator starts the list from that screen, and
        // follow opens the list.
        Activity home = launcherHome();
        Navigator.startListEntryByLabel(home, type, id);
        return follow(home);
    }

    static Activity launcherHome() {
        try {
            // Checked exceptions from the launcher start are turned into AssertionError so callers
            // need no throws clause.
            return AppStartTest.startFromLauncher();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static GridView grid(Activity a) {
        return a.findViewById(R.id.gv_01);
    }

    // ---- jobs ----

    @Test
    public void labelListsShowTheirItemsWithTotalsAndMarkerChips() {
        long tools = labels.insertLabel(1, "Tools", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        long hammer = item("Hammer", "claw", 3, tools, shed, 2, 10);
        item("Saw", "wood", 5, tools, 0, 1, 5);
        item("Rope", "long", 3, 0, shed, 4, 1);
        items.addListItem(hammer, red);
        MyApp.upgraded = true;

        // home screen showing categories: tap "Tools"
        prefs.edit().putInt("main_display_type", 1).commit();
        // With main_display_type set to 1, the home grid shows the category rows that clickRow
        // taps next.
        Activity home = launcherHome();
        clickRow(grid(home), "Tools");
        ListEntry byCat = follow(home);
        assertEquals(Arrays.asList("Hammer", "Saw"), rows(grid(byCat)));
        assertEquals("Tools", byCat.getTitle().toString());
        // Hammer has quantity 2 at price 10 and Saw quantity 1 at price 5: count 2, quantity
        // 2+1=3, amount 20+5=25. Rope is outside Tools and adds nothing.
        assertEquals("count 2    quantity  3    amount  25", ((TextView) byCat.findViewById(R.id.tv_summary)).getText().toString());
        ViewGroup chips = byCat.findViewById(R.id.ll_group);
        // The Tools items carry markers 3 (Hammer) and 5 (Saw), giving two chips.
        assertEquals(2, chips.getChildCount());

        // a marker chip lists the items of this category with that marker
        chips.getChildAt(0).performClick();
        // The first chip lists only Hammer, the Tools item with marker 3.
        ListEntry marked = follow(byCat);
        assertEquals(Arrays.asList("Hammer"), rows(grid(marked)));

        // the "No category" row of the home screen lists the items without category
        clickRow(grid(home), "\u2022 No category");
        // The home grid is tapped again on the same screen, so the earlier follow calls leave it
        // usable.
        ListEntry without = follow(home);
        assertEquals("Items without Category", without.getTitle().toString());
        assertEquals(Arrays.asList("Rope"), rows(grid(without)));

        // An id of -1 lists items lacking that kind of label. Rope and Saw have no tag, and only
        // Saw has no location.
        assertEquals(Arrays.asList("Hammer"), rows(grid(openByLabel(0, red))));
        assertEquals(Arrays.asList("Hammer", "Rope"), rows(grid(openByLabel(2, shed))));
        assertEquals(Arrays.asList("Rope", "Saw"), rows(grid(openByLabel(0, -1L))));
        assertEquals(Arrays.asList("Saw"), rows(grid(openByLabel(2, -1L))));
    }

    @Test
    public void allItemsFilterNarrowsByTitleNoteCodeAndCheckedCustomField() {
        long hammer = item("Hammer", "claw", 0, 0, 0, 1, 1);
        long saw = item("Saw", "wood", 0, 0, 0, 1, 1);
        item("Rope", "long", 0, 0, 0, 1, 1);
        db.updateRecordColumn("text11", saw, "4901234");
        db.updateRecordColumn("text18", hammer, "blue steel");
        com.mellezo.data.EntryData template = new com.mellezo.data.EntryData();
        template.title = "Sawhorse template";
        items.insertMarker(template);

        Activity home = launcherHome();
        ((ListTop) home).launchAction(4);
        // The action launched on the home screen opens the unfiltered list that the filter below
        // narrows.
        ListEntry all = follow(home);
        assertEquals("All Inventory", all.getTitle().toString());
        // Three rows: the template added with insertMarker is not listed among the items.
        assertEquals(3, rows(grid(all)).size());
        EditText filter = all.findViewById(R.id.et_01);
        // "sA" matches only Saw, so the title match ignores case.
        type(filter, "sA");
        assertEquals(Arrays.asList("Saw"), rows(grid(all)));
        type(filter, "claw");
        assertEquals(Arrays.asList("Hammer"), rows(grid(all)));
        type(filter, "49012");
        // Part of the code stored for Saw is enough to match it.
        assertEquals(Arrays.asList("Saw"), rows(grid(all)));
        type(filter, "steel");
        // Text kept only in the custom field is not searched while optionChecked[0] is false.
        assertEquals(0, rows(grid(all)).size());
        MyApp.optionChecked[0] = true;
        type(filter, "steel ");
        // Typing "steel " and then "steel" changes the text twice, so the filter runs again after
        // the option is switched on.
        type(filter, "steel");
        assertEquals(Arrays.asList("Hammer"), rows(grid(all)));
        // the clear icon empties the filter: every item again
        all.findViewById(R.id.ll_search).findViewById(R.id.iv_03).performClick();
        // Clearing the filter brings back all three items.
        assertEquals(3, rows(grid(all)).size());
    }

    @Test
    public void searchListsMatchesAndAScanWithOneMatchRunsTheDefaultAction() {
        long hammer = item("Hammer", "claw", 0, 0, 0, 1, 1);
        long saw = item("Saw", "wood", 0, 0, 0, 1, 1);
        db.updateRecordColumn("text11", hammer, "111222");
        db.updateRecordColumn("text11", saw, "111333");
        com.mellezo.data.EntryData template = new com.mellezo.data.EntryData();
        template.title = "Hammer template";
        template.productDesc = "111222";
        // The template holds Hammer's code, yet the scans below match only real items.
        items.insertMarker(template);

        // the system search box hands its query over with ACTION_SEARCH
        Intent search = new Intent(app, ListEntry.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "saw");
        // A list built straight from a search Intent filters by SearchManager.QUERY. "saw" finds
        // Saw and not the Hammer template.
        ListEntry found = Robolectric.buildActivity(ListEntry.class, search).setup().get();
        assertEquals("Inventory item Search", found.getTitle().toString());
        assertEquals(Arrays.asList("Saw"), rows(grid(found)));

        // scan & update with "open item view" as default action
        prefs.edit().putInt("key_listentry_default_action", 1).commit();
        Activity home = launcherHome();
        ((ListTop) home).launchAction(14);
        Intent scanList = shadowOf(home).getNextStartedActivity();
        // The controller is kept so scanCode can pause and resume this same screen around the
        // scanner's result.
        ActivityController<ListEntry> c = Robolectric.buildActivity(ListEntry.class, scanList).setup();
        ListEntry scan = c.get();
        assertEquals("Scan & Update", scan.getTitle().toString());
        // The scan list starts empty until a code arrives.
        assertEquals(0, rows(grid(scan)).size());

        // a code matching two items lists both, nothing opens
        scanCode(c, "111");
        // "111" matches both stored codes, 111222 and 111333. With two matches nothing is started.
        assertEquals(Arrays.asList("Hammer", "Saw"), rows(grid(scan)));
        assertNull(shadowOf(scan).getNextStartedActivity());
        scanCode(c, "111222");
        assertEquals(Arrays.asList("Hammer"), rows(grid(scan)));
        // "111222" matches only Hammer, so default action 1 starts ViewEntry with Hammer's id in
        // mExtraId.
        Intent view = shadowOf(scan).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), view.getComponent().getClassName());
        assertEquals(hammer, view.getLongExtra("mExtraId", -1));
    }

    @Test
    public void multiSelectionSetsTagCategoryLocationAndDeletes() {
        long tools = labels.insertLabel(1, "Tools", 0);
        // Gives Tools the value 7, which the count below expects next to the category on each
        // relabelled item.
        db.updateCategoryType(tools, 7);
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        long hammer = item("Hammer", "claw", 0, 0, 0, 1, 1);
        long saw = item("Saw", "wood", 0, 0, 0, 1, 1);
        long rope = item("Rope", "long", 0, 0, 0, 1, 1);
        // linking a category also sets its marker
        MyApp.upgraded = true;
        // Only takes effect here because MyApp.upgraded was set just above.
        prefs.edit().putString("marker_link_to_label", "2").commit();

        ListEntry all = openByLabel(4, -1L);
        GridView grid = grid(all);
        View bar = all.findViewById(R.id.ll_sb);

        // The menu item with id 0 shows the selection bar, and row taps then select rows instead
        // of opening them.
        shadowOf(all).clickMenuItem(0);
        clickRow(grid, "Hammer");
        clickRow(grid, "Saw");
        // Two of the three rows are selected.
        assertEquals("2 / 3", ((TextView) bar.findViewById(R.id.tv_01)).getText().toString());
        bar.findViewById(R.id.iv_04).performClick();
        AlertDialog d = choose("Tools");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Both selected items now hold Tools together with the value 7 from Tools.
        assertEquals(2, count("inte04=" + tools + " AND inte02=7"));
        // Applying the change closes the selection bar.
        assertEquals(View.GONE, bar.getVisibility());

        shadowOf(all).clickMenuItem(0);
        // Tapping the counter selects every row, so all three items get Shed.
        bar.findViewById(R.id.tv_01).performClick(); // select all
        bar.findViewById(R.id.iv_05).performClick();
        press(choose("Shed"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, count("inte06=" + shed));

        shadowOf(all).clickMenuItem(0);
        clickRow(grid, "Rope");
        bar.findViewById(R.id.iv_03).performClick();
        press(choose("Red"), DialogInterface.BUTTON_POSITIVE);
        // Only Rope was selected in this pass, so Hammer, selected earlier, gets no tag. Each pass
        // starts with an empty selection.
        assertEquals(Arrays.asList(red), items.getCategoryIds(rope));
        assertTrue(items.getCategoryIds(hammer).isEmpty());

        shadowOf(all).clickMenuItem(0);
        clickRow(grid, "Hammer");
        clickRow(grid, "Rope");
        bar.findViewById(R.id.iv_02).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Saw"), rows(grid));
        // Deleting removes the two item rows and also Rope's rows in l002, while Saw stays.
        assertEquals(0, count("_id IN (" + hammer + "," + rope + ")"));
        assertEquals(0, db.countRows("l002", "inte01=" + rope));
        assertEquals(1, count("_id=" + saw));
    }

    @Test
    public void labelMenuRenamesMergesAndDeletesTheLabel() {
        long hammer = item("Hammer", "claw", 0, 0, 0, 1, 1);
        long saw = item("Saw", "wood", 0, 0, 0, 1, 1);
        long rope = item("Rope", "long", 0, 0, 0, 1, 1);
        long red = labels.insertLabel(0, "Red", 0);
        long blue = labels.insertLabel(0, "Blue", 0);
        items.addListItem(saw, blue);
        items.addListItem(hammer, red);
        items.addListItem(rope, red);
        items.addListItem(rope, blue);

        // The list opens by tag, and its menu acts on that label.
        ListEntry byTag = openByLabel(0, red);
        shadowOf(byTag).clickMenuItem(11);
        AlertDialog d = dialog();
        EditText name = d.findViewById(R.id.et_01);
        // The rename dialog starts filled with the current name.
        assertEquals("Red", name.getText().toString());
        name.setText("Crimson");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Crimson", labelName(red));
        // The screen title follows the new name without reopening.
        assertEquals("Crimson", byTag.getTitle().toString());

        // merge "Crimson" into "Blue": every item of either carries Blue once, Crimson is gone
        shadowOf(byTag).clickMenuItem(12);
        // Merging finishes the screen, because its label no longer exists.
        press(choose("Blue"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(byTag.isFinishing());
        assertEquals(0, db.countRows("l001", "_id=" + red));
        assertEquals(Arrays.asList("Hammer", "Rope", "Saw"), rows(grid(openByLabel(0, blue))));
        // Saw had Blue, Hammer had Red, and Rope had both. After the merge there are three link
        // rows to Blue, so Rope is not linked twice.
        assertEquals(3, db.countRows("l002", "inte02=" + blue));

        // category: [Delete link] keeps the items, [Delete all] deletes them too
        long tools = labels.insertLabel(1, "Tools", 0);
        long garden = labels.insertLabel(1, "Garden", 0);
        items.updateCategory(hammer, tools);
        items.updateCategory(saw, garden);
        // Each category list is opened fresh, and the same menu entry offers both ways to delete.
        ListEntry byCat = openByLabel(1, tools);
        shadowOf(byCat).clickMenuItem(13);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.countRows("l001", "_id=" + tools));
        // The positive button removes the category but keeps Hammer.
        assertEquals(1, count("_id=" + hammer));
        byCat = openByLabel(1, garden);
        shadowOf(byCat).clickMenuItem(13);
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, db.countRows("l001", "_id=" + garden));
        // The neutral button removes Garden together with Saw and closes the list.
        assertEquals(0, count("_id=" + saw));
        assertTrue(byCat.isFinishing());
    }

    @Test
    public void itemContextMenuSetsPriceQuantityAndCategoryOrDeletes() {
        long tools = labels.insertLabel(1, "Tools", 0);
        long garden = labels.insertLabel(1, "Garden", 0);
        long hammer = item("Hammer", "claw", 0, tools, 0, 2, 10);
        long saw = item("Saw", "wood", 0, tools, 0, 1, 5);
        ListEntry byCat = openByLabel(1, tools);

        contextMenu(grid(byCat), "Hammer", "Update price & quantity");
        AlertDialog d = dialog();
        // The dialog starts from Hammer's current quantity of 2.
        assertEquals("2", ((EditText) d.findViewById(R.id.et_02)).getText().toString());
        ((EditText) d.findViewById(R.id.et_01)).setText("12.5");
        ((EditText) d.findViewById(R.id.et_02)).setText("7");
        ((EditText) d.findViewById(R.id.et_03)).setText("8");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("_id=" + hammer + " AND real01=12.5 AND inte05=7 AND real02=8"));
        // Hammer now gives 7 × 12.5 = 87.5 and Saw 1 × 5 = 5, so the amount is 92.5 and the
        // quantity 7+1 = 8.
        assertEquals("count 2    quantity  8    amount  92.5", ((TextView) byCat.findViewById(R.id.tv_summary)).getText().toString());

        // the category dialog starts on the item's category
        contextMenu(grid(byCat), "Hammer", "Update category");
        d = dialog();
        // The dialog's checked entry is the item's current category.
        assertEquals("Tools", String.valueOf(d.getListView().getAdapter().getItem(d.getListView().getCheckedItemPosition())));
        press(choose("Garden"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("_id=" + hammer + " AND inte04=" + garden));
        // Once moved to Garden, Hammer drops out of the Tools list right away.
        assertEquals(Arrays.asList("Saw"), rows(grid(byCat)));

        // The delete entry is found by its resource string.
        contextMenu(grid(byCat), "Saw", app.getString(R.string.share_delete));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("_id=" + saw));
        assertEquals(0, rows(grid(byCat)).size());
    }

    @Test
    public void displaySortAndDefaultActionAreKeptInPreferences() {
        item("Cheap", "", 0, 0, 0, 1, 1);
        item("Dear", "", 0, 0, 0, 1, 99);
        ListEntry all = openByLabel(4, -1L);
        assertEquals(Arrays.asList("Cheap", "Dear"), rows(grid(all)));
        shadowOf(all).clickMenuItem(31);
        choose("Price (Descending)");
        // The new sort applies to the open list at once.
        assertEquals(Arrays.asList("Dear", "Cheap"), rows(grid(all)));
        shadowOf(all).clickMenuItem(32);
        choose("Title only");
        // Both choices are stored as ints under their preference keys.
        assertEquals(5, prefs.getInt("key_listentry_sort_order", -1));
        assertEquals(0, prefs.getInt("key_listentry_detail_level", -1));

        // A second list type offers the default action menu, and its choice is stored as well.
        ListEntry scan = openByLabel(5, -1L);
        shadowOf(scan).clickMenuItem(33);
        choose("Open item edit screen");
        assertEquals(2, prefs.getInt("key_listentry_default_action", -1));

        // a new list opens sorted as chosen
        assertEquals(Arrays.asList("Dear", "Cheap"), rows(grid(openByLabel(4, -1L))));
    }

    @Test
    public void harmlessMistakesAreRefusedWithAMessage() {
        long red = labels.insertLabel(0, "Red", 0);
        long hammer = item("Hammer", "claw", 0, 0, 0, 1, 1);
        items.addListItem(hammer, red);
        // The tag list is reused through the rest of the test, including the report step.
        ListEntry byTag = openByLabel(0, red);

        // bulk delete with nothing selected
        shadowOf(byTag).clickMenuItem(0);
        byTag.findViewById(R.id.ll_sb).findViewById(R.id.iv_02).performClick();
        // With nothing selected, bulk delete only shows a toast.
        assertEquals("No entry selected", ShadowToast.getTextOfLatestToast());
        // back leaves the selection mode, not the screen
        byTag.onBackPressed();
        // Back closes the selection bar, and the screen stays open with its toolbar shown again.
        assertFalse(byTag.isFinishing());
        assertEquals(View.VISIBLE, byTag.findViewById(R.id.toolbar).getVisibility());

        // merging a label into itself changes nothing
        shadowOf(byTag).clickMenuItem(12);
        press(choose("Red"), DialogInterface.BUTTON_POSITIVE);
        assertFalse(byTag.isFinishing());
        // Merging Red into Red keeps its single link row and leaves the screen open.
        assertEquals(1, db.countRows("l002", "inte02=" + red));

        // report of an empty list
        Intent query = new Intent(app, ListEntry.class).setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "zzz");
        ListEntry search = Robolectric.buildActivity(ListEntry.class, query).setup().get();
        shadowOf(search).clickMenuItem(2);
        // A search with no matches has nothing to report, so only a toast appears and no screen
        // starts.
        assertEquals("Nothing to report", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        // report of a label list opens ListReport for it
        shadowOf(byTag).clickMenuItem(2);
        Intent report = shadowOf(byTag).getNextStartedActivity();
        assertEquals(ListReport.class.getName(), report.getComponent().getClassName());
        // The report screen gets the label's id in mExtraLabelId.
        assertEquals(red, report.getLongExtra("mExtraLabelId", -1));
    }

    /** Presses the camera icon, lets the scanner answer with {@code code} and comes back to the list. */
    static void scanCode(ActivityController<ListEntry> c, String code) {
        ListEntry scan = c.get();
        // The camera icon sits in the search bar, next to the filter's clear icon.
        scan.findViewById(R.id.ll_search).findViewById(R.id.iv_02).performClick();
        Intent scanner = shadowOf(scan).getNextStartedActivity();
        // The scan request uses the ZXing scanner's SCAN action.
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // Pausing before the result and resuming after it follows the lifecycle a screen goes
        // through when returning from the scanner, so the result arrives while the screen is
        // paused.
        c.pause();
        shadowOf(scan).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        c.resume();
        // Idling lets the list finish updating from the scanned code before the caller reads the
        // rows.
        idle();
    }
}
