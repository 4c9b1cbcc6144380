/*
 * Runs the item screens ListEntry, ViewEntry and EditEntry under Robolectric to check creating,
 * viewing, editing, deleting, duplicating, pricing and labelling items against the database. Each
 * test inserts its rows through DBAdapter, ItemRepository and LabelOperations, then starts
 * activities with intents like those the app's navigator sends. It passes started intents along by
 * hand with getNextStartedActivity or receiveResult, since nothing else routes them. Its static
 * helpers are shared with ItemAttachmentJobsTest. Most of them act on whatever dialog ShadowDialog
 * saw last and idle the main looper afterwards, so a test must do its steps in the order a user
 * would.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** Item jobs: create, view, edit, delete, duplicate, price & quantity, labels. */
@RunWith(RobolectricTestRunner.class)
public class ItemJobsTest {
    /**
     * Opened fresh for each test in openDb and closed in closeDb. The repository and label helpers
     * share it.
     */
    DBAdapter db;
    ItemRepository items;
    LabelOperations labels;

    @Before
    public void openDb() {
        // Static flag, reset because several tests set it to true.
        MyApp.upgraded = false;
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        items = new ItemRepository(RuntimeEnvironment.getApplication(), db);
        labels = new LabelOperations(RuntimeEnvironment.getApplication(), db);
    }

    @After
    public void closeDb() {
        db.close();
    }

    // ---- helpers ----

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, so the returned activity is on screen with its
        // views built.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static Intent listIntent(int type, long labelId) {
        return new Intent(RuntimeEnvironment.getApplication(), ListEntry.class)
                .putExtra("mExtraRequestType", type).putExtra("mExtraLabelId", labelId);
    }

    /** The extras Navigator.startViewEntry sends for an existing item. */
    static Intent viewIntent(long id) {
        // Only mExtraId differs between tests. The tests pass ids of stored items, and 99 for an
        // id that has no row.
        return new Intent(RuntimeEnvironment.getApplication(), ViewEntry.class)
                .putExtra("mExtraNoteIdArray", (long[]) null).putExtra("mExtraNotePosition", -1)
                .putExtra("mExtraId", id).putExtra("mQuickCreate", -1).putExtra("mExtraTagId", -1L)
                .putExtra("mExtraCatId", -1L).putExtra("mExtraLocId", -1L).putExtra("mExtraMarker", -1)
                .putExtra("mExtraDefaultAction", 0);
    }

    /** The extras Navigator.startEditEntry sends (a new item takes the text quick-create and no labels). */
    static Intent editIntent(long id) {
        // A new item (id -1) gets quick-create 12, and an existing one gets -1. All label and
        // marker extras are -1.
        return new Intent(RuntimeEnvironment.getApplication(), EditEntry.class).putExtra("mExtraId", id)
                .putExtra("mQuickCreate", id == -1 ? 12 : -1).putExtra("mExtraTagId", -1L).putExtra("mExtraCatId", -1L)
                .putExtra("mExtraLocId", -1L).putExtra("mExtraMarker", -1);
    }

    static Dialog latest() {
        // Returns the last dialog shown by any activity. Helpers rely on each action opening its
        // dialog just before they act on it.
        return ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        ((AlertDialog) latest()).getButton(which).performClick();
        // Idling lets posted work run, such as dismissing the dialog or opening the next one.
        idle();
    }

    /** Taps a row of the latest dialog's list, after scrolling to it and drawing it (as the user sees it). */
    static void pick(int position) {
        ((AlertDialog) latest()).getListView().setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        shadowOf((AlertDialog) latest()).clickOnItem(position);
        idle();
    }

    static void idle() {
        // Runs every task already due on the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void typeInDialog(int id, String s) {
        ((EditText) latest().findViewById(id)).setText(s);
    }

    static String shown(Activity a, int id) {
        // Searches from the decor view, so views inside included layouts and the action bar are
        // found too.
        return text(a.getWindow().getDecorView(), id);
    }

    static String shown(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    static String text(View v, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not under v.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int indexOf(String label) {
        // Compares the String.valueOf of each adapter item with label and returns the first match.
        // If nothing matches, an AssertionError naming the label is thrown.
        ListView lv = ((AlertDialog) latest()).getListView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (String.valueOf(lv.getAdapter().getItem(i)).equals(label)) return i;
        throw new AssertionError(label + " not in dialog list");
    }

    /** The row of ViewEntry's statistics table whose label is the given text. */
    static View statRow(ViewEntry v, String label) {
        // Scans the rows by their shr_tv_01 label. It returns null when no row matches, so a
        // caller's performClick or text then throws.
        TableLayout t = (TableLayout) v.findViewById(R.id.tbl_stat);
        for (int i = 0; i < t.getChildCount(); i++)
            if (text(t.getChildAt(i), R.id.shr_tv_01).equals(label)) return t.getChildAt(i);
        return null;
    }

    /** Opens the context menu of the list's row at position, as a long press does. */
    static void longPress(AdapterView<?> list, int position) {
        // Lays out the list first. The child index is relative to the first visible row, so only
        // visible rows can be long-pressed.
        idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Fails the test if no context menu opens for that row.
        assertTrue(list.showContextMenuForChild(row));
    }

    static GridView grid(ListEntry list) {
        return (GridView) list.findViewById(R.id.gv_01);
    }

    EntryData load(long id) {
        return items.loadEntry(id);
    }

    long item(String title, long cat, long loc) {
        // The note is always empty and the third argument is 0. cat and loc take -1 for none.
        return items.addEntry(title, "", 0, cat, loc);
    }

    // ---- 1. quick create ----

    /** The new-item dialog of a category's list, "Text": ViewEntry opens the form with the category and its marker. */
    @Test
    public void quickCreateByTextStoresItemWithLabelPreset() {
        // The first argument selects the label kind as these tests use it: 1 for category, 0 for
        // tag, 2 for location.
        long tools = labels.insertLabel(1, "Tools", 0);
        // A category's type becomes the marker of an item created in it, as the iconIndex 7 check
        // below shows.
        db.updateCategoryType(tools, 7);
        ListEntry list = start(ListEntry.class, listIntent(1, tools));
        // Options item 1 opens the new-item grid. Position 0 is the text kind.
        list.onOptionsItemSelected(new RoboMenuItem(1));
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 0, 0);
        Intent toView = shadowOf(list).getNextStartedActivity();
        ActivityController<ViewEntry> viewCtl = Robolectric.buildActivity(ViewEntry.class, toView).setup();
        // ViewEntry starts EditEntry for a result as soon as it opens.
        Intent toEdit = shadowOf(viewCtl.get()).getNextStartedActivityForResult().intent;
        EditEntry edit = start(EditEntry.class, toEdit);
        assertEquals("Tools", shown(edit, R.id.bt_cat));
        type(edit, R.id.et_title, "Hammer");
        // inc202_bt_01 saves. The activity finishes with the new id in "mExtraId".
        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(edit.isFinishing());
        long id = shadowOf(edit).getResultIntent().getLongExtra("mExtraId", -1);
        EntryData d = load(id);
        assertEquals("Hammer", d.title);
        assertEquals(tools, d.groupId);
        assertEquals(7, d.iconIndex);
        // The form's result is passed back to ViewEntry by hand, then the view is paused and
        // resumed so that it shows the saved title.
        shadowOf(viewCtl.get()).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        viewCtl.pause().resume();
        assertEquals("Hammer", shown(viewCtl.get(), R.id.tv_title01));
    }

    /** "Scanner" from a tag's list: the scanned code becomes the title and the UPC, the item carries the tag. */
    @Test
    public void quickCreateByScanStoresCodeInTaggedItem() {
        long red = labels.insertLabel(0, "Red", 0);
        ListEntry list = start(ListEntry.class, listIntent(0, red));
        list.onOptionsItemSelected(new RoboMenuItem(1));
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 4, 4);
        ActivityController<ViewEntry> viewCtl =
                Robolectric.buildActivity(ViewEntry.class, shadowOf(list).getNextStartedActivity()).setup();
        ViewEntry view = viewCtl.get();
        pick(indexOf("UPC"));
        Intent scan = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(view).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "036000291452"));
        viewCtl.pause().resume();
        // view.itemId holds the id of the item the quick create made.
        EntryData d = load(view.itemId);
        assertEquals("036000291452", d.title);
        assertEquals("036000291452", d.upc);
        assertEquals(Arrays.asList(red), items.getCategoryIds(view.itemId));
    }

    /** "Template": the form opens the template list at once; the picked template fills the new item. */
    @Test
    public void quickCreateFromTemplateCopiesTemplateValues() {
        long tag = labels.insertLabel(0, "Spare", 0);
        EntryData t = new EntryData();
        t.title = "Bolt";
        t.price1 = 0.25;
        t.quantity = 100;
        t.groupId = -1;
        // Stores the template row, then links it to a tag so that the copy made from it carries
        // the tag.
        long tmpl = items.insertMarker(t);
        items.addListItem(tmpl, tag);
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        list.onOptionsItemSelected(new RoboMenuItem(1));
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 1, 1);
        ViewEntry view = start(ViewEntry.class, shadowOf(list).getNextStartedActivity());
        EditEntry edit = start(EditEntry.class, shadowOf(view).getNextStartedActivityForResult().intent);
        ListView templates = (ListView) latest().findViewById(R.id.lv_01);
        assertEquals(1, templates.getCount());
        // The id argument is the template's row id, which tells the form which template to copy.
        templates.performItemClick(null, 0, tmpl);
        edit.findViewById(R.id.inc202_bt_01).performClick();
        long id = shadowOf(edit).getResultIntent().getLongExtra("mExtraId", -1);
        // A new row is saved, not the template itself, and it has the template's values and tag.
        assertTrue(id != tmpl);
        EntryData d = load(id);
        assertEquals("Bolt", d.title);
        assertEquals(0.25, d.price1, 0);
        assertEquals(100, d.quantity);
        assertEquals(Arrays.asList(tag), items.getCategoryIds(id));
    }

    // ---- 2. create with the form ----

    @Test
    public void formSavesEveryFieldAndReturnsTheNewId() {
        // Turns on the first custom field and names it, so that text typed into et_cf_00 is saved
        // into customFields[0].
        MyApp.upgraded = true;
        MyApp.optionChecked[0] = true;
        MyApp.optionNames[0] = "Colour";
        long cat = labels.insertLabel(1, "Tools", 0);
        long loc = labels.insertLabel(2, "Shed", 0);
        long tag = labels.insertLabel(0, "Red", 0);
        EditEntry edit = start(EditEntry.class, editIntent(-1));
        type(edit, R.id.et_title, "Drill");
        type(edit, R.id.et_note, "cordless");
        type(edit, R.id.et_price1, "99.5");
        type(edit, R.id.et_price2, "60");
        type(edit, R.id.et_qty1, "3");
        type(edit, R.id.et_qtymin, "1");
        type(edit, R.id.et_title1, "Drill 18V");
        type(edit, R.id.et_desc, "with case");
        type(edit, R.id.et_cuscode, "C-1");
        type(edit, R.id.et_asin, "B000000001");
        type(edit, R.id.et_upc, "036000291452");
        type(edit, R.id.et_isbn, "0306406152");
        type(edit, R.id.et_ean, "4006381333931");
        type(edit, R.id.et_model, "DX18");
        type(edit, R.id.et_serial, "SN42");
        type(edit, R.id.et_cf_00, "green");
        edit.findViewById(R.id.bt_cat).performClick();
        pick(indexOf("Tools"));
        edit.findViewById(R.id.bt_loc).performClick();
        pick(indexOf("Shed"));
        edit.findViewById(R.id.bt_tag).performClick();
        pick(indexOf("Red"));
        assertEquals("Red", shown(edit, R.id.bt_tag));
        edit.findViewById(R.id.iv_star).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 1, 46);
        edit.findViewById(R.id.bt_date).performClick();
        idle();
        DatePicker dp = find(latest().getWindow().getDecorView(), DatePicker.class);
        // DatePicker months start at 0, so 4 is May. The check below also reads MONTH as 4.
        dp.updateDate(2021, 4, 17);
        press(DialogInterface.BUTTON_POSITIVE);

        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        long id = shadowOf(edit).getResultIntent().getLongExtra("mExtraId", -1);
        EntryData d = load(id);
        assertEquals(Arrays.asList("Drill", "cordless", "Drill 18V", "with case", "C-1", "B000000001", "036000291452",
                "0306406152", "4006381333931", "DX18", "SN42", "green"),
                Arrays.asList(d.title, d.note, d.productTitle, d.productDesc, d.customCode, d.asin, d.upc, d.isbn,
                        d.ean, d.model, d.serial, d.customFields[0]));
        assertEquals(99.5, d.price1, 0);
        assertEquals(60, d.price2, 0);
        assertEquals(3, d.quantity);
        // minQuantity is compared with a delta, unlike quantity.
        assertEquals(1, d.minQuantity, 0);
        assertEquals(cat, d.groupId);
        assertEquals(loc, d.parentId);
        assertEquals(46, d.iconIndex);
        assertEquals(Arrays.asList(tag), items.getCategoryIds(id));
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(d.createdMillis);
        assertEquals(2021, c.get(java.util.Calendar.YEAR));
        assertEquals(4, c.get(java.util.Calendar.MONTH));
        assertEquals(17, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** What was typed stays when the screen is recreated (a rotation), and is what Save stores. */
    @Test
    public void formKeepsTypedValuesWhenRecreated() {
        ActivityController<EditEntry> c = Robolectric.buildActivity(EditEntry.class, editIntent(-1)).setup();
        type(c.get(), R.id.et_title, "Drill");
        // recreate() destroys the activity and builds a new one from its saved state. Save is then
        // pressed on the new instance.
        c.recreate();
        c.get().findViewById(R.id.inc202_bt_01).performClick();
        assertEquals("Drill", load(shadowOf(c.get()).getResultIntent().getLongExtra("mExtraId", -1)).title);
    }

    /** Saving without a title: the code stores the item as it is (no check), with an empty title. */
    @Test
    public void formWithEmptyTitleStillSaves() {
        EditEntry edit = start(EditEntry.class, editIntent(-1));
        // A price that does not parse is saved as 0, and the empty title is saved as "".
        type(edit, R.id.et_price1, "abc");
        edit.findViewById(R.id.inc202_bt_01).performClick();
        long id = shadowOf(edit).getResultIntent().getLongExtra("mExtraId", -1);
        assertTrue(id > 0);
        assertEquals("", load(id).title);
        assertEquals(0, load(id).price1, 0);
    }

    // ---- 3. view ----

    /** A row of a list opens ViewEntry with the list's ids: fields, stats, reminder, check-ins, then next / previous. */
    @Test
    public void viewShowsItemAndWalksTheList() {
        long cat = labels.insertLabel(1, "Tools", 0);
        item("Anvil", -1, -1);
        long saw = items.addEntry("Saw", "sharp", 0, cat, -1);
        item("Vice", -1, -1);
        // Arguments are quantity, price1 and price2, as the list price test shows (4, 2.0, 1.5
        // reappear as quantity 4 and prices "2.0" and "1.5"). Here the quantity is 0, and the
        // check-in of 4 below makes the row read "2.5 / 4".
        db.updateRecordValues(saw, 0, 2.5, 0);
        // Sets a reminder one day ahead (86 400 000 ms), which makes ll_reminder visible for Saw.
        db.updateRecordStateAndTime(saw, 0, System.currentTimeMillis() + 86400000L);
        TrnxEntry in = new TrnxEntry();
        in.entryId = saw;
        in.quantity = 4;
        in.note = "bought";
        in.created = System.currentTimeMillis();
        new TrnxOper(RuntimeEnvironment.getApplication(), db).insertTrnx(in);
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        // The grid holds Anvil, Saw and Vice, with Saw at position 1. The started intent carries
        // the list, so next and previous can walk it.
        grid(list).performItemClick(null, 1, saw);
        ViewEntry view = start(ViewEntry.class, shadowOf(list).getNextStartedActivity());
        View screen = view.getWindow().getDecorView();
        assertEquals("Saw", text(screen, R.id.tv_title01));
        assertEquals("sharp", text(screen, R.id.tv_body01));
        assertEquals("Tools", text(statRow(view, "Category"), R.id.shr_tv_02));
        assertTrue(text(statRow(view, "Prc & Qty"), R.id.shr_tv_02).startsWith(MyApp.currencySymbol + "2.5 / 4"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_reminder).getVisibility());
        TableLayout trnx = (TableLayout) view.findViewById(R.id.tbl_trnx2);
        assertEquals(1, trnx.getChildCount());
        assertEquals("bought", text(trnx.getChildAt(0), R.id.shr_tv_04));
        // The summary row counts the one check-in and its quantity of 4.
        assertEquals("Count: 1, Total qty: 4", text(view.findViewById(R.id.tbl_trnx1), R.id.shr_tv_01));

        // From Saw, next reaches Vice, the last row, and the next icon turns INVISIBLE. Two taps
        // on previous reach Anvil, the first row.
        view.findViewById(R.id.iv_next).performClick();
        assertEquals("Vice", text(screen, R.id.tv_title01));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_next).getVisibility());
        view.findViewById(R.id.iv_prev).performClick();
        view.findViewById(R.id.iv_prev).performClick();
        assertEquals("Anvil", text(screen, R.id.tv_title01));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.iv_prev).getVisibility());
        // Anvil has no reminder, so the section is GONE while Anvil is shown.
        assertEquals(View.GONE, view.findViewById(R.id.ll_reminder).getVisibility());
    }

    // ---- 4. edit ----

    @Test
    public void editFromViewChangesTheItemAndTheViewShowsIt() {
        long tag = labels.insertLabel(0, "Red", 0);
        long id = item("Saw", -1, -1);
        items.addListItem(id, tag);
        ActivityController<ViewEntry> viewCtl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id)).setup();
        // Options item 1 starts EditEntry as a plain start, not for a result.
        viewCtl.get().onOptionsItemSelected(new RoboMenuItem(1));
        EditEntry edit = start(EditEntry.class, shadowOf(viewCtl.get()).getNextStartedActivity());
        assertEquals("Saw", shown(edit, R.id.et_title));
        assertEquals("Red", shown(edit, R.id.bt_tag));
        type(edit, R.id.et_title, "Hand saw");
        type(edit, R.id.et_price1, "12");
        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertEquals(id, shadowOf(edit).getResultIntent().getLongExtra("mExtraId", -1));
        // Pausing and resuming makes the view show the new title and price.
        viewCtl.pause().resume();
        assertEquals("Hand saw", shown(viewCtl.get(), R.id.tv_title01));
        assertTrue(text(statRow(viewCtl.get(), "Prc & Qty"), R.id.shr_tv_02).startsWith(MyApp.currencySymbol + "12 /"));
        assertEquals(Arrays.asList(tag), items.getCategoryIds(id));
    }

    // ---- 5. delete, duplicate ----

    @Test
    public void deleteFromViewRemovesItemWithItsLinks() {
        long tag = labels.insertLabel(0, "Red", 0);
        long id = item("Saw", -1, -1);
        items.addListItem(id, tag);
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        // Options item 0 asks for confirmation. The positive button deletes the item and closes
        // the view.
        view.onOptionsItemSelected(new RoboMenuItem(0));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(view.isFinishing());
        // loadEntry does not return null for a deleted id, so the test checks that the row id no
        // longer matches.
        assertTrue(load(id).rowId != id);
        // No rows are returned any more when links are queried with the item's id.
        assertEquals(0, db.queryListItemsByCategory(id).getCount());
    }

    @Test
    public void deleteFromListContextMenuAfterConfirm() {
        long keep = item("Anvil", -1, -1);
        long gone = item("Saw", -1, -1);
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        longPress(grid(list), 1);
        // Context item 1 asks for confirmation. The negative button keeps both rows, and the
        // positive button removes Saw.
        list.onContextItemSelected(new RoboMenuItem(1));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, grid(list).getCount());
        longPress(grid(list), 1);
        list.onContextItemSelected(new RoboMenuItem(1));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, grid(list).getCount());
        assertEquals(keep, load(keep).rowId);
        assertTrue(load(gone).rowId != gone);
    }

    @Test
    public void duplicateFromListMakesCopyWithNewIdAndOpensIt() {
        long tag = labels.insertLabel(0, "Red", 0);
        long id = items.addEntry("Saw", "sharp", 3, -1, -1);
        items.addListItem(id, tag);
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        longPress(grid(list), 0);
        // Context item 6 copies Saw under a larger id with "-Copy" added to its title. It keeps
        // the note, marker and tags, and opens the copy in ViewEntry.
        list.onContextItemSelected(new RoboMenuItem(6));
        Intent next = shadowOf(list).getNextStartedActivity();
        long copy = next.getLongExtra("mExtraId", -1);
        assertTrue(copy > id);
        assertEquals(ViewEntry.class.getName(), next.getComponent().getClassName());
        EntryData d = load(copy);
        assertEquals("Saw-Copy", d.title);
        assertEquals("sharp", d.note);
        assertEquals(3, d.iconIndex);
        assertEquals(Arrays.asList(tag), items.getCategoryIds(copy));
    }

    // ---- 6. price & quantity ----

    @Test
    public void priceQuantityDialogOfViewStoresValues() {
        long id = item("Saw", -1, -1);
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        statRow(view, "Prc & Qty").performClick();
        // The dialog fields are et_01 for price1, et_02 for quantity and et_03 for price2, as the
        // asserts below show.
        typeInDialog(R.id.et_01, "7.5");
        typeInDialog(R.id.et_02, "9");
        typeInDialog(R.id.et_03, "5");
        press(DialogInterface.BUTTON_POSITIVE);
        EntryData d = load(id);
        assertEquals(7.5, d.price1, 0);
        assertEquals(5, d.price2, 0);
        assertEquals(9, d.quantity);
        assertTrue(text(statRow(view, "Prc & Qty"), R.id.shr_tv_02).startsWith(MyApp.currencySymbol + "7.5 / 9"));
    }

    @Test
    public void priceQuantityDialogOfListStartsWithItemValuesAndStoresNewOnes() {
        long id = item("Saw", -1, -1);
        db.updateRecordValues(id, 4, 2.0, 1.5);
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        longPress(grid(list), 0);
        list.onContextItemSelected(new RoboMenuItem(7));
        // The prices are shown as Java double text ("2.0"), and the quantity as an integer.
        assertEquals("2.0", shown(latest(), R.id.et_01));
        assertEquals("4", shown(latest(), R.id.et_02));
        assertEquals("1.5", shown(latest(), R.id.et_03));
        // iv_03 raises the quantity by one: 4 becomes 5, as the assertion below shows.
        latest().findViewById(R.id.iv_03).performClick();
        typeInDialog(R.id.et_01, "2.25");
        press(DialogInterface.BUTTON_POSITIVE);
        EntryData d = load(id);
        assertEquals(2.25, d.price1, 0);
        assertEquals(1.5, d.price2, 0);
        assertEquals(5, d.quantity);
    }

    /** With check-in/outs and automatic quantity, the dialog keeps the quantity read-only. */
    @Test
    public void priceQuantityDialogLocksQuantityOfItemWithCheckIns() {
        long id = item("Saw", -1, -1);
        TrnxEntry in = new TrnxEntry();
        in.entryId = id;
        in.quantity = 2;
        in.note = "";
        in.created = System.currentTimeMillis();
        // A check-in of 2 sets the quantity to 2.
        new TrnxOper(RuntimeEnvironment.getApplication(), db).insertTrnx(in);
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        statRow(view, "Prc & Qty").performClick();
        // The quantity field is disabled, so saving the dialog changes only the price.
        assertFalse(latest().findViewById(R.id.et_02).isEnabled());
        typeInDialog(R.id.et_01, "3");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, load(id).quantity);
        assertEquals(3, load(id).price1, 0);
    }

    // ---- 7. labels ----

    /** ViewEntry's category dialog: a new category added from inside it, chosen, saved; its marker follows (pref 2). */
    @Test
    public void viewCategoryDialogAddsLabelAndLinksMarker() {
        MyApp.upgraded = true;
        // Sets marker_link_to_label to "2". With it, a chosen category's type becomes the item's
        // marker.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("marker_link_to_label", "2").commit();
        long id = item("Saw", -1, -1);
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        view.onOptionsItemSelected(new RoboMenuItem(5));
        // Toggles position 2 of the display options. The Category row is clicked right after.
        pick(2);
        statRow(view, "Category").performClick();
        // The neutral button opens the name dialog that creates a new category.
        press(DialogInterface.BUTTON_NEUTRAL);
        typeInDialog(R.id.et_01, "Garden");
        press(DialogInterface.BUTTON_POSITIVE);
        long garden = labels.findLabelId(1, "Garden");
        // The type is set before the category is chosen, so 9 is passed on to the item when it is
        // saved.
        db.updateCategoryType(garden, 9);
        statRow(view, "Category").performClick();
        pick(indexOf("Garden"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(garden, load(id).groupId);
        assertEquals(9, load(id).iconIndex);
        assertEquals("Garden", text(statRow(view, "Category"), R.id.shr_tv_02));
    }

    @Test
    public void viewTagAndLocationDialogsStoreTheChoice() {
        long red = labels.insertLabel(0, "Red", 0);
        long blue = labels.insertLabel(0, "Blue", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long id = item("Saw", -1, -1);
        items.addListItem(id, red);
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        statRow(view, "Tags").performClick();
        // Red starts out checked. Picking toggles Red off and Blue on, so only Blue is left after
        // the positive button.
        pick(indexOf("Red"));
        pick(indexOf("Blue"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(blue), items.getCategoryIds(id));
        view.onOptionsItemSelected(new RoboMenuItem(5));
        // Toggles position 3 of the display options. The Location row is clicked right after.
        pick(3);
        statRow(view, "Location").performClick();
        pick(indexOf("Shed"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(shed, load(id).parentId);
        assertEquals("Shed", text(statRow(view, "Location"), R.id.shr_tv_02));
    }

    /** EditEntry's tag dialog: "Add" makes a tag that is then listed; a checked tag sets the marker (pref 1). */
    @Test
    public void editTagDialogAddsTagAndLinksMarker() {
        MyApp.upgraded = true;
        // Sets marker_link_to_label to "1". With it, a checked tag's type becomes the item's
        // marker.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("marker_link_to_label", "1").commit();
        long red = labels.insertLabel(0, "Red", 0);
        db.updateCategoryType(red, 12);
        long id = item("Saw", -1, -1);
        EditEntry edit = start(EditEntry.class, editIntent(id));
        edit.findViewById(R.id.bt_tag).performClick();
        // The neutral button in the tag dialog adds a tag. The tag dialog then lists the new tag.
        press(DialogInterface.BUTTON_NEUTRAL);
        typeInDialog(R.id.et_01, "Loaned");
        press(DialogInterface.BUTTON_POSITIVE);
        long loaned = labels.findLabelId(0, "Loaned");
        assertTrue(loaned > 0);
        // Both tags are checked. The item takes Red's type 12 as its marker, as the assertion
        // below shows.
        pick(indexOf("Loaned"));
        pick(indexOf("Red"));
        edit.findViewById(R.id.bt_loc).performClick();
        // The location dialog adds a label through its neutral button in the same way.
        press(DialogInterface.BUTTON_NEUTRAL);
        typeInDialog(R.id.et_01, "Attic");
        press(DialogInterface.BUTTON_POSITIVE);
        pick(indexOf("Attic"));
        edit.findViewById(R.id.inc202_bt_01).performClick();
        EntryData d = load(id);
        assertEquals(12, d.iconIndex);
        assertEquals(labels.findLabelId(2, "Attic"), d.parentId);
        // Compared as sets, so the assertion does not depend on the order of the ids.
        assertEquals(new java.util.HashSet<>(Arrays.asList(red, loaned)), new java.util.HashSet<>(items.getCategoryIds(id)));
    }

    // ---- error paths ----

    /** Cancel in the form of a quick create: the new-item screen closes and nothing is stored. */
    @Test
    public void cancelledQuickCreateStoresNothing() {
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        list.onOptionsItemSelected(new RoboMenuItem(1));
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 0, 0);
        ViewEntry view = start(ViewEntry.class, shadowOf(list).getNextStartedActivity());
        Intent toEdit = shadowOf(view).getNextStartedActivityForResult().intent;
        EditEntry edit = start(EditEntry.class, toEdit);
        type(edit, R.id.et_title, "Drill");
        // inc202_bt_03 cancels. Its result, passed to ViewEntry, closes the view too, and no
        // record is written.
        edit.findViewById(R.id.inc202_bt_03).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(view).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(view.isFinishing());
        assertEquals(0, db.queryRecords(DBAdapter.f001Columns).getCount());
    }

    /** An item deleted meanwhile: view and form say so and close instead of showing an empty item. */
    @Test
    public void missingItemClosesViewAndForm() {
        // The database is empty in this test, so id 99 has no row. The view closes with a toast,
        // and the form closes as well.
        ViewEntry view = start(ViewEntry.class, viewIntent(99));
        assertTrue(view.isFinishing());
        assertEquals("Cannot find requested Item", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        EditEntry edit = start(EditEntry.class, editIntent(99));
        assertTrue(edit.isFinishing());
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View root, Class<V> cls) {
        // Depth-first search that checks root itself first and returns the first view of class
        // cls, or null if there is none.
        if (cls.isInstance(root)) return (V) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V v = find(((ViewGroup) root).getChildAt(i), cls);
                if (v != null) return v;
            }
        return null;
    }
}
