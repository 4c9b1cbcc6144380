/*
 * Drives the expense and to-do list screens through Robolectric as a user would. Each test seeds
 * rows with ExpenseManager or TaskHelper, opens a screen from the home shortcut bar, works its
 * menus, context menus and dialogs, and checks the effect in the l003 table, in toasts, in started
 * intents and in files in the export folder. The helpers idle the main looper after each action so
 * that posted work and dialogs exist before the next step. A DBAdapter is opened before and closed
 * after each test, and the static last holds the controller of the most recently opened screen.
 */
package com.britenex.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.mellezo.mod.alarm.AlarmPickr;
import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.expn.ListExpnHeader;
import com.britenex.mellezo.mod.expn.ListExpnItem;
import com.britenex.mellezo.mod.googleapi.UploaderBlogger;
import com.britenex.mellezo.mod.task.ListTaskHeader;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.mellezo.AppStartTest;
import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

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

/** Expense lists (ListExpnHeader/ListExpnItem) and to-do lists (ListTaskHeader/ListTaskItem), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpenseTaskJobsTest {

    /**
     * Set up afresh for each test: the application, an open DBAdapter used by one() and the
     * seeding helpers, and the default preferences the screens read.
     */
    Application app;
    DBAdapter db;
    SharedPreferences prefs;

    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        db = new DBAdapter(app);
        db.open();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Created up front so exports have somewhere to write and newest() has a folder to list.
        new File(MyApp.exportDir).mkdirs();
    }

    @After
    public void closeDb() {
        db.close();
    }

    // ---- helpers ----

    static void idle() {
        // Runs every task queued on the main looper, so clicks, posted refreshes and dialog
        // creation finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the looper each time so
     * results posted to the main thread arrive; fails with "timed out" if done is still false.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 250 && !done.getAsBoolean(); k++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Home screen, then the shortcut-bar button labelled {@code label}; returns the screen it starts. */
    Activity fromHome(String label) throws Exception {
        // These preferences order and show the first shortcut bar with its button names, which the
        // lookup below reads from tv_text.
        prefs.edit().putString("showhide_shortcut_order1", "6~7").putString("showhide_shortcut_loca1", "L")
                .putBoolean("showhide_shortcut_area1", true).putBoolean("showhide_shortcut_name1", true).commit();
        Activity home = AppStartTest.startFromLauncher();
        LinearLayout bar = home.findViewById(R.id.ll_shortcut1);
        for (int k = 0; k < bar.getChildCount(); k++) {
            View b = bar.getChildAt(k);
            // Buttons are matched on their shown name, the first match wins, and the click goes to
            // the image button inside.
            if (label.equals(((TextView) b.findViewById(R.id.tv_text)).getText().toString())) {
                b.findViewById(R.id.ib_image).performClick();
                return open(next(home));
            }
        }
        throw new AssertionError(label + " not on the shortcut bar");
    }

    /**
     * Idles first so an activity started from a posted task is recorded before it is taken; fails
     * if none was started.
     */
    static Intent next(Activity a) {
        idle();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    /**
     * Kept so a test can pause and resume the screen, as if coming back from another one.
     */
    static ActivityController<? extends Activity> last;

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent i) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be opened;
        // setup() creates, starts and resumes the screen with that intent.
        Class<T> c = (Class<T>) Class.forName(i.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(c, i).setup();
        last = screen;
        return screen.get();
    }

    static AlertDialog dialog() {
        idle();
        // This is the newest alert dialog Robolectric has seen, which may already be dismissed.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    static ListView listIn(View v) {
        if (v instanceof ListView) return (ListView) v;
        // Depth-first walk of the view tree; returns the first ListView met, or null when there is
        // none.
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            ListView found = listIn(((ViewGroup) v).getChildAt(k));
            if (found != null) return found;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type) {
        // The same depth-first walk as listIn, for any view type.
        if (type.isInstance(v)) return (T) v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            T found = find(((ViewGroup) v).getChildAt(k), type);
            if (found != null) return found;
        }
        return null;
    }

    /** Clicks the row {@code label} of the latest dialog's list (context menus, choices); "#n" = the n-th row. */
    static void choose(String label) {
        AlertDialog d = dialog();
        ListView lv = listIn(d.getWindow().getDecorView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // A label matches as "#" plus the row index or as the trimmed text of the adapter
            // item; the first matching row is clicked, with its position passed as the id.
            if (label.equals("#" + i) || String.valueOf(lv.getAdapter().getItem(i)).trim().equals(label)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError(label + " not in dialog");
    }

    static void contextMenu(ListView lv, int position, String entry) {
        // A fixed 2000 by 4000 layout makes the list create its child views; the child is found
        // relative to the first visible row, so the row must be among those laid out.
        lv.measure(2000, 4000);
        lv.layout(0, 0, 2000, 4000);
        assertTrue(lv.showContextMenuForChild(lv.getChildAt(position - lv.getFirstVisiblePosition())));
        choose(entry);
    }

    /** Position of the row whose text view {@code id} shows {@code text}. */
    static int row(ListView lv, int id, String text) {
        // Each row is built fresh from the adapter and the first match wins, so with Bread at
        // positions 0 and 1 the result is 0.
        for (int p = 0; p < lv.getAdapter().getCount(); p++)
            if (text.equals(((TextView) lv.getAdapter().getView(p, null, lv).findViewById(id)).getText().toString())) return p;
        throw new AssertionError(text + " not listed");
    }

    static void clickRow(ListView lv, int position) {
        // Unlike choose, the adapter's own item id goes with the click.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
        idle();
    }

    /** Types into et_01 (and et_02) of the latest dialog, then presses its positive button. */
    static void fill(String first, String second) {
        AlertDialog d = dialog();
        ((EditText) d.findViewById(R.id.et_01)).setText(first);
        // A null second leaves et_02 alone, for dialogs with one field.
        if (second != null) ((EditText) d.findViewById(R.id.et_02)).setText(second);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    /** Robolectric gives key focus to the clock's hour header, which on losing it (the picker's clearFocus) puts the old hour back. */
    static void unfocus(View v) {
        // Classes are matched by name suffix, and every descendant is visited.
        if (v.getClass().getName().endsWith("NumericTextView")) v.setFocusable(false);
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) unfocus(((ViewGroup) v).getChildAt(k));
    }

    /** Sets the shown date picker (then the time picker, if hour >= 0) and presses Set. */
    static void pickDate(int y, int m, int d, int hour, int minute) {
        AlertDialog dlg = dialog();
        // DatePicker months count from 0, so (2020, 1, 29) means 29 February 2020, as the expense
        // item test checks.
        find(dlg.getWindow().getDecorView(), DatePicker.class).updateDate(y, m, d);
        press(dlg, DialogInterface.BUTTON_POSITIVE);
        // A negative hour stops after the date, for screens that ask for no time.
        if (hour < 0) return;
        dlg = dialog();
        TimePicker tp = find(dlg.getWindow().getDecorView(), TimePicker.class);
        unfocus(tp);
        tp.setHour(hour);
        tp.setMinute(minute);
        press(dlg, DialogInterface.BUTTON_POSITIVE);
    }

    static ListView list(Activity a) {
        return a.findViewById(R.id.lv_01);
    }

    String one(String sql) {
        Cursor c = db.database.rawQuery(sql, null);
        // Gives the first column of the first row, or null with no row; a SUM over no rows gives a
        // row holding null, also null here.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return s;
    }

    static long date(long t, int field) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        // Read in the default time zone.
        return c.get(field);
    }

    static String newest(String prefix) throws Exception {
        File newest = null;
        // With equal modification times the file listed later wins, because of the >= test.
        for (File f : new File(MyApp.exportDir).listFiles())
            if (f.getName().startsWith(prefix) && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        assertNotNull("no " + prefix + " file", newest);
        return new String(Files.readAllBytes(newest.toPath()), "UTF-8");
    }

    static void clearExports(String prefix) {
        File[] all = new File(MyApp.exportDir).listFiles();
        // A null listing deletes nothing.
        for (int k = 0; all != null && k < all.length; k++) if (all[k].getName().startsWith(prefix)) all[k].delete();
    }

    // ---- 1. expense lists ----

    @Test
    public void expenseListIsCreatedRenamedDuplicatedWithItemsAndDeletedWithItems() throws Exception {
        ListExpnHeader lists = (ListExpnHeader) fromHome("Expenses");
        // Menu item 1 asks for a name and, once it is saved, opens the new list's items screen.
        shadowOf(lists).clickMenuItem(1);
        fill("Trip", null);
        // Queries here find expense lists by inte05=2 and their items by inte05=3 with the list's
        // id in inte03.
        long trip = Long.parseLong(one("SELECT _id FROM l003 WHERE inte05=2 AND text01='Trip'"));
        Intent i = next(lists);
        assertEquals(ListExpnItem.class.getName(), i.getComponent().getClassName());
        assertEquals(trip, i.getLongExtra("mSelectedHeaderId", -9));

        ExpenseManager em = new ExpenseManager(app, db);
        em.addItem(trip, "Taxi", 12.5, 1000);
        em.addItem(trip, "Hotel", 80, 2000);
        // Pausing and resuming the list screen stands for coming back from the items screen, after
        // which the new list is shown.
        last.pause().resume(); // back from the new list
        contextMenu(list(lists), 0, "Rename");
        fill("Journey", null);
        assertEquals("Journey", one("SELECT text01 FROM l003 WHERE _id=" + trip));

        contextMenu(list(lists), 0, "Duplicate");
        assertEquals("Journey (copy)", ((EditText) dialog().findViewById(R.id.et_01)).getText().toString());
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        String copy = one("SELECT _id FROM l003 WHERE inte05=2 AND text01='Journey (copy)'");
        // Amounts are stored in hundredths: 12.5 and 80 make 92.50, stored as 9250, so both items
        // were copied.
        assertEquals("9250", one("SELECT SUM(inte02) FROM l003 WHERE inte05=3 AND inte03=" + copy));
        assertEquals(2, list(lists).getAdapter().getCount());

        contextMenu(list(lists), 0, "Delete");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Deleting the list also removed its two items, which the toast counts and the query below
        // confirms.
        assertEquals("2 items deleted with the list", ShadowToast.getTextOfLatestToast());
        assertNull(one("SELECT _id FROM l003 WHERE _id=" + trip + " OR inte03=" + trip));
        assertEquals(1, list(lists).getAdapter().getCount());
    }

    // ---- 2. expense items ----

    ListExpnItem openExpenseList(String title) throws Exception {
        ListExpnHeader lists = (ListExpnHeader) fromHome("Expenses");
        clickRow(list(lists), row(list(lists), R.id.tv_label, title));
        return open(next(lists));
    }

    @Test
    public void expenseItemsAreAddedEditedRedatedMovedDuplicatedAndDeleted() throws Exception {
        ExpenseManager em = new ExpenseManager(app, db);
        long food = em.addHeader("Food", 1);
        long other = em.addHeader("Other", 2);
        prefs.edit().putInt("expn_item_sort_order", 0).commit();
        ListExpnItem items = openExpenseList("Food");

        ((EditText) items.findViewById(R.id.et_01)).setText("Bread");
        ((EditText) items.findViewById(R.id.et_02)).setText("2.40");
        // Each add reads the name and amount fields: 2.40 plus 3 gives 540 in hundredths.
        items.findViewById(R.id.bt_01).performClick();
        ((EditText) items.findViewById(R.id.et_01)).setText("Apples");
        ((EditText) items.findViewById(R.id.et_02)).setText("3");
        items.findViewById(R.id.bt_01).performClick();
        assertEquals("540", one("SELECT SUM(inte02) FROM l003 WHERE inte05=3 AND inte03=" + food));
        String head = ((TextView) items.findViewById(R.id.tv_title)).getText().toString();
        assertTrue(head, head.contains("Items: 2") && head.contains("Total: ") && head.contains("5.40"));
        // The name field is cleared after each add.
        assertEquals("", ((EditText) items.findViewById(R.id.et_01)).getText().toString());

        // Clicking a row opens an edit dialog filled with the item's values; 3.5 is then stored as
        // 350.
        clickRow(list(items), row(list(items), R.id.tv_01, "Apples"));
        assertEquals("3", ((EditText) dialog().findViewById(R.id.et_02)).getText().toString());
        fill("Green apples", "3.5");
        assertEquals("350", one("SELECT inte02 FROM l003 WHERE text01='Green apples' AND inte03=" + food));

        // change the date of Bread
        contextMenu(list(items), row(list(items), R.id.tv_01, "Bread"), "Change date");
        // Month 1 is February, so the stored time must read 2020-02-29 18:45.
        pickDate(2020, 1, 29, 18, 45);
        long t = Long.parseLong(one("SELECT inte04 FROM l003 WHERE text01='Bread'"));
        assertEquals("2020-02-29 18:45", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(t));

        contextMenu(list(items), row(list(items), R.id.tv_01, "Bread"), "Duplicate");
        // The copy stays in the same list, giving two Bread rows and three items in the header.
        assertEquals("2", one("SELECT COUNT(*) FROM l003 WHERE text01='Bread' AND inte03=" + food));
        assertTrue(((TextView) items.findViewById(R.id.tv_title)).getText().toString().contains("Items: 3"));

        // Of the two Bread rows row() picks the first, and the move leaves one Bread in Food.
        contextMenu(list(items), row(list(items), R.id.tv_01, "Bread"), "Move to another list");
        choose("Other");
        assertEquals("1", one("SELECT COUNT(*) FROM l003 WHERE text01='Bread' AND inte03=" + other));

        // Delete from the item context menu needs no confirmation, and only Green apples is left.
        contextMenu(list(items), row(list(items), R.id.tv_01, "Bread"), "Delete");
        assertEquals("Green apples", one("SELECT group_concat(text01) FROM l003 WHERE inte05=3 AND inte03=" + food));
        assertEquals(1, list(items).getAdapter().getCount());
    }

    @Test
    public void oneAmountAndOneDateForAllItemsAfterConfirmNotANumberRefused() throws Exception {
        ExpenseManager em = new ExpenseManager(app, db);
        long car = em.addHeader("Car", 1);
        em.addItem(car, "Fuel", 40, 1000);
        em.addItem(car, "Wash", 8, 2000);
        ListExpnItem items = openExpenseList("Car");

        // harmless mistake: an amount that is not a number is refused, in both amount dialogs
        shadowOf(items).clickMenuItem(1);
        // Menu item 1 asks for one amount for all the list's items.
        AlertDialog amount = dialog();
        fill("ten", null);
        // The same dialog is still the latest, so no confirmation opened for "ten".
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == amount);
        clickRow(list(items), 0);
        fill("Fuel", "lots");
        assertEquals("The amount is not a number", ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the stored 40 + 8 = 48.00.
        assertEquals("4800", one("SELECT SUM(inte02) FROM l003 WHERE inte03=" + car));

        shadowOf(items).clickMenuItem(1);
        fill("7.5", null);
        AlertDialog confirm = dialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("7.50"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        // After confirming 7.5 both items hold 750 and the header total reads 15.00.
        assertEquals("2", one("SELECT COUNT(*) FROM l003 WHERE inte02=750 AND inte03=" + car));
        assertTrue(((TextView) items.findViewById(R.id.tv_title)).getText().toString().contains("15.00"));

        // Menu item 2 asks for one date and time for all items and confirms it first; month 2 is
        // March.
        shadowOf(items).clickMenuItem(2);
        pickDate(2021, 2, 4, 10, 30);
        confirm = dialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("2021-03-04 10:30"));
        press(confirm, DialogInterface.BUTTON_POSITIVE);
        String t = one("SELECT inte04 FROM l003 WHERE text01='Wash'");
        assertEquals(t, one("SELECT inte04 FROM l003 WHERE text01='Fuel'"));
        assertEquals(2021, date(Long.parseLong(t), Calendar.YEAR));

        // detail level: name and amount only, kept in expn_item_detail_level
        shadowOf(items).clickMenuItem(32);
        choose("Name and amount");
        // Choosing "Name and amount" stores level 0 and hides tv_02 in a newly built row.
        assertEquals(0, prefs.getInt("expn_item_detail_level", -1));
        View row = list(items).getAdapter().getView(0, null, list(items));
        assertEquals(View.GONE, row.findViewById(R.id.tv_02).getVisibility());
    }

    // ---- 3. expense share / export ----

    @Test
    public void expenseListIsSentAsTextOrHtmlAndExportedAsCsvDriveEndsUnsigned() throws Exception {
        ExpenseManager em = new ExpenseManager(app, db);
        long trip = em.addHeader("Trip", 1);
        em.addItem(trip, "Taxi \"airport\"", 12.5, 1000);
        ListExpnHeader lists = (ListExpnHeader) fromHome("Expenses");

        contextMenu(list(lists), 0, "Share");
        ListView choices = listIn(dialog().getWindow().getDecorView());
        // The Share context menu offers five choices, picked by index below.
        assertEquals(5, choices.getAdapter().getCount());
        choose("#0");
        // The mail intent is started after background work, so the test waits for it.
        waitFor(() -> shadowOf(lists).peekNextStartedActivity() != null);
        Intent mail = shadowOf(lists).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Trip", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("* Expense list: Trip\n1. "));

        contextMenu(list(lists), 0, "Share");
        choose("#2");
        Intent blog = next(lists);
        assertEquals(UploaderBlogger.class.getName(), blog.getComponent().getClassName());
        // Choice 2 starts UploaderBlogger with an HTML body where quotes become &quot; and lines
        // end in <br>.
        assertTrue(blog.getStringExtra("mExtraBloggerBody").contains("Taxi &quot;airport&quot;<br>"));

        clearExports("Expn_");
        contextMenu(list(lists), 0, "Share");
        choose("#3");
        // Choice 3 still writes the CSV into the export folder before failing as not signed in,
        // and that file is checked.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Export failed"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Not signed in"));
        String csv = newest("Expn_");
        // Quotes inside a field are doubled, so Taxi "airport" is written as "Taxi ""airport""".
        assertTrue(csv, csv.startsWith("\"expnListTitle\",\"expnItemNo\",\"expnItem\",\"expnAmount\",\"expnCreated\"\n"
                + "\"Trip\",\"1\",\"Taxi \"\"airport\"\"\",\"12.5\","));

        // every list to the export folder
        em.addItem(em.addHeader("Car", 2), "Fuel", 40, 3000);
        clearExports("Expn_");
        // Menu item 2 of the list screen exports every list into one file, here both Car and Trip.
        shadowOf(lists).clickMenuItem(2);
        waitFor(() -> "Saved in the export folder".equals(ShadowToast.getTextOfLatestToast()));
        csv = newest("Expn_");
        assertTrue(csv, csv.contains("\"Car\",\"1\",\"Fuel\",\"40.0\"") && csv.contains("\"Trip\",\"1\""));
    }

    // ---- 4. task lists ----

    @Test
    public void taskListIsCreatedRenamedDatedDuplicatedPinnedAndDeleted() throws Exception {
        ListTaskHeader lists = (ListTaskHeader) fromHome("Tasks");
        // The same flow as for expenses, with task lists at inte05=0 and their items at inte05=1.
        shadowOf(lists).clickMenuItem(1);
        fill("Groceries", null);
        long groc = Long.parseLong(one("SELECT _id FROM l003 WHERE inte05=0 AND text01='Groceries'"));
        Intent i = next(lists);
        assertEquals(ListTaskItem.class.getName(), i.getComponent().getClassName());
        assertEquals(groc, i.getLongExtra("mSelectedHeaderId", -9));

        TaskHelper th = new TaskHelper(app, db);
        th.addItem(groc, "Milk", 2);
        th.addItem(groc, "Eggs", 1);
        last.pause().resume(); // back from the new list
        contextMenu(list(lists), 0, "Rename list");
        fill("Shop", null);
        assertEquals("Shop", one("SELECT text01 FROM l003 WHERE _id=" + groc));

        contextMenu(list(lists), 0, "Change list date");
        // An hour of -1 skips the time picker; months still count from 0, so 4 is May.
        pickDate(2022, 4, 6, -1, 0);
        long t = Long.parseLong(one("SELECT inte04 FROM l003 WHERE _id=" + groc));
        assertEquals(2022, date(t, Calendar.YEAR));
        assertEquals(4, date(t, Calendar.MONTH));
        assertEquals(6, date(t, Calendar.DAY_OF_MONTH));

        contextMenu(list(lists), 0, "Duplicate list");
        fill("Shop 2", null);
        String copy = one("SELECT _id FROM l003 WHERE inte05=0 AND text01='Shop 2'");
        // The inner ORDER BY makes the joined names independent of insert order.
        assertEquals("Eggs,Milk", one("SELECT group_concat(text01) FROM (SELECT text01 FROM l003 WHERE inte05=1 AND inte03=" + copy + " ORDER BY text01)"));

        // Pinning is read back from ShortcutManager, and opening the pinned intent must show the
        // renamed list.
        contextMenu(list(lists), 0, "Home screen shortcut");
        List<ShortcutInfo> pinned = lists.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Shop", pinned.get(0).getShortLabel().toString());
        ListTaskItem fromShortcut = open(pinned.get(0).getIntent());
        assertEquals("Shop", fromShortcut.getTitle().toString());

        contextMenu(list(lists), 0, "Delete list");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 items deleted with the list", ShadowToast.getTextOfLatestToast());
        assertNull(one("SELECT _id FROM l003 WHERE _id=" + groc + " OR inte03=" + groc));
    }

    // ---- 5. task items ----

    @Test
    public void taskItemsAreAddedEditedDueTickedSelectedAndDeleted() throws Exception {
        long home = new TaskHelper(app, db).addHeader("Home", 1);
        // Pending-only display off and sort order 0 keep both items listed, in name order.
        prefs.edit().putInt("todo_item_sort_order", 0).putBoolean("todo_disp_option1", false).commit();
        ListTaskHeader lists = (ListTaskHeader) fromHome("Tasks");
        clickRow(list(lists), 0);
        ListTaskItem items = open(next(lists));

        shadowOf(items).clickMenuItem(1);
        // Menu item 1 adds an item from a name and a number; a row click edits both.
        fill("Paint door", "2");
        shadowOf(items).clickMenuItem(1);
        fill("Fix tap", "1");
        assertEquals("2", one("SELECT COUNT(*) FROM l003 WHERE inte05=1 AND inte03=" + home));
        clickRow(list(items), 0); // rows by name: Fix tap, Paint door
        fill("Fix kitchen tap", "3");
        assertEquals("3", one("SELECT inte02 FROM l003 WHERE text01='Fix kitchen tap'"));

        // Row 1 is Paint door, after Fix kitchen tap.
        contextMenu(list(items), 1, "Due date");
        pickDate(2030, 0, 2, 9, 15);
        long due = Long.parseLong(one("SELECT inte04 FROM l003 WHERE text01='Paint door'"));
        assertEquals("2030-01-02 09:15", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(due));
        View row = list(items).getAdapter().getView(1, null, list(items));
        assertTrue(((TextView) row.findViewById(R.id.tv_due)).getText().length() > 0);

        // Ticking the box stores 1 in inte01, strikes the text through and updates the done count
        // in the title.
        CheckBox done = row.findViewById(R.id.cb_completed);
        done.performClick();
        idle();
        assertEquals("1", one("SELECT inte01 FROM l003 WHERE text01='Paint door'"));
        assertTrue((((TextView) row.findViewById(R.id.tv_item)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("Home   1/2 done", ((TextView) items.findViewById(R.id.tv_title)).getText().toString());

        // multi-select: duplicate both, then delete the first two rows
        shadowOf(items).clickMenuItem(0);
        clickRow(list(items), 0);
        clickRow(list(items), 1);
        // In selection mode, started by menu item 0, iv_04 duplicates the selected rows and iv_05
        // deletes them after a confirmation.
        items.findViewById(R.id.iv_04).performClick();
        assertEquals("4", one("SELECT COUNT(*) FROM l003 WHERE inte05=1 AND inte03=" + home));
        shadowOf(items).clickMenuItem(0);
        clickRow(list(items), 0);
        clickRow(list(items), 1);
        items.findViewById(R.id.iv_05).performClick();
        // By name the rows were Fix kitchen tap twice, then Paint door twice, so deleting rows 0
        // and 1 leaves two Paint door items.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Paint door,Paint door", one("SELECT group_concat(text01) FROM l003 WHERE inte05=1 AND inte03=" + home));

        // A delete from the context menu needs no confirmation and leaves one item.
        contextMenu(list(items), 0, "Delete");
        assertEquals("1", one("SELECT COUNT(*) FROM l003 WHERE inte05=1 AND inte03=" + home));
    }

    @Test
    public void taskReminderOpensAlarmPickrAndPendingOnlyAndSortAreKept() throws Exception {
        TaskHelper th = new TaskHelper(app, db);
        long work = th.addHeader("Work", 1);
        th.addItem(work, "Call Bob", 1);
        // Answer mail is marked done, so the pending-only filter below hides it.
        db.updateTaskStatus(th.addItem(work, "Answer mail", 2), 1);
        prefs.edit().putInt("todo_item_sort_order", 0).putBoolean("todo_disp_option1", false).commit();
        ListTaskHeader lists = (ListTaskHeader) fromHome("Tasks");
        clickRow(list(lists), 0);
        ListTaskItem items = open(next(lists));
        assertEquals(2, list(items).getAdapter().getCount());

        // Menu item 2 opens AlarmPickr for the list itself, with its header id and entry type 1.
        shadowOf(items).clickMenuItem(2);
        Intent alarm = next(items);
        assertEquals(AlarmPickr.class.getName(), alarm.getComponent().getClassName());
        assertEquals(work, alarm.getLongExtra("mExtraId", -9));
        assertEquals(1, alarm.getIntExtra("mExtraEntryType", -9));
        open(alarm);

        shadowOf(items).clickMenuItem(3);
        assertTrue(prefs.getBoolean("todo_disp_option1", false));
        assertEquals(1, list(items).getAdapter().getCount());
        shadowOf(items).clickMenuItem(3);
        shadowOf(items).clickMenuItem(31);
        // "Priority" is stored as 6, and Call Bob, added with 1, then comes before Answer mail,
        // added with 2.
        choose("Priority");
        assertEquals(6, prefs.getInt("todo_item_sort_order", -1));
        View first = list(items).getAdapter().getView(0, null, list(items));
        assertEquals("Call Bob", ((TextView) first.findViewById(R.id.tv_item)).getText().toString());
    }

    // ---- 6. task export / share ----

    @Test
    public void taskListsExportToStorageAndShareByMailDriveEndsUnsigned() throws Exception {
        TaskHelper th = new TaskHelper(app, db);
        long work = th.addHeader("Work", 1);
        db.updateTaskStatus(th.addItem(work, "Call Bob", 1), 1);
        ListTaskHeader lists = (ListTaskHeader) fromHome("Tasks");

        clearExports("Task_");
        // The export to storage has finished by the toast check with no wait, unlike the shares.
        shadowOf(lists).clickMenuItem(2);
        assertEquals("Saved in the export folder", ShadowToast.getTextOfLatestToast());
        String csv = newest("Task_");
        assertTrue(csv, csv.startsWith("\"taskListTitle\",\"taskItemNo\",\"taskItem\",\"taskCompleted\",\"taskDueDate\"\n")
                && csv.contains("\"Work\",\"1\",\"Call Bob\",\"Yes\""));

        contextMenu(list(lists), 0, "Share");
        assertEquals(5, listIn(dialog().getWindow().getDecorView()).getAdapter().getCount());
        choose("#0");
        waitFor(() -> shadowOf(lists).peekNextStartedActivity() != null);
        Intent mail = shadowOf(lists).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // A done item is written with X before its name.
        assertEquals("* Task list: Work\n1. X  Call Bob\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        clearExports("Task_");
        contextMenu(list(lists), 0, "Share");
        choose("#3");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Export failed"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Not signed in"));
        assertTrue(newest("Task_").contains("\"Work\",\"1\",\"Call Bob\",\"Yes\""));
        // The failed upload leaves no activity started.
        assertFalse(shadowOf(lists).peekNextStartedActivity() != null);
    }
}
