/*
 * Robolectric tests that drive the check in & out screens and the template screens end to end,
 * then read the resulting rows back with raw SQL. Before each test, openDb opens a fresh
 * DBAdapter, builds the repositories on it and resets MyApp's static flags; closeDb closes the
 * adapter after the test. Items and entries are created through the app's own classes. Screens are
 * reached through ItemListJobsTest's launcher home and its follow helper. The local helpers click
 * views, fill fields, search the latest dialog for a view and pick list rows by their visible
 * text. Each test checks both what the screens show and the columns of tables f001, l004 and l002.
 */
package com.mellezo;

import static com.mellezo.ItemListJobsTest.choose;
import static com.mellezo.ItemListJobsTest.dialog;
import static com.mellezo.ItemListJobsTest.follow;
import static com.mellezo.ItemListJobsTest.idle;
import static com.mellezo.ItemListJobsTest.press;
import static com.mellezo.ItemListJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Check in & out (EditTranx, ListTranx, PrefTranxDefault) and templates (PrefTemplate, EditTemplate, EditEntry). */
@RunWith(RobolectricTestRunner.class)
public class TranxTemplateJobsTest {

    Application app;
    DBAdapter db;
    ItemRepository items;
    LabelOperations labels;
    SharedPreferences prefs;

    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        // Storage read and write are granted so that screens which check these permissions, such
        // as the CSV export, do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        db = new DBAdapter(app);
        db.open();
        items = new ItemRepository(app, db);
        labels = new LabelOperations(app, db);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // MyApp.upgraded and optionChecked are static, so they would carry over between tests;
        // resetting them here gives every test all seven options off, and a test that needs one
        // sets it itself.
        MyApp.upgraded = false;
        MyApp.optionChecked = new boolean[7];
    }

    @After
    public void closeDb() {
        db.close();
    }

    // ---- helpers ----

    long item(String title, String code, int qty) {
        // The item is created with quantity 0 and then given its quantity and details in two
        // updates; code goes in the fourth slot of updateRecordDetails, which is what a scanned
        // code is later matched against.
        long id = items.addEntry(title, "", 0, 0, 0);
        db.updateRecordValues(id, qty, 0, 0);
        db.updateRecordDetails(id, "", "", "", code, "", "", "");
        return id;
    }

    /** A check in & out entry made with the app's own store. */
    long entry(long item, int qty, String note, long created) {
        TrnxEntry t = new TrnxEntry();
        t.entryId = item;
        t.quantity = qty;
        t.note = note;
        t.created = created;
        // The entry goes through TrnxOper, the same store the app uses, so any side effects of
        // inserting apply here as in the app; the new id is returned.
        return new TrnxOper(app, db).insertTrnx(t);
    }

    /** One value of one row: select from table where. */
    String value(String column, String table, String where) {
        // Only the first row's first column is returned, as a string, and null when no row
        // matches; the cursor is closed in finally even if reading throws.
        Cursor c = db.database.rawQuery("SELECT " + column + " FROM " + table + " WHERE " + where, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    int count(String table, String where) {
        // COUNT(*) always yields exactly one row, so value never returns null here and parseInt
        // gets a number.
        return Integer.parseInt(value("COUNT(*)", table, where));
    }

    ViewEntry viewItem(long id) {
        Activity home = ItemListJobsTest.launcherHome();
        // Navigator starts ViewEntry from the home activity, and follow returns the activity that
        // home started, so the item screen is reached by the same intent the app builds.
        Navigator.startViewEntry(home, id, 0);
        return follow(home);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int... ids) {
        // All the clicks run first, and the main looper is idled once at the end, so work posted
        // by each click runs after the whole sequence.
        for (int id : ids) a.findViewById(id).performClick();
        idle();
    }

    /**
     * No idle here: callers idle themselves where the screen reacts later, as the search filter in
     * entryListOfAnItem does.
     */
    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Visible texts of a view and its children. */
    static List<String> textsOf(View v) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view adds nothing, and neither do its children, so hidden labels
        // never match a pick or a contains check.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(textsOf(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View root, Class<V> type) {
        if (type.isInstance(root)) return (V) root;
        // The search does not go into an AdapterView's children, so an AdapterView is found only
        // when it is itself the wanted type and rows of a list are never returned.
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static <V extends View> V inDialog(Class<V> type) {
        // Idling first lets a dialog shown by posted work appear before the latest dialog is
        // taken.
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        V v = find(d.getWindow().getDecorView(), type);
        assertNotNull(v);
        return v;
    }

    /** Clicks the row of a list (in a dialog or on a screen) whose texts contain {@code label}. */
    static void pick(ListView lv, String label) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Each row is made fresh through the adapter's getView, not taken from the laid-out
            // children, so rows that would be off screen can be picked too.
            View row = lv.getAdapter().getView(i, null, lv);
            if (textsOf(row).contains(label)) {
                lv.performItemClick(row, i, lv.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // The loop stops at the first row whose texts contain the label; reaching here means no
        // row did.
        throw new AssertionError(label + " not listed");
    }

    /** Texts of each row of ListTranx. */
    static List<String> tranxRows(ListTranx list) {
        ListView lv = list.findViewById(R.id.lv_01);
        List<String> out = new ArrayList<>();
        // Each row becomes the toString of its text list, such as "[found, 1]", so callers check
        // it with contains on substrings.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) out.add(textsOf(lv.getAdapter().getView(i, null, lv)).toString());
        return out;
    }

    /** Long-press the ListTranx row showing {@code row}, pick {@code label} in its context menu. */
    static void contextMenu(ListView lv, String row, String label) {
        // A ListView creates its child views only during layout, so it is measured and laid out
        // large enough (2000 by 4000) to hold every row before getChildAt is searched.
        lv.measure(2000, 4000);
        lv.layout(0, 0, 2000, 4000);
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (textsOf(lv.getChildAt(i)).contains(row)) {
                // Unlike pick, a long-press needs a real child view, which is why these rows come
                // from getChildAt and not from getView.
                assertTrue(lv.showContextMenuForChild(lv.getChildAt(i)));
                choose(label);
                return;
            }
        }
        throw new AssertionError(row + " not listed");
    }

    static long millis(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes the seconds, the milliseconds and every field not set, so the same
        // arguments always give the same value; this lets the result be compared with a saved
        // created time. The month is zero-based: millis(2021, 2, 2, 14, 30) is the 2nd of March at
        // 14:30.
        c.clear();
        c.set(y, m, d, h, min);
        return c.getTimeInMillis();
    }

    // ---- jobs ----

    /** Job 1: ViewEntry "add" -> EditTranx: +/-1, +/-10, note, date and time; Save; item quantity follows key_auto_qty_update. */
    @Test
    public void newCheckInAndOutFromItemScreen() {
        long hammer = item("Hammer", "111", 4);
        ViewEntry view = viewItem(hammer);
        click(view, R.id.iv_add_trnx);
        EditTranx in = follow(view);
        assertEquals("Hammer", text(in, R.id.bt_inv));
        assertEquals("1", text(in, R.id.et_qty));
        // A new entry starts as a check in, with rb_01 selected.
        assertTrue(((RadioButton) in.findViewById(R.id.rb_01)).isChecked());
        // Starting from 1, and if iv_right2 and iv_left2 step by 10 and iv_right and iv_left by 1,
        // the sequence gives 1+10+10+1-1-10+1 = 12.
        click(in, R.id.iv_right2, R.id.iv_right2, R.id.iv_right, R.id.iv_left, R.id.iv_left2, R.id.iv_right);
        assertEquals("12", text(in, R.id.et_qty));
        type(in, R.id.et_note, "delivery");
        click(in, R.id.bt_date);
        // The picker's month is zero-based, the same as millis, so 2 here matches the 2 in the
        // expected created time.
        inDialog(DatePicker.class).updateDate(2021, 2, 2);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        click(in, R.id.bt_time);
        TimePicker tp = inDialog(TimePicker.class);
        AlertDialog timeDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus(); // no keyboard focus left in the hour field
        tp.setHour(14);
        tp.setMinute(30);
        press(timeDialog, DialogInterface.BUTTON_POSITIVE);
        click(in, R.id.inc202_bt_01);
        // Saving closes the screen.
        assertTrue(in.isFinishing());
        assertEquals("12", value("inte02", "l004", "inte01=" + hammer + " AND text01='delivery'"));
        assertEquals("" + millis(2021, 2, 2, 14, 30), value("inte03", "l004", "text01='delivery'"));
        // The item started at 4 but now reads 12, not 16: with automatic update on by default, its
        // quantity becomes the sum of its entries, and that sum is 12.
        assertEquals("12", value("inte05", "f001", "_id=" + hammer));

        // check out 5 with automatic quantity update off: the item keeps its quantity
        prefs.edit().putBoolean("key_auto_qty_update", false).commit();
        click(view, R.id.iv_add_trnx);
        EditTranx out = follow(view);
        ((RadioButton) out.findViewById(R.id.rb_02)).setChecked(true);
        type(out, R.id.et_qty, "5");
        click(out, R.id.inc202_bt_01);
        // A check out is saved as a negative quantity.
        assertEquals("-5", value("inte02", "l004", "inte01=" + hammer + " AND inte02<0"));
        assertEquals("12", value("inte05", "f001", "_id=" + hammer));

        // on again: the item's quantity is the sum of its entries
        prefs.edit().putBoolean("key_auto_qty_update", true).commit();
        click(view, R.id.iv_add_trnx);
        EditTranx out2 = follow(view);
        ((RadioButton) out2.findViewById(R.id.rb_02)).setChecked(true);
        click(out2, R.id.inc202_bt_01);
        assertEquals(3, count("l004", "inte01=" + hammer));
        // The third entry uses the default quantity of 1 as a check out, so the sum is 12 - 5 - 1
        // = 6.
        assertEquals("6", value("inte05", "f001", "_id=" + hammer));
    }

    /** Job 2: from ListTranx's context menu: edit (12), opposite (11), duplicate (10). */
    @Test
    public void editOppositeAndDuplicateFromTheEntryList() {
        long hammer = item("Hammer", "111", 0);
        entry(hammer, 3, "first", millis(2022, 0, 5, 9, 0));
        ViewEntry view = viewItem(hammer);
        click(view, R.id.ll_trnx);
        // The next started intent is built with a controller instead of follow, so the test can
        // pause and resume ListTranx between the edits that follow.
        ActivityController<ListTranx> c = Robolectric.buildActivity(ListTranx.class, shadowOf(view).getNextStartedActivity()).setup();
        ListTranx list = c.get();
        ListView lv = list.findViewById(R.id.lv_01);

        contextMenu(lv, "first", app.getString(R.string.share_edit));
        // Context actions open EditTranx from the list, so follow is applied to the list and not
        // to the item screen.
        EditTranx edit = follow(list);
        assertEquals("3", text(edit, R.id.et_qty));
        type(edit, R.id.et_qty, "7");
        click(edit, R.id.inc202_bt_01);
        assertEquals(1, count("l004", "inte01=" + hammer));
        assertEquals("7", value("inte02", "l004", "text01='first'"));
        // Editing keeps the entry's created time and changes only its quantity.
        assertEquals("" + millis(2022, 0, 5, 9, 0), value("inte03", "l004", "text01='first'"));

        // The list is paused and resumed before each later long-press; the next steps rely on its
        // rows showing what the previous edit saved.
        c.pause().resume();
        contextMenu(lv, "first", "Check out this item");
        EditTranx opposite = follow(list);
        assertTrue(((RadioButton) opposite.findViewById(R.id.rb_02)).isChecked());
        assertEquals("7", text(opposite, R.id.et_qty));
        click(opposite, R.id.inc202_bt_01);
        // "Check out this item" on a check-in of 7 opens a check out of 7 with the same note; only
        // one row then matches inte02=-7 with note first.
        assertEquals(1, count("l004", "inte01=" + hammer + " AND inte02=-7 AND text01='first'"));

        c.pause().resume();
        contextMenu(lv, "-7", app.getString(R.string.share_duplicate));
        EditTranx copy = follow(list);
        type(copy, R.id.et_note, "second");
        click(copy, R.id.inc202_bt_01);
        assertEquals(1, count("l004", "inte02=-7 AND text01='second'"));
        // The three entries are 7 and -7 (both noted first) and -7 (noted second), so the item's
        // quantity is 7 - 7 - 7 = -7.
        assertEquals(3, count("l004", "inte01=" + hammer));
        assertEquals("-7", value("inte05", "f001", "_id=" + hammer));
    }

    /** Job 2: home "scan & create": the scanned code matches two items (dialog 24); the item button opens the search list (dialog 20). */
    @Test
    public void pickTheItemByScannedCodeOrSearchList() {
        long hammer = item("Hammer", "4711", 0);
        item("Hammer XL", "4711", 0);
        long saw = item("Saw", "999", 0);
        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        // Action 15 is expected to open EditTranx, which at once starts the scanner intent checked
        // below.
        home.launchAction(15);
        EditTranx edit = follow(home);
        Intent scanner = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scanner.getAction());
        // A scan result of 4711 is delivered as if the scanner had returned it; since two items
        // share that code, a choice dialog lists both.
        shadowOf(edit).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4711"));
        ListView matches = inDialog(ListView.class);
        assertEquals(2, matches.getAdapter().getCount());
        pick(matches, "Hammer");
        assertEquals("Hammer", text(edit, R.id.bt_inv));

        click(edit, R.id.bt_inv);
        EditText search = inDialog(EditText.class);
        search.setText("Sa");
        // Typing Sa filters the search dialog; inDialog idles first, so the list it returns is
        // already filtered to Saw alone.
        ListView found = inDialog(ListView.class);
        assertEquals(1, found.getAdapter().getCount());
        pick(found, "Saw");
        assertEquals("Saw", text(edit, R.id.bt_inv));
        click(edit, R.id.inc202_bt_01);
        assertEquals(1, count("l004", "inte01=" + saw));
        // Only the last item chosen is saved: the entry belongs to Saw, and none is stored for
        // Hammer.
        assertEquals(0, count("l004", "inte01=" + hammer));
    }

    /** Job 2, the harmless mistake: the quantity does not go below 0; no item picked -> nothing is saved. */
    @Test
    public void noItemIsRefusedAndQuantityStopsAtZero() {
        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        home.launchAction(15);
        EditTranx edit = follow(home);
        // From the starting 1, minus 10 and then minus 1 would go negative, but the quantity is
        // expected to stay at 0.
        click(edit, R.id.iv_left2, R.id.iv_left);
        assertEquals("0", text(edit, R.id.et_qty));
        type(edit, R.id.et_qty, "4");
        click(edit, R.id.inc202_bt_01);
        assertEquals("Cannot save entry!\nNo inventory item selected", ShadowToast.getTextOfLatestToast());
        // "1=1" matches every row, so no entry of any kind was stored.
        assertEquals(0, count("l004", "1=1"));
    }

    /** Job 3: PrefTranxDefault stores the defaults; a new entry starts with them. */
    @Test
    public void defaultsOfNewEntries() {
        long hammer = item("Hammer", "111", 0);
        PrefTranxDefault pref = Robolectric.buildActivity(PrefTranxDefault.class, new Intent(app, PrefTranxDefault.class)).setup().get();
        assertEquals("1", text(pref, R.id.et_01));
        // From the shown default of 1, three presses of iv_02 and one of iv_01 are expected to
        // leave 3.
        click(pref, R.id.iv_02, R.id.iv_02, R.id.iv_02, R.id.iv_01);
        type(pref, R.id.et_02, "from stock");
        click(pref, R.id.inc202_bt_01);
        assertTrue(pref.isFinishing());
        // getInt falls back to 1 when nothing was saved, so reading 3 shows that Save wrote the
        // preference.
        assertEquals(3, prefs.getInt("key_tranx_default_qty", 1));
        assertEquals("from stock", prefs.getString("key_tranx_default_note", ""));

        ViewEntry view = viewItem(hammer);
        click(view, R.id.iv_add_trnx);
        EditTranx edit = follow(view);
        assertEquals("3", text(edit, R.id.et_qty));
        assertEquals("from stock", text(edit, R.id.et_note));
    }

    /** Job 4: ListTranx of an item: rows, search, sort, detail level, delete with confirm. */
    @Test
    public void entryListOfAnItem() {
        long hammer = item("Hammer", "111", 0);
        long saw = item("Saw", "222", 0);
        entry(hammer, 5, "delivery", millis(2022, 0, 1, 8, 0));
        entry(hammer, -2, "repair", millis(2022, 0, 2, 8, 0));
        entry(hammer, 1, "found", millis(2022, 0, 3, 8, 0));
        entry(saw, 9, "other item", millis(2022, 0, 4, 8, 0));
        ViewEntry view = viewItem(hammer);
        click(view, R.id.ll_trnx);
        ListTranx list = follow(view);
        assertEquals("Hammer", list.getTitle().toString());
        // The quantities 5, -2 and 1 make 4; the Saw entry is not counted, because the list covers
        // only Hammer.
        assertEquals("3 entries,  total quantity: 4", text(list, R.id.tv_summary));
        List<String> r = tranxRows(list);
        assertEquals(3, r.size());
        // By default the newest entry comes first: found (the 3rd) is first and delivery (the 1st)
        // is last.
        assertTrue(r.get(0).contains("found") && r.get(2).contains("delivery"));

        type(list, R.id.et_01, "rep");
        idle();
        assertEquals(1, tranxRows(list).size());
        assertTrue(tranxRows(list).get(0).contains("repair"));
        // Clearing the filter brings all the rows back before they are sorted.
        type(list, R.id.et_01, "");

        shadowOf(list).clickMenuItem(31);
        choose("Quantity (Ascending)");
        // The chosen order is stored as 2 under key_listtrnx_sort_order.
        assertEquals(2, prefs.getInt("key_listtrnx_sort_order", 0));
        r = tranxRows(list);
        // Ascending by quantity puts -2, 1 and 5 in order: repair, found, delivery.
        assertTrue(r.get(0).contains("repair") && r.get(1).contains("found") && r.get(2).contains("delivery"));

        shadowOf(list).clickMenuItem(32);
        choose("with Multi-line note");
        assertEquals(1, prefs.getInt("key_isttrnx_detail_level", 0));

        ListView lv = list.findViewById(R.id.lv_01);
        contextMenu(lv, "repair", app.getString(R.string.share_delete));
        // Nothing is deleted until the confirmation dialog is accepted.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("l004", "text01='repair'"));
        assertEquals(2, tranxRows(list).size());
        // After the -2 entry is deleted, the item's quantity is 5 + 1 = 6.
        assertEquals("6", value("inte05", "f001", "_id=" + hammer));
    }

    /** Job 4: all entries from the home shortcut; Send -> Email: export/ChIO_*.csv in an ACTION_SEND. */
    @Test
    public void allEntriesSentAsCsvByEmail() throws Exception {
        long hammer = item("Hammer", "111", 0);
        long saw = item("Saw", "222", 0);
        entry(hammer, 5, "delivery", millis(2022, 0, 1, 8, 0));
        entry(saw, -1, "broken", millis(2022, 0, 2, 8, 0));
        // The export folder is created beforehand so that the CSV file can be written into it.
        new File(MyApp.exportDir).mkdirs();
        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        home.launchAction(21);
        ListTranx list = follow(home);
        List<String> r = tranxRows(list);
        assertEquals(2, r.size());
        // All entries are listed newest first, across items: Saw (the 2nd) comes before Hammer
        // (the 1st).
        assertTrue(r.get(0).contains("Saw") && r.get(1).contains("Hammer"));

        shadowOf(list).clickMenuItem(2);
        pick(inDialog(ListView.class), "Email. CSV");
        Intent chooser = null;
        // The chooser intent may be started only after work off the main thread, so this polls up
        // to 100 times with 20 ms sleeps, about two seconds in all, and idles the main looper each
        // time.
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(20);
            idle();
            chooser = shadowOf(list).getNextStartedActivity();
        }
        assertNotNull("no e-mail sent", chooser);
        // The started activity is a chooser; the ACTION_SEND it wraps is read from its
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(MyApp.exportDir).getCanonicalPath(), csv.getParentFile().getCanonicalPath());
        // The file name is ChIO_, then 8 digits, an underscore, 6 digits and .csv.
        assertTrue(csv.getName().matches("ChIO_\\d{8}_\\d{6}\\.csv"));
        String content = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
        assertTrue(content, content.startsWith("id,item id,item title,note,quantity,created\n"));
        // In the CSV, the title, the note and the quantity are each quoted.
        assertTrue(content, content.contains("\"Hammer\",\"delivery\",\"5\","));
        assertTrue(content, content.contains("\"Saw\",\"broken\",\"-1\","));
    }

    /** Job 5: PrefTemplate: new template in EditTemplate, edit it from the list, delete it from the context menu. */
    @Test
    public void templatesMadeEditedAndDeleted() {
        long tools = labels.insertLabel(1, "Tools", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        // openDb resets these static flags before every test, so turning them on here affects only
        // this test.
        MyApp.optionChecked[0] = true;
        MyApp.upgraded = true;
        prefs.edit().putBoolean("icon_enabled", true).commit();
        ActivityController<PrefTemplate> c = Robolectric.buildActivity(PrefTemplate.class, new Intent(app, PrefTemplate.class)).setup();
        PrefTemplate list = c.get();
        ListView lv = list.findViewById(R.id.lv_01);
        // The template list starts empty.
        assertEquals(0, lv.getAdapter().getCount());

        shadowOf(list).clickMenuItem(0);
        EditTemplate edit = follow(list);
        type(edit, R.id.et_ttitle, "Power tool");
        type(edit, R.id.et_title, "Drill");
        type(edit, R.id.et_note, "cordless");
        type(edit, R.id.et_price1, "49.5");
        type(edit, R.id.et_price2, "39.0");
        type(edit, R.id.et_quantity1, "2");
        type(edit, R.id.et_qtym, "1.0");
        type(edit, R.id.et_upc, "0123");
        type(edit, R.id.et_cf_00, "green");
        click(edit, R.id.bt_cat);
        choose("Tools");
        click(edit, R.id.bt_loc);
        choose("Shed");
        click(edit, R.id.bt_tag);
        choose("Red");
        click(edit, R.id.iv_star);
        GridView markers = inDialog(GridView.class);
        // Picks the third cell of the marker grid, at position 2; no row view is passed.
        markers.performItemClick(null, 2, markers.getAdapter().getItemId(2));
        click(edit, R.id.inc202_bt_01);
        assertTrue(edit.isFinishing());
        // Templates are expected to be stored in f001 with text03 'M'; the items made from them
        // carry 'N' instead.
        String t = "text03='M' AND text12='Power tool'";
        assertEquals(1, count("f001", t + " AND text01='Drill' AND text02='cordless' AND real01=49.5 AND real02=39"
                + " AND inte05=2 AND real03=1 AND text06='0123' AND text18='green' AND inte04=" + tools + " AND inte06=" + shed + " AND inte02=47"));
        long id = Long.parseLong(value("_id", "f001", t));
        // The tag is stored as an l002 row that joins the template's id to the Red label's id.
        assertEquals(1, count("l002", "inte01=" + id + " AND inte02=" + red));

        c.pause().resume();
        assertEquals(Arrays.asList("Power tool"), rows(lv));
        ItemListJobsTest.clickRow(lv, "Power tool");
        EditTemplate again = follow(list);
        assertEquals("Drill", text(again, R.id.et_title));
        assertEquals("Tools", text(again, R.id.bt_cat));
        assertEquals("Red", text(again, R.id.bt_tag));
        type(again, R.id.et_price1, "45");
        click(again, R.id.inc202_bt_01);
        assertEquals(1, count("f001", "real01=45 AND _id=" + id));
        // Saving the template again leaves exactly one tag row, so the link is not duplicated.
        assertEquals(1, count("l002", "inte01=" + id + " AND inte02=" + red));

        c.pause().resume();
        contextMenu(lv, "Power tool", app.getString(R.string.share_delete));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("f001", "text03='M'"));
        assertEquals(0, count("l002", "inte01=" + id));
        // Deleting the template removes its tag rows in l002 and empties the list.
        assertEquals(0, lv.getAdapter().getCount());
    }

    /** Job 5: home "new item: template" -> EditEntry's template list -> the new item gets the template's values. */
    @Test
    public void newItemFromTemplate() {
        long tools = labels.insertLabel(1, "Tools", 0);
        long red = labels.insertLabel(0, "Red", 0);
        EntryData d = new EntryData();
        d.customCode = "Power tool";
        d.title = "Drill";
        d.note = "cordless";
        d.groupId = tools;
        d.price1 = 49.5;
        d.quantity = 2;
        d.upc = "0123";
        // The template is made straight through ItemRepository, and addListItem links the Red tag
        // to it, so this test does not depend on the screens tested above.
        long template = items.insertMarker(d);
        items.addListItem(template, red);

        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        home.launchAction(17);
        ViewEntry view = follow(home);
        // Action 17 is expected to open ViewEntry, which in turn opens EditEntry with the template
        // list shown in a dialog.
        EditEntry edit = follow(view);
        pick(inDialog(ListView.class), "Power tool");
        assertEquals("Drill", text(edit, R.id.et_title));
        assertEquals("Tools", text(edit, R.id.bt_cat));
        click(edit, R.id.inc202_bt_01);
        String it = "text03='N' AND text01='Drill'";
        assertEquals(1, count("f001", it + " AND text02='cordless' AND real01=49.5 AND inte05=2 AND text06='0123' AND inte04=" + tools));
        // The new item gets its own l002 tag row, joined to the new item's id rather than the
        // template's.
        assertEquals(1, count("l002", "inte02=" + red + " AND inte01=" + value("_id", "f001", it)));
    }

    /** Error paths: a scanned code that matches no item; Send with no entries listed. */
    @Test
    public void unknownCodeAndEmptyListAreReported() {
        item("Hammer", "4711", 0);
        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        home.launchAction(15);
        EditTranx edit = follow(home);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "0000"));
        assertTrue(textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No inventory item found"));
        // An unknown code leaves the item button empty, so no item is chosen.
        assertEquals("", text(edit, R.id.bt_inv));

        home.launchAction(21);
        ListTranx list = follow(home);
        // With no entries, the summary reads only "0 entries", without the total-quantity part.
        assertEquals("0 entries", text(list, R.id.tv_summary));
        shadowOf(list).clickMenuItem(2);
        pick(inDialog(ListView.class), "Email. CSV");
        assertEquals("No entries to send", ShadowToast.getTextOfLatestToast());
        // Sending an empty list shows a toast and starts no activity.
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
