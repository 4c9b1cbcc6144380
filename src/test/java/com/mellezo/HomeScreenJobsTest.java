/*
 * Robolectric tests that drive the home screen ListTop through its option menu, context menus,
 * dialogs, shortcut bar and marker chips. Each test seeds labels and items through LabelOperations
 * and ItemRepository on a fresh DBAdapter. It then starts ListTop with a display type written to
 * preferences, acts on the screen, and checks the outcome in three ways: row texts read from the
 * grid adapter, intents of started screens, and raw SQL on the label (l001), link (l002) and item
 * (f001) tables. Dialog work is finished by idling the main looper before each assertion.
 */
package com.mellezo;

import static com.mellezo.ItemListJobsTest.choose;
import static com.mellezo.ItemListJobsTest.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.britenex.mellezo.mod.alarm.AlarmPickr;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the home screen ListTop (browse, options, labels, item menu, shortcut bar, markers, start-up). */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenJobsTest {

    /**
     * Per-test state rebuilt in openDb; items and labels share the same open adapter as db.
     */
    Application app;
    DBAdapter db;
    ItemRepository items;
    LabelOperations labels;
    SharedPreferences prefs;

    /**
     * Runs before each test, so every test starts from a newly opened DBAdapter on the Robolectric
     * application.
     */
    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        db = new DBAdapter(app);
        db.open();
        items = new ItemRepository(app, db);
        labels = new LabelOperations(app, db);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Reset before each test; the marker tests set it to true themselves before starting the
        // screen.
        MyApp.upgraded = false;
    }

    @After
    public void closeDb() {
        // Closes the adapter opened in openDb; JUnit runs this even when the test failed.
        db.close();
    }

    // ---- helpers ----

    ListTop home(int display) throws Exception {
        // commit writes synchronously, so ListTop reads the new display type on start; the tests
        // use 0 for tags, 1 categories, 2 locations and 3 items.
        prefs.edit().putInt("main_display_type", display).commit();
        // The cast assumes the launcher start lands on ListTop; any other screen would throw
        // ClassCastException.
        return (ListTop) AppStartTest.startFromLauncher();
    }

    static void idle() {
        // Runs queued main-looper tasks so dialog callbacks, list refreshes and started screens
        // are done before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static GridView grid(Activity a) {
        // The same id is used for the icon grid inside the default-marker dialog.
        return a.findViewById(R.id.gv_01);
    }

    /** Row texts of the home list (label name or item title). */
    static List<String> rows(GridView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            // A null convertView makes the adapter inflate a new row for every position, so all
            // rows are read, not only the laid-out ones.
            View v = a.getView(i, null, list);
            TextView t = v.findViewById(R.id.tv_title);
            // Label rows carry tv_label instead of tv_title; a row with neither ends in a
            // NullPointerException.
            if (t == null) t = v.findViewById(R.id.tv_label);
            out.add(t.getText().toString());
        }
        return out;
    }

    static int pos(GridView list, String row) {
        // indexOf gives the first match, so duplicate row texts resolve to the earliest row; the
        // failure message lists all rows.
        int p = rows(list).indexOf(row);
        assertTrue(row + " not listed in " + rows(list), p >= 0);
        return p;
    }

    /** The item count a label row shows. */
    static String itemCount(GridView list, String row) {
        // Returns the count as text, e.g. "1" for a tag linked to one item.
        View v = list.getAdapter().getView(pos(list, row), null, list);
        return ((TextView) v.findViewById(R.id.tv_notecount)).getText().toString();
    }

    static void clickRow(GridView list, String row) {
        int p = pos(list, row);
        // Passes a freshly inflated row plus its position and adapter id, which is what the grid's
        // item-click listener receives.
        list.performItemClick(list.getAdapter().getView(p, null, list), p, list.getAdapter().getItemId(p));
        idle();
    }


    /**
     * Depth-first search in child order that returns the first AdapterView found, or null when
     * none exists; used to reach the send-to list inside a dialog's decor view.
     */
    static AdapterView<?> firstList(View v) {
        if (v instanceof AdapterView) return (AdapterView<?>) v;
        // The instanceof check in the condition stops the loop at once for leaf views.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            AdapterView<?> found = firstList(((ViewGroup) v).getChildAt(k));
            if (found != null) return found;
        }
        return null;
    }

    static void press(AlertDialog d, int which) {
        // getButton returns null when the dialog has no button of that kind, which ends in a
        // NullPointerException here.
        d.getButton(which).performClick();
        idle();
    }

    /** Long-press a row of the home list and pick {@code entry} in its context menu. */
    static void contextMenu(GridView grid, String row, String entry) {
        int p = pos(grid, row);
        // A fixed large size makes the grid lay out its rows as children; without it getChildAt
        // returns null for the rows used.
        grid.measure(2000, 4000);
        grid.layout(0, 0, 2000, 4000);
        // Child index is adapter position minus the first visible position;
        // showContextMenuForChild returns true only if a menu was shown, then choose picks the
        // entry by its text.
        assertTrue(grid.showContextMenuForChild(grid.getChildAt(p - grid.getFirstVisiblePosition())));
        choose(entry);
    }

    /** Types {@code name} into the name field of the latest dialog and presses Save. */
    static void enterName(String name) {
        // Uses the latest dialog from ItemListJobsTest; et_01 is its name field.
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.et_01)).setText(name);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static Intent next(Activity a) {
        // Each call consumes one started intent, so repeated calls walk through the screens in
        // start order; none left fails the test.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    @SuppressWarnings("unchecked")
    static Activity open(Intent i) throws Exception {
        // Works only for explicit intents, since the class name comes from the component.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
        // setup drives the new screen through create, start and resume so its list is filled
        // before reading texts.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    String one(String sql) {
        // Returns column 0 of the first row as text, or null for no rows; numbers come back as
        // strings, e.g. COUNT(*) as "1".
        Cursor c = db.database.rawQuery(sql, null);
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    long item(String title, String note, int marker, long cat, long loc) {
        // The marker is the third argument; category and location ids follow, and the tests pass
        // -1 for none.
        return items.addEntry(title, note, marker, cat, loc);
    }

    // ---- 1. browse ----

    @Test
    public void browseSwitchesDisplayAndOpensLabelsItemsAndTheNoLabelRow() throws Exception {
        // The first argument of insertLabel is the label kind: 0 tag, 1 category, 2 location,
        // matching the request types checked below.
        long tools = labels.insertLabel(1, "Tools", 0);
        long red = labels.insertLabel(0, "Red", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long hammer = item("Hammer", "claw", 0, tools, shed);
        item("Rope", "long", 0, -1, -1);
        items.addListItem(hammer, red);

        // Display 0 lists tags only, so Tools and Shed are absent and Red shows its one linked
        // item.
        ListTop home = home(0);
        assertEquals("[Red]", rows(grid(home)).toString());
        assertEquals("1", itemCount(grid(home), "Red"));
        clickRow(grid(home), "Red");
        Intent i = next(home);
        assertEquals(0, i.getIntExtra("mExtraRequestType", -9));
        assertEquals(red, i.getLongExtra("mExtraLabelId", -9));
        // The opened list holds items linked to Red: Hammer yes, Rope (no links) no.
        List<String> listed = AppStartTest.texts(open(i));
        assertTrue(listed.contains("Hammer"));
        assertFalse(listed.contains("Rope"));

        // display option: categories, kept in preferences
        shadowOf(home).clickMenuItem(33);
        // Menu item 33 opens the display choice; the choice is saved as main_display_type 1 and
        // becomes the screen title.
        choose("Categories");
        assertEquals(1, prefs.getInt("main_display_type", -1));
        assertEquals("Categories", home.getTitle().toString());
        assertEquals("1", itemCount(grid(home), "Tools"));
        clickRow(grid(home), "Tools");
        i = next(home);
        assertEquals(1, i.getIntExtra("mExtraRequestType", -9));
        listed = AppStartTest.texts(open(i));
        assertTrue(listed.contains("Hammer"));
        assertFalse(listed.contains("Rope"));
        // The bulleted row lists items with no category, so Rope (category -1) appears and Hammer
        // does not.
        clickRow(grid(home), "\u2022 No category");
        listed = AppStartTest.texts(open(next(home)));
        assertTrue(listed.contains("Rope"));
        assertFalse(listed.contains("Hammer"));

        shadowOf(home).clickMenuItem(33);
        choose("Locations");
        clickRow(grid(home), "Shed");
        i = next(home);
        assertEquals(2, i.getIntExtra("mExtraRequestType", -9));
        assertEquals(shed, i.getLongExtra("mExtraLabelId", -9));

        shadowOf(home).clickMenuItem(33);
        choose("Inventory items");
        assertEquals(3, prefs.getInt("main_display_type", -1));
        // In item display a row click opens ViewEntry for that item id instead of a list.
        clickRow(grid(home), "Hammer");
        i = next(home);
        assertEquals(ViewEntry.class.getName(), i.getComponent().getClassName());
        assertEquals(hammer, i.getLongExtra("mExtraId", -9));
        assertTrue(AppStartTest.texts(open(i)).toString().contains("Hammer"));
    }

    // ---- 2. sort and detail ----

    @Test
    public void sortAndDetailOptionsOrderTheItemsShowTheNoteAndAreKept() throws Exception {
        // The third argument ends up as the price shown in the price dialog (see the item-menu
        // test), giving Axe 9, Bolt 5, Cord 1.
        db.updateRecordValues(item("Bolt", "zinc", 0, -1, -1), 1, 5, 0);
        db.updateRecordValues(item("Axe", "sharp", 0, -1, -1), 1, 9, 0);
        db.updateRecordValues(item("Cord", "nylon", 0, -1, -1), 1, 1, 0);
        // Sort order 0 lists names alphabetically here and detail level 0 hides notes.
        prefs.edit().putInt("sort_order", 0).putInt("key_listtop_detail_level", 0).commit();
        ListTop home = home(3);
        assertEquals("[Axe, Bolt, Cord]", rows(grid(home)).toString());
        assertFalse(AppStartTest.texts(home).toString().contains("sharp"));

        shadowOf(home).clickMenuItem(31);
        // Descending price (Axe 9, Bolt 5, Cord 1) happens to match the alphabetical order, so the
        // stored value 5 is the real check here.
        choose("Price (Descending)");
        assertEquals(5, prefs.getInt("sort_order", -1));
        assertEquals("[Axe, Bolt, Cord]", rows(grid(home)).toString());
        shadowOf(home).clickMenuItem(31);
        choose("Price (Ascending)");
        // Ascending price reverses it: Cord 1, Bolt 5, Axe 9.
        assertEquals("[Cord, Bolt, Axe]", rows(grid(home)).toString());

        shadowOf(home).clickMenuItem(32);
        // Detail level 2 shows each note, so "sharp" appears on screen.
        choose("with Multi-line note");
        assertEquals(2, prefs.getInt("key_listtop_detail_level", -1));
        assertTrue(AppStartTest.texts(home).toString().contains("sharp"));

        // A second start reads both saved preferences, keeping the ascending order and the notes.
        ListTop again = home(3);
        assertEquals("[Cord, Bolt, Axe]", rows(grid(again)).toString());
        assertTrue(AppStartTest.texts(again).toString().contains("sharp"));
    }

    // ---- 3. labels ----

    @Test
    public void tagsAreCreatedRenamedMergedAndUnlinked() throws Exception {
        long red = labels.insertLabel(0, "Red", 0);
        item("Rope", "", 0, -1, -1);
        item("Saw", "", 0, -1, -1);
        long hammer = item("Hammer", "", 0, -1, -1);
        items.addListItem(hammer, red);
        ListTop home = home(0);

        // Menu item 1 opens the new-label dialog for the kind on show, here tags.
        shadowOf(home).clickMenuItem(1);
        enterName("Blue");
        // New tags are stored in l001 with kind 0 in inte01 and the name in text01.
        long blue = Long.parseLong(one("SELECT _id FROM l001 WHERE inte01=0 AND text01='Blue'"));
        assertEquals("[Blue, Red]", rows(grid(home)).toString());
        // Hammer is now linked to both Blue and Red, so merging them produces a duplicate link.
        items.addListItem(hammer, blue);

        contextMenu(grid(home), "Blue", "Rename");
        assertEquals("Blue", ((EditText) dialog().findViewById(R.id.et_01)).getText().toString());
        enterName("Navy");
        assertEquals("Navy", labels.getLabelName(blue));

        // Merging Navy into Red moves Hammer's link; the counts below show a single l002 row, not
        // two.
        contextMenu(grid(home), "Navy", "Merge");
        choose("Red");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("[Red]", rows(grid(home)).toString());
        assertEquals("1", one("SELECT COUNT(*) FROM l002 WHERE inte01=" + hammer + " AND inte02=" + red));
        assertEquals("1", one("SELECT COUNT(*) FROM l002"));

        // Delete link removes the tag and its l002 rows but leaves the item in f001.
        contextMenu(grid(home), "Red", "Delete");
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // [Delete link]
        assertEquals("[]", rows(grid(home)).toString());
        assertEquals("0", one("SELECT COUNT(*) FROM l002"));
        assertEquals("Hammer", one("SELECT text01 FROM f001 WHERE _id=" + hammer));
    }

    @Test
    public void categoriesAreCreatedMovedUnderAnotherAndDeletedWithTheirItems() throws Exception {
        // Category display, so menu item 1 creates categories.
        ListTop home = home(1);
        shadowOf(home).clickMenuItem(1);
        enterName("Tools");
        shadowOf(home).clickMenuItem(1);
        enterName("Saws");
        long tools = Long.parseLong(one("SELECT _id FROM l001 WHERE text01='Tools' AND inte01=1"));
        long saws = Long.parseLong(one("SELECT _id FROM l001 WHERE text01='Saws' AND inte01=1"));
        long saw = item("Saw", "", 0, saws, -1);
        long rope = item("Rope", "", 0, -1, -1);

        // Moving Saws under Tools stores Tools' id in Saws' inte03.
        contextMenu(grid(home), "Saws", "Move");
        choose("Tools");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.valueOf(tools), one("SELECT inte03 FROM l001 WHERE _id=" + saws));

        // a category cannot go under its own child
        contextMenu(grid(home), "Tools", "Move");
        // Saws is now listed with a ".. " prefix as a child of Tools; choosing it must be refused.
        choose(".. Saws");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Tools keeps 0 in inte03, and a toast explains the refusal.
        assertEquals("0", one("SELECT inte03 FROM l001 WHERE _id=" + tools));
        assertEquals("Cannot move to itself or its child node", ShadowToast.getTextOfLatestToast());

        contextMenu(grid(home), "Tools", "Delete");
        // Delete all removes Tools, its child Saws and Saw, which lies in Saws; Rope has no
        // category and stays.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL); // [Delete all]
        assertEquals("0", one("SELECT COUNT(*) FROM l001"));
        assertNull(one("SELECT _id FROM f001 WHERE _id=" + saw));
        assertEquals("Rope", one("SELECT text01 FROM f001 WHERE _id=" + rope));
    }

    @Test
    public void locationDeleteLinkKeepsItsItemsAndDefaultMarkerIsSetAndCleared() throws Exception {
        MyApp.upgraded = true;
        long shed = labels.insertLabel(2, "Shed", 0);
        long rope = item("Rope", "", 0, -1, shed);
        ListTop home = home(2);
        shadowOf(home).clickMenuItem(1);
        enterName("Attic");
        assertEquals("1", one("SELECT COUNT(*) FROM l001 WHERE inte01=2 AND text01='Attic'"));

        contextMenu(grid(home), "Shed", "Add default marker");
        AlertDialog icons = dialog();
        GridView gv = icons.findViewById(R.id.gv_01);
        // Picks the icon at position 2; the label's inte02 must then equal that adapter item's id.
        gv.performItemClick(null, 2, gv.getAdapter().getItemId(2));
        idle();
        assertEquals(String.valueOf(gv.getAdapter().getItemId(2)), one("SELECT inte02 FROM l001 WHERE _id=" + shed));
        contextMenu(grid(home), "Shed", "Add default marker");
        // The neutral button of the same dialog clears the default marker to -1.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL); // [Delete]
        assertEquals("-1", one("SELECT inte02 FROM l001 WHERE _id=" + shed));

        contextMenu(grid(home), "Shed", "Delete");
        // Deleting a location by link removes the label and sets its items' inte06 to -1 instead
        // of deleting them.
        press(dialog(), DialogInterface.BUTTON_POSITIVE); // [Delete link]
        assertNull(one("SELECT _id FROM l001 WHERE _id=" + shed));
        assertEquals("-1", one("SELECT inte06 FROM f001 WHERE _id=" + rope));
    }

    // ---- 4. item context menu ----

    @Test
    public void itemMenuEditsPriceQuantityAndLabels() throws Exception {
        long tools = labels.insertLabel(1, "Tools", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        long hammer = item("Hammer", "claw", 0, -1, -1);
        // Quantity 4 and price 2, which the dialog below shows as "4" and "2.0".
        db.updateRecordValues(hammer, 4, 2, 0);
        ListTop home = home(3);

        contextMenu(grid(home), "Hammer", "Update price & quantity");
        AlertDialog d = dialog();
        assertEquals("2.0", ((EditText) d.findViewById(R.id.et_01)).getText().toString());
        assertEquals("4", ((EditText) d.findViewById(R.id.et_02)).getText().toString());
        ((EditText) d.findViewById(R.id.et_01)).setText("12.5");
        ((EditText) d.findViewById(R.id.et_02)).setText("7");
        ((EditText) d.findViewById(R.id.et_03)).setText("3");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Price 12.5 lands in real01, quantity 7 in inte05, and the third field in real02, read
        // back as "3.0".
        assertEquals("12.5|7|3.0", one("SELECT real01||'|'||inte05||'|'||real02 FROM f001 WHERE _id=" + hammer));

        contextMenu(grid(home), "Hammer", "Update tag");
        choose("Red");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // l002 links an item (inte01) to a tag (inte02).
        assertEquals(String.valueOf(red), one("SELECT inte02 FROM l002 WHERE inte01=" + hammer));

        contextMenu(grid(home), "Hammer", "Update category");
        choose("Tools");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.valueOf(tools), one("SELECT inte04 FROM f001 WHERE _id=" + hammer));

        contextMenu(grid(home), "Hammer", "Update location");
        choose("Shed");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(String.valueOf(shed), one("SELECT inte06 FROM f001 WHERE _id=" + hammer));

        // a new location from the location dialog's [Add]
        contextMenu(grid(home), "Hammer", "Update location");
        // The neutral [Add] opens a name dialog; the new location then appears in the choice list,
        // ready to pick.
        press(dialog(), DialogInterface.BUTTON_NEUTRAL);
        enterName("Attic");
        choose("Attic");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(one("SELECT _id FROM l001 WHERE inte01=2 AND text01='Attic'"), one("SELECT inte06 FROM f001 WHERE _id=" + hammer));
    }

    @Test
    public void linkingALabelSetsItsDefaultMarkerOnlyForTheLabelKindTheSettingNames() throws Exception {
        MyApp.upgraded = true;
        prefs.edit().putString("marker_link_to_label", "2").commit(); // 2 = category
        long red = labels.insertLabel(0, "Red", 0);
        long tools = labels.insertLabel(1, "Tools", 0);
        // Red gets type 4 and Tools type 7; a linked label's type becomes the item's marker only
        // for the kind the setting names.
        labels.setLabelType(red, 4);
        labels.setLabelType(tools, 7);
        long hammer = item("Hammer", "", 0, -1, -1);
        ListTop home = home(3);

        contextMenu(grid(home), "Hammer", "Update tag");
        choose("Red");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Linking the tag leaves the marker at 0 because the setting names categories.
        assertEquals("0", one("SELECT inte02 FROM f001 WHERE _id=" + hammer));

        contextMenu(grid(home), "Hammer", "Update category");
        choose("Tools");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Linking the category copies its type 7 into the item's marker.
        assertEquals("7", one("SELECT inte02 FROM f001 WHERE _id=" + hammer));
    }

    @Test
    public void itemMenuOpensEditDeletesDuplicatesRemindsSendsAndPinsAShortcut() throws Exception {
        long hammer = item("Hammer", "claw", 0, -1, -1);
        long rope = item("Rope", "", 0, -1, -1);
        ListTop home = home(3);

        contextMenu(grid(home), "Hammer", "Edit");
        Intent i = next(home);
        assertEquals(EditEntry.class.getName(), i.getComponent().getClassName());
        assertEquals(hammer, i.getLongExtra("mExtraId", -9));

        contextMenu(grid(home), "Hammer", "Reminder");
        i = next(home);
        assertEquals(AlarmPickr.class.getName(), i.getComponent().getClassName());
        assertEquals(hammer, i.getLongExtra("mExtraId", -9));

        contextMenu(grid(home), "Hammer", "Duplicate");
        i = next(home);
        // Duplicate stores a copy titled "Hammer-Copy" and opens it by its new id.
        assertEquals(one("SELECT _id FROM f001 WHERE text01='Hammer-Copy'"), String.valueOf(i.getLongExtra("mExtraId", -9)));

        contextMenu(grid(home), "Hammer", "Home screen shortcut");
        ShortcutManager sm = app.getSystemService(ShortcutManager.class);
        // The pinned shortcut id is "item_" plus the item id, and its short label is the title.
        assertEquals("item_" + hammer, sm.getPinnedShortcuts().get(0).getId());
        assertEquals("Hammer", sm.getPinnedShortcuts().get(0).getShortLabel().toString());

        contextMenu(grid(home), "Hammer", "Send");
        AdapterView<?> sendTo = firstList(dialog().getWindow().getDecorView());
        sendTo.performItemClick(null, 0, 0); // Send to Email/Text
        i = next(home);
        // The message includes the intent and extras to show what was sent when the check fails.
        assertTrue(i.toString() + i.getExtras(), String.valueOf(i.getExtras()).contains("Hammer"));

        contextMenu(grid(home), "Rope", "Delete");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(one("SELECT _id FROM f001 WHERE _id=" + rope));
        // The deleted item is also gone from the refreshed grid.
        assertFalse(rows(grid(home)).contains("Rope"));
    }

    // ---- 5. shortcut bar ----

    @Test
    public void eachShortcutButtonOpensWhatItsLabelSays() throws Exception {
        // Builds "0~1~...~22", the 23 shortcut ids separated by "~", so every button is shown.
        StringBuilder all = new StringBuilder("0");
        for (int k = 1; k < 23; k++) all.append("~").append(k);
        // Order list, placement "L", and shown area and names for bar 1.
        prefs.edit().putString("showhide_shortcut_order1", all.toString()).putString("showhide_shortcut_loca1", "L")
                .putBoolean("showhide_shortcut_area1", true).putBoolean("showhide_shortcut_name1", true).commit();
        ListTop home = home(0);
        LinearLayout bar = home.findViewById(R.id.ll_shortcut1);
        assertEquals(23, bar.getChildCount());
        String[] expected = {
            "dialog:Create an inventory item with...", "ListCatLoc type=1", "ListLabel req=0", "ListCatLoc type=2",
            "ListEntry req=4", "ViewSearchV2", "ListTaskHeader", "ListExpnHeader", "MyPref", "ProdPickr",
            "com.google.zxing.client.android.SCAN", "PrefHelpV2", "ViewUpdate", "ViewDelete", "ListEntry req=5",
            "EditTranx scan=10", "ViewEntry quick=12", "dialog:New item from a template", "ViewEntry quick=0", "ViewEntry quick=8",
            "ListSearch", "ListTranx", "dialog:Statistics"};
        String[] labelsShown = {"New", "Categories", "Tags", "Locations", "All items", "Search", "Tasks", "Expenses",
            "Settings", "Web search", "Quick search", app.getString(R.string.share_help), "Mass update", "Mass delete",
            "Scan update", "Scan in/out", "Text", "Template", "Camera", "Scanner", "Searches", "Check in/outs", "Statistics"};
        for (int k = 0; k < 23; k++) {
            View button = bar.getChildAt(k);
            assertEquals(labelsShown[k], ((TextView) button.findViewById(R.id.tv_text)).getText().toString());
            // Reset so any dialog found below comes from this click alone.
            ShadowDialog.reset();
            button.findViewById(R.id.ib_image).performClick();
            idle();
            Intent i = shadowOf(home).getNextStartedActivity();
            String got;
            // No screen started: record the dialog's title, or "nothing", and dismiss the dialog
            // so it doesn't linger into the next button.
            if (i == null) {
                Dialog d = ShadowDialog.getLatestDialog();
                got = d == null ? "nothing" : "dialog:" + shadowOf(d).getTitle();
                if (d != null) d.dismiss();
            } else if (i.getComponent() == null) {
                got = i.getAction();
            } else {
                // Strips the package, leaving the simple class name; the extras appended below
                // tell apart shortcuts that open the same screen.
                got = i.getComponent().getShortClassName().replaceAll(".*\\.", "");
                if (i.hasExtra("mCurrLabelType")) got += " type=" + i.getIntExtra("mCurrLabelType", -9);
                if (got.equals("ListEntry") || got.equals("ListLabel")) got += " req=" + i.getIntExtra("mExtraRequestType", -9);
                if (got.equals("EditTranx")) got += " scan=" + i.getIntExtra("mExtraRunScanner", -9);
                if (got.equals("ViewEntry")) got += " quick=" + i.getIntExtra("mQuickCreate", -9);
            }
            assertEquals("shortcut " + k, expected[k], got);
        }
    }

    @Test
    public void quickBarcodeSearchListsTheScannedItem() throws Exception {
        long hammer = item("Hammer", "", 0, -1, -1);
        // text06 holds the barcode that the scan result below must match.
        db.updateRecordColumn("text06", hammer, "4006381333931");
        item("Rope", "", 0, -1, -1);
        ListTop home = home(0);
        // Action 10 starts the scanner intent, as shortcut 10 does.
        home.launchAction(10);
        Intent scan = next(home);
        // Feeding back SCAN_RESULT makes ListTop open a list of matching items.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        List<String> listed = AppStartTest.texts(open(next(home)));
        assertTrue(listed.contains("Hammer"));
        assertFalse(listed.contains("Rope"));
    }

    // ---- 6. marker chips ----

    @Test
    public void markerChipCountsAndListsTheItemsCarryingThatMarker() throws Exception {
        MyApp.upgraded = true;
        // Markers 3, 3 and 5 give two chips; the first shows 2, the count for Hammer and Saw.
        item("Hammer", "", 3, -1, -1);
        item("Saw", "", 3, -1, -1);
        item("Rope", "", 5, -1, -1);
        ListTop home = home(0);
        LinearLayout chips = home.findViewById(R.id.ll_group);
        assertEquals(View.VISIBLE, chips.getVisibility());
        assertEquals(2, chips.getChildCount());
        assertEquals("2", ((TextView) chips.getChildAt(0)).getText().toString());
        chips.getChildAt(0).performClick();
        List<String> listed = AppStartTest.texts(open(next(home)));
        assertTrue(listed.contains("Hammer"));
        assertTrue(listed.contains("Saw"));
        assertFalse(listed.contains("Rope"));
    }

    // ---- 7. start-up ----

    @Test
    public void firstStartMakesFoldersAndPromoCodeAndASecondStartKeepsTheData() throws Exception {
        ListTop home = home(3);
        // The first start creates each app folder on storage.
        for (String dir : new String[] {MyApp.baseDir, MyApp.photoDir, MyApp.thumbDir, MyApp.voiceDir, MyApp.exportDir, MyApp.backupDir, MyApp.cacheDir})
            assertTrue(dir, new File(dir).isDirectory());
        // A .nomedia file sits in the photo folder.
        assertTrue(new File(MyApp.photoDir, ".nomedia").exists());
        String promo = prefs.getString("pref_key_promo_code", "");
        assertFalse(promo.isEmpty());

        long tools = labels.insertLabel(1, "Tools", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        long hammer = item("Hammer", "claw", 0, tools, shed);
        items.addListItem(hammer, red);
        // Finish, then start again to check nothing is reset or recreated over existing data.
        home.finish();
        ListTop again = home(3);
        assertEquals(promo, prefs.getString("pref_key_promo_code", ""));
        assertEquals(tools + "|" + shed, one("SELECT inte04||'|'||inte06 FROM f001 WHERE _id=" + hammer));
        assertEquals(String.valueOf(red), one("SELECT inte02 FROM l002 WHERE inte01=" + hammer));
        assertTrue(rows(grid(again)).contains("Hammer"));
    }

    @Test
    public void withoutStorageAccessTheHomeScreenAsksFirstAndChecksAfterTheGrant() throws Exception {
        // Started directly without the launcher helper, so the storage grant is absent and ListTop
        // first shows a request dialog.
        ListTop home = Robolectric.buildActivity(ListTop.class).setup().get();
        assertTrue(prefs.getString("pref_key_promo_code", "").isEmpty());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Pressing OK requests the permission with request code 1.
        assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 0 is PackageManager.PERMISSION_GRANTED; after this result the start-up work runs and the
        // promo code gets stored.
        home.onRequestPermissionsResult(1, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {0});
        assertFalse(prefs.getString("pref_key_promo_code", "").isEmpty());
    }
}
