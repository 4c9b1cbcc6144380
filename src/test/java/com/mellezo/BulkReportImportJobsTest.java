/*
 * Drives the mass update and mass delete screens the way a user would, under Robolectric. Each
 * test seeds rows through ItemRepository and LabelOperations, opens the screen, and chooses
 * options by tapping list-dialog rows by their visible text. It then confirms and checks the
 * closing toast and the stored columns. The static fields are reassigned by openDb before every
 * test and closed after it, and the static helpers read only those fields, so another test class
 * can call them once the fields are set. Results that arrive through a handler are awaited by
 * polling for a toast while the main looper is drained.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;

import java.io.File;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Mass update (ViewUpdate) and mass delete (ViewDelete), as ListTop's shortcuts 12 and 13 start them. */
@RunWith(RobolectricTestRunner.class)
public class BulkReportImportJobsTest {

    /**
     * Read by every static helper. openDb assigns all four before each test, so no adapter or
     * repository carries over from one test to the next.
     */
    static Application app;
    static DBAdapter db;
    static ItemRepository items;
    static LabelOperations labels;

    @Before
    public void openDb() {
        // RuntimeEnvironment returns the application Robolectric set up for the running test, so
        // the adapter opens its database within that test's environment.
        app = RuntimeEnvironment.getApplication();
        db = new DBAdapter(app);
        db.open();
        // Both repositories wrap the same open adapter, so rows they write can be read at once
        // through column() and count() on db.
        items = new ItemRepository(app, db);
        labels = new LabelOperations(app, db);
    }

    @After
    public void closeDb() {
        // Pairs with open() in openDb; the next test builds and opens its own adapter.
        db.close();
    }

    // ---- helpers (also used by ReportExportImportJobsTest) ----

    static void idle() {
        // Robolectric's main looper runs posted work only when drained, so every click, dialog
        // change and handler message is settled here before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the toast a worker thread's handler shows at its end. */
    static String awaitToast() throws InterruptedException {
        // Polls at most 500 times with 10 ms sleeps, about five seconds, and drains the main
        // looper each round so a posted message can show its toast. The loop ends as soon as any
        // toast exists.
        for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // If the wait ran out, the test fails here instead of returning null text.
        assertNotNull("no toast", ShadowToast.getLatestToast());
        return ShadowToast.getTextOfLatestToast();
    }

    static AlertDialog dialog() {
        // Returns the most recent AlertDialog even if it is already dismissed; callers that care
        // whether it is on screen check isShowing() themselves.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Taps the row of the latest list dialog that shows this text. */
    static void pick(String text) {
        AlertDialog d = dialog();
        // The loop has no break, so the last matching row wins; pos stays -1 when no row's text
        // equals the given text.
        int pos = -1;
        for (int i = 0; i < d.getListView().getCount(); i++)
            if (text.equals(String.valueOf(d.getListView().getItemAtPosition(i)))) pos = i;
        assertTrue(text + " not offered", pos >= 0);
        // The shadow's click fires the dialog's item listener as a real tap would, and idle() lets
        // the screen react to the choice.
        shadowOf(d).clickOnItem(pos);
        idle();
    }

    static void press(int button) {
        // Takes a DialogInterface button constant such as BUTTON_POSITIVE, clicks it on the latest
        // dialog, and drains the looper so the listener's posted work starts.
        dialog().getButton(button).performClick();
        idle();
    }

    static String column(String column, long id) {
        // Reads one column of the row with this id and returns null when no row matches, which
        // exists() relies on to detect deleted rows.
        Cursor c = db.queryRecordById(new String[] {column}, id);
        String v = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return v;
    }

    static int count(String table) {
        // A null selection counts every row of the table.
        return db.countRows(table, null);
    }

    static <T extends android.app.Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // click listeners exist before the test touches them.
        return Robolectric.buildActivity(screen).setup().get();
    }

    // ---- 1. mass update ----

    @Test
    public void massUpdateSetsPriceOfItemsInCategoryTreeOnly() throws Exception {
        // Hand is a child of Tools and Food is a separate root. An update by the Tools category
        // must therefore reach Hammer and Saw (2 items) and leave Apple.
        long tools = labels.insertLabel(1, "Tools", 0);
        long hand = labels.insertLabel(1, "Hand", tools);
        long food = labels.insertLabel(1, "Food", 0);
        long hammer = items.addEntry("Hammer", "", 0, tools, 0);
        long saw = items.addEntry("Saw", "", 0, hand, 0);
        long apple = items.addEntry("Apple", "", 0, food, 0);

        ViewUpdate screen = open(ViewUpdate.class);
        screen.findViewById(R.id.bt_option1).performClick();
        pick("Price 1");
        screen.findViewById(R.id.bt_option2).performClick();
        pick("by categories");
        screen.findViewById(R.id.bt_label).performClick();
        pick("Tools");
        ((EditText) screen.findViewById(R.id.et_value)).setText("9.5");
        // The start button first shows a confirm dialog whose message carries the count; only its
        // positive button runs the update.
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("Items to be updated: 2"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("2 items updated", awaitToast());
        // With "Price 1" chosen the new value lands in real01, while Apple keeps 0 because Food
        // lies outside the Tools tree.
        assertEquals(9.5, Double.parseDouble(column("real01", hammer)), 0);
        assertEquals(9.5, Double.parseDouble(column("real01", saw)), 0);
        assertEquals(0, Double.parseDouble(column("real01", apple)), 0);
    }

    @Test
    public void massUpdateMovesTaggedItemsToChosenLocation() throws Exception {
        // In these tests, kind 0 labels are offered under "by tags", kind 1 under "by categories"
        // and kind 2 as location values.
        long sale = labels.insertLabel(0, "sale", 0);
        long shelf = labels.insertLabel(2, "Shelf", 0);
        long hammer = items.addEntry("Hammer", "", 0, 0, 0);
        long saw = items.addEntry("Saw", "", 0, 0, 0);
        // Only Hammer is linked to the tag, so the count must be 1 and Saw's location must stay 0.
        items.addListItem(hammer, sale);

        ViewUpdate screen = open(ViewUpdate.class);
        screen.findViewById(R.id.bt_option1).performClick();
        pick("Location");
        screen.findViewById(R.id.bt_value).performClick();
        pick("Shelf");
        screen.findViewById(R.id.bt_option2).performClick();
        pick("by tags");
        screen.findViewById(R.id.bt_label).performClick();
        pick("sale");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("1 items updated", awaitToast());
        // The chosen location is stored as its label id in inte06.
        assertEquals(String.valueOf(shelf), column("inte06", hammer));
        assertEquals("0", column("inte06", saw));
    }

    @Test
    public void massUpdateRefusesMissingNumberAndMissingLabel() {
        long hammer = items.addEntry("Hammer", "", 0, 0, 0);
        ViewUpdate screen = open(ViewUpdate.class);
        // Quantity is chosen but et_value is left empty, so pressing start must raise an error
        // toast instead of a confirm dialog.
        screen.findViewById(R.id.bt_option1).performClick();
        pick("Quantity");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error in update value"));
        // The latest dialog here is the option list that pick() closed, so its not showing proves
        // no confirm dialog was opened.
        assertFalse("confirm shown", dialog().isShowing());

        ((EditText) screen.findViewById(R.id.et_value)).setText("4");
        screen.findViewById(R.id.bt_option2).performClick();
        pick("by tags");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        assertEquals("No tag selected.\nCannot proceed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", column("inte05", hammer));
    }

    // ---- 2. mass delete ----

    static long dated(String title, long cat, long loc, String day) throws Exception {
        EntryData d = new EntryData();
        d.title = title;
        d.groupId = cat;
        d.parentId = loc;
        // The creation time is parsed in the default time zone and stored through insertEntry, so
        // each test row gets an exact creation minute.
        d.createdMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day).getTime();
        return items.insertEntry(d);
    }

    static boolean exists(long id) {
        // A null from column() means no row has this id.
        return column("text01", id) != null;
    }

    /** Opens ViewDelete, chooses the mode and (for label modes) the label, presses Delete. */
    static ViewDelete deleteBy(String mode, String label) {
        // Callers press inc202_bt_01 and confirm on the returned screen. A null label skips the
        // label picker for modes that take none.
        ViewDelete screen = open(ViewDelete.class);
        screen.findViewById(R.id.bt_option).performClick();
        pick(mode);
        if (label != null) {
            screen.findViewById(R.id.bt_label).performClick();
            pick(label);
        }
        return screen;
    }

    @Test
    public void massDeleteByTagRemovesTaggedItemsAndTag() throws Exception {
        // Saw sits in Shelf but carries no tag, so only Hammer is selected. The positive button
        // removes it together with the tag, so l001 goes from 2 rows to 1 (Shelf is left) and l002
        // ends empty.
        long sale = labels.insertLabel(0, "sale", 0);
        long shelf = labels.insertLabel(2, "Shelf", 0);
        long hammer = items.addEntry("Hammer", "", 0, 0, 0);
        long saw = items.addEntry("Saw", "", 0, 0, shelf);
        items.addListItem(hammer, sale);

        ViewDelete screen = deleteBy("by tags", "sale");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        assertTrue(String.valueOf(shadowOf(dialog()).getMessage()).contains("Selected inventory items: 1"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("1 items and 1 Tag deleted", awaitToast());
        assertFalse(exists(hammer));
        assertTrue(exists(saw));
        assertEquals(1, count("l001"));
        assertEquals(0, count("l002"));
    }

    @Test
    public void massDeleteTagLinkOnlyKeepsItems() throws Exception {
        long sale = labels.insertLabel(0, "sale", 0);
        long hammer = items.addEntry("Hammer", "", 0, 0, 0);
        items.addListItem(hammer, sale);

        ViewDelete screen = deleteBy("by tags", "sale");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        // The neutral button deletes just the tag and its links, so Hammer survives while l001 and
        // l002 both end at 0.
        press(DialogInterface.BUTTON_NEUTRAL);

        assertEquals("1 Tag deleted", awaitToast());
        assertTrue(exists(hammer));
        assertEquals(0, count("l001"));
        assertEquals(0, count("l002"));
    }

    @Test
    public void massDeleteByCategoryTakesSubCategories() throws Exception {
        // Deleting by Tools also takes its child Hand: the toast counts 2 items and 2 categories,
        // and Apple under Food stays.
        long tools = labels.insertLabel(1, "Tools", 0);
        long hand = labels.insertLabel(1, "Hand", tools);
        long food = labels.insertLabel(1, "Food", 0);
        long hammer = items.addEntry("Hammer", "", 0, tools, 0);
        long saw = items.addEntry("Saw", "", 0, hand, 0);
        long apple = items.addEntry("Apple", "", 0, food, 0);

        ViewDelete screen = deleteBy("by categories", "Tools");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("2 items and 2 Category deleted", awaitToast());
        assertFalse(exists(hammer));
        assertFalse(exists(saw));
        assertTrue(exists(apple));
    }

    @Test
    public void massDeleteByLocation() throws Exception {
        long shelf = labels.insertLabel(2, "Shelf", 0);
        long box = labels.insertLabel(2, "Box", shelf);
        // Box is inside Shelf and Garage is separate; the Tools category only gives the items one.
        // Deleting by Shelf removes Hammer and Nail and both locations.
        long garage = labels.insertLabel(2, "Garage", 0);
        long tools = labels.insertLabel(1, "Tools", 0);
        long hammer = items.addEntry("Hammer", "", 0, tools, shelf);
        long nail = items.addEntry("Nail", "", 0, tools, box);
        long car = items.addEntry("Car", "", 0, tools, garage);

        ViewDelete screen = deleteBy("by locations", "Shelf");
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("2 items and 2 Location deleted", awaitToast());
        assertFalse(exists(hammer));
        assertFalse(exists(nail));
        assertTrue(exists(car));
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V find(View v, Class<V> type) {
        // Depth-first search that returns the first view of the given type, or null if the tree
        // has none. It is used to reach the DatePicker inside the date dialog's window.
        if (type.isInstance(v)) return (V) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void massDeleteByPeriodTakesItemsCreatedInIt() throws Exception {
        // Early and Late fall a few hours outside 5 to 25 January, so the period must cover both
        // end days in full. First (08:00 on the 5th) and Last (22:00 on the 25th) are deleted, and
        // the toast counts 2.
        long early = dated("Early", 0, 0, "2024-01-04 23:00");
        long first = dated("First", 0, 0, "2024-01-05 08:00");
        long last = dated("Last", 0, 0, "2024-01-25 22:00");
        long late = dated("Late", 0, 0, "2024-01-26 01:00");

        ViewDelete screen = deleteBy("by period", null);
        screen.findViewById(R.id.bt_date_f).performClick();
        // Months are zero-based as in DatePicker, so 0 is January.
        pickDate(screen, 2024, 0, 5);
        screen.findViewById(R.id.bt_date_t).performClick();
        pickDate(screen, 2024, 0, 25);
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("2 items deleted", awaitToast());
        assertTrue(exists(early));
        assertFalse(exists(first));
        assertFalse(exists(last));
        assertTrue(exists(late));
    }

    static void pickDate(android.app.Activity screen, int year, int month, int day) {
        // Running pending fragment transactions and draining the looper makes the date dialog the
        // latest dialog before its view tree is searched.
        screen.getFragmentManager().executePendingTransactions();
        idle();
        DatePicker picker = find(dialog().getWindow().getDecorView(), DatePicker.class);
        assertNotNull("no date picker", picker);
        picker.updateDate(year, month, day);
        // The positive button passes the picked date to the screen's date listener.
        press(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void massDeleteAllUserDataEmptiesTablesAndFolders() throws Exception {
        long tools = labels.insertLabel(1, "Tools", 0);
        items.addEntry("Hammer", "", 0, tools, 0);
        // One file goes in each of the app's four folders, so the reset is checked to empty the
        // folders as well as the tables.
        File[] files = {new File(MyApp.photoDir, "p1.jpg"), new File(MyApp.thumbDir, "t1.jpg"),
                new File(MyApp.voiceDir, "v1.3gp"), new File(MyApp.cacheDir, "c1.xml")};
        for (File f : files) {
            f.getParentFile().mkdirs();
            // createNewFile returns false when the file is already there, and isFile accepts that
            // case.
            assertTrue(f.createNewFile() || f.isFile());
        }

        ViewDelete screen = deleteBy("all user data", null);
        screen.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals("All database records and attached images are deleted", awaitToast());
        assertEquals(0, count("f001"));
        assertEquals(0, count("l001"));
        for (File f : files) assertFalse(f.getPath(), f.exists());
        // the tables work again after the reset
        assertTrue(items.addEntry("Saw", "", 0, 0, 0) > 0);
    }
}
