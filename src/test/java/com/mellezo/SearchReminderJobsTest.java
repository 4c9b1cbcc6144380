/*
 * Drives the search form, saved searches and the reminder flows end to end under Robolectric: each
 * test seeds a fresh database through the repository helpers, then clicks through real screens.
 * Screens are chained by letting a click queue an intent, popping it with follow() and building
 * the next activity, while rows() and searchRows() read the titles a grid or list shows. Dialogs
 * are found as the latest ShadowAlertDialog after the main looper is idled, so a click that opens
 * one is followed by dialog(), choose() or answer(). Reminder tests check the stored columns and
 * the alarms held by the shadow AlarmManager, then fire those alarms to inspect the notification
 * or alert screen that results.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.britenex.mellezo.mod.alarm.AlarmAlert;
import com.britenex.mellezo.mod.alarm.AlarmPickr;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.ReminderOper;
import com.mellezo.data.SearchData;

import java.io.File;
import java.util.ArrayList;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Search form, saved searches, saved-search reminders, item / task-list reminders and alarms. */
@RunWith(RobolectricTestRunner.class)
public class SearchReminderJobsTest {

    Application app;
    /**
     * Opened before each test and closed after it; the item, label and search helpers below are
     * all built on this one adapter.
     */
    DBAdapter db;
    ItemRepository items;
    LabelOperations labels;
    /**
     * Used here only for saved searches: listing them, creating them and giving them reminder
     * times.
     */
    ReminderOper searches;

    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        // Makes sure the app's base directory exists before the adapter is created; mkdirs leaves
        // an existing directory as it is.
        new File(MyApp.baseDir).mkdirs();
        db = new DBAdapter(app);
        db.open();
        items = new ItemRepository(app, db);
        labels = new LabelOperations(app, db);
        searches = new ReminderOper(app, db);
        // Resets the static MyApp flags so settings changed by one test do not carry into the
        // next.
        MyApp.optionChecked = new boolean[7];
        MyApp.upgraded = false;
        MyApp.debugMode = false;
    }

    @After
    public void closeDb() {
        // Releases the adapter opened in openDb so each test works with its own connection.
        db.close();
    }

    // ---- helpers ----

    long item(String title, long cat, long loc, int qty, double price, double minQty, long created) {
        EntryData d = new EntryData();
        d.title = title;
        d.groupId = cat;
        d.parentId = loc;
        d.quantity = qty;
        d.price1 = price;
        d.minQuantity = minQty;
        d.createdMillis = created;
        return items.insertEntry(d);
    }

    /**
     * Runs the tasks queued on the main looper, so posted work such as showing a dialog or
     * handling a broadcast has happened before the test asserts.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity caller) {
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen started", next);
        return (T) open(next);
    }

    /**
     * Builds the activity named by the intent's component and runs it through create, start and
     * resume with setup(), so its views are ready to read.
     */
    static Activity open(Intent next) {
        try {
            Class<? extends Activity> c = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(c, next).setup().get();
        } catch (ClassNotFoundException e) {
            // Wraps the checked exception so that a bad class name fails the test without every
            // caller declaring it.
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app as the launcher would and takes the home action the test then follows; the
     * cast in follow() fails if that action opens any screen other than the search form.
     */
    static ViewSearchV2 searchForm() throws Exception {
        ListTop home = (ListTop) AppStartTest.startFromLauncher();
        home.launchAction(5);
        return follow(home);
    }

    /**
     * Reads every row of the screen's grid in adapter order and returns the text of each row's
     * title view.
     */
    static List<String> rows(Activity list) {
        GridView g = list.findViewById(R.id.gv_01);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++)
            out.add(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    /** Presses Search; returns the titles the result list shows. */
    static List<String> search(ViewSearchV2 form) {
        // Search starts a results screen rather than filtering in place, so the titles come from
        // the activity that follow() builds.
        form.findViewById(R.id.bt_search).performClick();
        return rows(follow(form));
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Idles first because dialogs are shown through the looper; fails the test if no dialog has
     * appeared yet.
     */
    static AlertDialog dialog() {
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** Clicks the row reading {@code label} in the latest dialog's list (plain, single or multi choice). */
    static AlertDialog choose(String... labelsToClick) {
        AlertDialog d = dialog();
        // Dialogs with a custom layout have no built-in list view, so the first ListView in the
        // window's view tree is used instead.
        ListView lv = d.getListView() != null ? d.getListView() : find(d.getWindow().getDecorView(), ListView.class);
        for (String label : labelsToClick) {
            int i = 0;
            while (i < lv.getAdapter().getCount() && !String.valueOf(lv.getAdapter().getItem(i)).trim().equals(label)) i++;
            assertTrue(label + " not in dialog", i < lv.getAdapter().getCount());
            // In a multi-choice list each click toggles a row, so naming the same rows in a second
            // call unticks them; the location searches below rely on this.
            lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            idle();
        }
        return d;
    }

    /**
     * Clicks the given dialog button, such as BUTTON_POSITIVE, then idles so that the button's
     * handler has finished.
     */
    static void press(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    /** Types into the dialog's EditText and presses its positive button. */
    static void answer(String text) {
        AlertDialog d = dialog();
        // Uses the first EditText in the dialog's view tree, so it suits dialogs that ask for a
        // single value.
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search from v: returns v itself when it has the type, otherwise the first match
     * among its children in order, or null when none matches.
     */
    static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    /** Clicks a date button and sets the date picker it opens to the day of {@code millis}. */
    static void pickDate(View button, long millis) {
        button.performClick();
        // Only the year, month and day are copied into the picker; the time of day stays as the
        // screen set it.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        AlertDialog d = dialog();
        find(d.getWindow().getDecorView(), DatePicker.class).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        press(d, DialogInterface.BUTTON_POSITIVE);
    }

    static AlarmManager alarms() {
        return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * Keeps the scheduled alarms whose PendingIntent carries the given action, in the order the
     * shadow AlarmManager lists them.
     */
    static List<ScheduledAlarm> scheduled(String action) {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf(alarms()).getScheduledAlarms())
            if (action.equals(shadowOf(a.operation).getSavedIntent().getAction())) out.add(a);
        return out;
    }

    /**
     * Returns the notification posted under this id, or null when none has been posted.
     */
    static Notification notification(int id) {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /**
     * The intent wrapped by the notification's content PendingIntent, meaning the screen a tap
     * would open.
     */
    static Intent opens(Notification n) {
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /**
     * Reads inte07 and inte03 of one item. In these tests the first reads 0 after a Notification
     * reminder and 1 after an Alarm, and the second holds the trigger time, which reads 0 once the
     * reminder is cleared or has fired.
     */
    long[] reminderOf(long itemId) {
        Cursor c = db.queryRecordById(new String[] {"inte07", "inte03"}, itemId);
        c.moveToFirst();
        long[] r = {c.getLong(0), c.getLong(1)};
        c.close();
        return r;
    }

    // ---- jobs ----

    @Test
    public void searchFormListsExactlyTheItemsMatchingWordCodeLabelsAndRanges() throws Exception {
        // Labels passed 1 as their first argument are offered by the category button and those
        // passed 2 by the location button; Hand tools is inserted with tools as its third
        // argument.
        long tools = labels.insertLabel(1, "Tools", 0);
        long power = labels.insertLabel(1, "Power", 0);
        long shed = labels.insertLabel(2, "Shed", 0);
        long garage = labels.insertLabel(2, "Garage", 0);
        item("Hammer", tools, shed, 5, 12.5, 0, now());
        long saw = item("Saw", tools, garage, 1, 30, 0, now());
        item("Hammer drill", power, shed, 2, 80, 0, now());
        item("Rope", 0, 0, 9, 3, 0, now());
        item("Chisel", labels.insertLabel(1, "Hand tools", tools), 0, 1, 8, 0, now());
        // Only Saw gets a code, so the code searches below can match at most one item.
        db.updateRecordColumn("text12", saw, "4901234");

        ViewSearchV2 form = searchForm();
        type(form, R.id.et_word, "hammer");
        // "hammer" matches both titles that contain it, regardless of case.
        assertEquals(Arrays.asList("Hammer", "Hammer drill"), search(form));
        type(form, R.id.et_price_from, "10");
        type(form, R.id.et_price_to, "50");
        // Price 10 to 50 keeps Hammer at 12.5 and drops Hammer drill at 80.
        assertEquals(Arrays.asList("Hammer"), search(form));

        form.findViewById(R.id.bt_reset).performClick();
        form.findViewById(R.id.bt_cat).performClick();
        choose("Tools");
        form.findViewById(R.id.bt_loc).performClick();
        choose("Shed", "Garage");
        // Category Tools plus locations Shed or Garage: Hammer (Tools, Shed) and Saw (Tools,
        // Garage); Hammer drill is in Power, and Chisel has no location.
        assertEquals(Arrays.asList("Hammer", "Saw"), search(form));
        form.findViewById(R.id.bt_loc).performClick();
        // Choosing both locations again unticks them, so only the category filter remains.
        choose("Shed", "Garage");
        // Without locations Chisel appears too, since its category Hand tools was inserted under
        // Tools.
        assertEquals(Arrays.asList("Chisel", "Hammer", "Saw"), search(form));
        form.findViewById(R.id.bt_loc).performClick();
        // Ticks both locations again before the quantity limit is added.
        choose("Shed", "Garage");
        type(form, R.id.et_qty_to, "3");
        // At most 3 in Shed or Garage within Tools: Saw has 1, while Hammer's 5 is over the limit.
        assertEquals(Arrays.asList("Saw"), search(form));

        // the scanner icon: the scanned code is searched at once
        form.findViewById(R.id.bt_reset).performClick();
        form.findViewById(R.id.iv_scanner).performClick();
        // Popping the scanner's intent here leaves the results screen as the next started activity
        // for follow() below.
        Intent scan = shadowOf(form).getNextStartedActivity();
        // Feeding the result back under the scanner's own intent lets the form match it to its
        // request; the form then searches without Search being pressed.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4901234"));
        assertEquals(Arrays.asList("Saw"), rows(follow(form)));
        type(form, R.id.et_code, "90123");
        // A fragment from the middle of the code still finds Saw, so the code is matched as a
        // substring.
        assertEquals(Arrays.asList("Saw"), search(form));
        type(form, R.id.et_code, "");
        type(form, R.id.et_qty_from, "2");
        type(form, R.id.et_qty_to, "5");
        // Quantity 2 to 5 includes both ends: Hammer has 5 and Hammer drill has 2, while Saw (1),
        // Chisel (1) and Rope (9) fall outside.
        assertEquals(Arrays.asList("Hammer", "Hammer drill"), search(form));
    }

    @Test
    public void tagSearchMatchesAnyTagOrAllTagsByMode() throws Exception {
        // Labels passed 0 as their first argument are the ones offered by the tag button; Tape
        // gets no tag at all.
        long red = labels.insertLabel(0, "Red", 0);
        long blue = labels.insertLabel(0, "Blue", 0);
        long hammer = item("Hammer", 0, 0, 1, 1, 0, now());
        long saw = item("Saw", 0, 0, 1, 1, 0, now());
        long rope = item("Rope", 0, 0, 1, 1, 0, now());
        item("Tape", 0, 0, 1, 1, 0, now());
        items.addListItem(hammer, red);
        items.addListItem(hammer, blue);
        items.addListItem(saw, red);
        items.addListItem(rope, blue);

        ViewSearchV2 form = searchForm();
        form.findViewById(R.id.bt_tag).performClick();
        choose("Red", "Blue");
        assertEquals("OR", ((TextView) form.findViewById(R.id.bt_mode)).getText().toString());
        // OR mode lists every item that carries either tag, so only the untagged Tape is left out.
        assertEquals(Arrays.asList("Hammer", "Rope", "Saw"), search(form));
        form.findViewById(R.id.bt_mode).performClick();
        assertEquals("AND", ((TextView) form.findViewById(R.id.bt_mode)).getText().toString());
        // AND mode keeps only Hammer, the one item tagged both Red and Blue.
        assertEquals(Arrays.asList("Hammer"), search(form));
    }

    @Test
    public void dateRangeAndBelowMinimumNarrowTheSearch() throws Exception {
        // One day in milliseconds; the items are backdated by whole days from it.
        long day = 86400000L;
        item("Old", 0, 0, 1, 1, 0, now() - 10 * day);
        item("Last week", 0, 0, 1, 1, 5, now() - 6 * day);
        item("Yesterday", 0, 0, 9, 1, 5, now() - day);
        item("Today", 0, 0, 1, 1, 0, now());

        ViewSearchV2 form = searchForm();
        // a picker cancelled on an unset date leaves the date unset
        form.findViewById(R.id.bt_date_from).performClick();
        // Cancelling both pickers must leave the dates unset, so the search that follows still
        // lists all four items.
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        form.findViewById(R.id.bt_date_to).performClick();
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(4, search(form).size());
        pickDate(form.findViewById(R.id.bt_date_from), now() - 7 * day);
        pickDate(form.findViewById(R.id.bt_date_to), now() - day);
        // From 7 days ago to yesterday: Last week (6 days) and Yesterday (1 day) fall inside, Old
        // (10 days) and Today do not, so the end date is not extended up to now.
        assertEquals(Arrays.asList("Last week", "Yesterday"), search(form));
        form.findViewById(R.id.cb_qtymin).performClick();
        // Below minimum: Last week has 1 against a minimum of 5 and stays; Yesterday has 9 against
        // 5 and goes.
        assertEquals(Arrays.asList("Last week"), search(form));
    }

    @Test
    public void resetClearsTheFormAndAnEmptyFormListsEveryItem() throws Exception {
        long red = labels.insertLabel(0, "Red", 0);
        item("Hammer", 0, 0, 1, 1, 0, now());
        item("Saw", 0, 0, 1, 1, 0, now());
        EntryData template = new EntryData();
        template.title = "Saw template";
        // A marker inserted through insertMarker; the empty-form search below shows it is not
        // listed among the items.
        items.insertMarker(template);

        ViewSearchV2 form = searchForm();
        assertEquals(Arrays.asList("Hammer", "Saw"), search(form));
        type(form, R.id.et_word, "saw");
        type(form, R.id.et_price_to, "9");
        form.findViewById(R.id.bt_tag).performClick();
        choose("Red");
        form.findViewById(R.id.bt_mode).performClick();
        form.findViewById(R.id.bt_reset).performClick();
        // After reset every text field and the tag summary read empty.
        for (int id : new int[] {R.id.et_word, R.id.et_code, R.id.et_price_from, R.id.et_price_to, R.id.et_qty_from, R.id.et_qty_to, R.id.tv_tag})
            assertEquals("", ((TextView) form.findViewById(id)).getText().toString());
        // Reset also returns the tag mode from AND to OR.
        assertEquals("OR", ((TextView) form.findViewById(R.id.bt_mode)).getText().toString());
        assertEquals(Arrays.asList("Hammer", "Saw"), search(form));
    }

    /**
     * Scans all saved searches for one whose second column equals the title and builds it from
     * that cursor row; returns null when none matches, and the finally block closes the cursor on
     * both paths.
     */
    SearchData saved(String title) {
        Cursor c = searches.getAllReminders();
        try {
            while (c.moveToNext()) if (title.equals(c.getString(1))) return new SearchData(c);
            return null;
        } finally {
            c.close();
        }
    }

    /**
     * Reads the saved-search list's rows in adapter order, the same way rows() reads a grid.
     */
    static List<String> searchRows(ListSearch list) {
        ListView lv = list.findViewById(R.id.lv_01);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    /** Long-presses the row {@code row} of the saved-search list and picks {@code entry} of its context menu. */
    static void contextMenu(ListSearch list, String row, String entry) {
        ListView lv = list.findViewById(R.id.lv_01);
        // A ListView creates no child views until it is measured and laid out, and getChildAt
        // would return null without these two calls.
        lv.measure(1000, 4000);
        lv.layout(0, 0, 1000, 4000);
        // Uses the row's adapter position as its child index, which holds while every row fits in
        // the 4000-pixel-high layout; the context menu is then read as the latest dialog.
        assertTrue(lv.showContextMenuForChild(lv.getChildAt(searchRows(list).indexOf(row))));
        choose(entry);
    }

    @Test
    public void savedSearchIsSavedRenamedUpdatedPickedAndDeletedWithItsEvent() throws Exception {
        item("Hammer", 0, 0, 1, 1, 0, now());
        item("Saw", 0, 0, 1, 1, 0, now());
        ViewSearchV2 form = searchForm();
        type(form, R.id.et_word, "saw");
        // Menu item 1 asks for a title; the answer stores the current form as a saved search and
        // shows that title on the form.
        shadowOf(form).clickMenuItem(1);
        answer("Saws");
        SearchData s = saved("Saws");
        assertNotNull(s);
        assertEquals("saw", s.selectionWord);
        assertEquals("Saws", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        // Menu item 2 renames the loaded search, so the old title is no longer found.
        shadowOf(form).clickMenuItem(2);
        answer("Cutting");
        assertNull(saved("Saws"));
        type(form, R.id.et_word, "ham");
        // Update writes the changed word into the search already loaded, rather than creating a
        // new one.
        form.findViewById(R.id.bt_update).performClick();
        assertEquals("ham", saved("Cutting").selectionWord);
        assertEquals(Arrays.asList("Hammer"), search(form));

        // a blank form, then the saved search picked from the list loads it back
        form.findViewById(R.id.bt_reset).performClick();
        // Reset also detaches the form from the saved search and restores the default title.
        assertEquals("New search", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        // Menu item 0 lists the saved searches, and choosing one fills the form and title from it.
        shadowOf(form).clickMenuItem(0);
        choose("Cutting");
        assertEquals("ham", ((TextView) form.findViewById(R.id.et_word)).getText().toString());
        assertEquals("Cutting", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());

        // delete cancels its scheduled event
        s = saved("Cutting");
        // Gives the search a reminder an hour ahead and schedules it directly, so the delete below
        // has an alarm to cancel.
        searches.updateReminderAlarm(s.id, 4, "", now() + 3600000L);
        new com.britenex.mellezo.mod.alarm.ReminderScheduler(app).scheduleEvent(saved("Cutting"));
        assertEquals(1, scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH").size());
        // Menu item 3 asks for confirmation; confirming removes the record together with its
        // scheduled alarm.
        shadowOf(form).clickMenuItem(3);
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(saved("Cutting"));
        assertEquals(0, scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH").size());
        assertEquals("New search", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void savedSearchListOpensRenamesAndDeletes() throws Exception {
        item("Hammer", 0, 0, 1, 1, 0, now());
        SearchData a = new SearchData();
        // clearSelection comes before the fields are set and buildSelection after them; the same
        // object is saved twice, so both searches carry the word ham and differ only in title.
        a.clearSelection();
        a.title = "Hammers";
        a.selectionWord = "ham";
        a.buildSelection();
        searches.createSearch(a);
        a.title = "Ropes";
        searches.createSearch(a);

        ListTop home = (ListTop) AppStartTest.startFromLauncher();
        home.launchAction(20);
        ListSearch list = follow(home);
        // The list is expected in title order.
        assertEquals(Arrays.asList("Hammers", "Ropes"), searchRows(list));

        ListView lv = list.findViewById(R.id.lv_01);
        // Passes the adapter's own row id, which the list's click handler receives, so the opened
        // form loads that search.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, lv.getAdapter().getItemId(0));
        ViewSearchV2 form = follow(list);
        assertEquals("Hammers", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("ham", ((TextView) form.findViewById(R.id.et_word)).getText().toString());
        assertEquals(Arrays.asList("Hammer"), search(form));

        contextMenu(list, "Ropes", "Rename");
        answer("Cords");
        // After renaming Ropes to Cords the expected order changes to Cords before Hammers.
        assertEquals(Arrays.asList("Cords", "Hammers"), searchRows(list));
        contextMenu(list, "Hammers", "Delete");
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Cords"), searchRows(list));
        assertNull(saved("Hammers"));
    }

    @Test
    public void savedSearchReminderIsStoredScheduledAndNotifiesWithTheSearch() throws Exception {
        item("Hammer", 0, 0, 1, 1, 0, now());
        item("Saw", 0, 0, 1, 1, 0, now());
        ViewSearchV2 form = searchForm();
        type(form, R.id.et_word, "ham");
        shadowOf(form).clickMenuItem(1);
        answer("Hammers");
        long id = saved("Hammers").id;

        form.findViewById(R.id.tv_reminder).performClick();
        // Peeking leaves the intent queued for follow() and keeps it to pass back with the result,
        // since receiveResult must get the intent that was started.
        Intent started = shadowOf(form).peekNextStartedActivity();
        EditReminder edit = follow(form);
        edit.findViewById(R.id.bt_interval).performClick();
        choose("Every __ hours");
        answer("2");
        // The value answered into the hours dialog is read back on the interval button.
        assertEquals("2 hours", ((TextView) edit.findViewById(R.id.bt_interval_val)).getText().toString());
        edit.findViewById(R.id.bt_dur).performClick();
        // Taken before the duration is chosen, so that before + 1 h and now() + 1 h bracket the
        // reminder time stored for it.
        long before = now();
        choose("1 hr");
        edit.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(edit.isFinishing());
        // The editor's result is passed to the form, whose result handling stores the reminder and
        // schedules it.
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        SearchData s = saved("Hammers");
        assertEquals(3, s.intervalType);
        // Two hours in milliseconds: 2 × 3,600,000 = 7,200,000.
        assertEquals("7200000", s.intervalValue);
        assertTrue(s.reminderTime >= before + 3600000L && s.reminderTime <= now() + 3600000L);
        List<ScheduledAlarm> due = scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH");
        assertEquals(1, due.size());
        // The alarm fires at the stored reminder time and repeats every two hours.
        assertEquals(s.reminderTime, due.get(0).triggerAtTime);
        assertEquals(7200000L, due.get(0).interval);

        shadowOf(alarms()).fireAlarm(due.get(0));
        idle();
        // Saved-search notifications are posted under 20000 plus the search id, so search 3 would
        // post as 20003.
        Notification n = notification(20000 + (int) id);
        assertNotNull(n);
        assertEquals("Hammers", shadowOf(n).getContentTitle().toString());
        // Only Hammer matches the saved word ham, hence the count of 1.
        assertEquals("Saved search found 1 item(s)", shadowOf(n).getContentText().toString());
        // Tapping the notification opens a results screen for the saved search.
        assertEquals(Arrays.asList("Hammer"), rows(open(opens(n))));
    }

    static final String ENTR = "com.britenex.mellezo.ACTION_ALARM_ENTR";
    static final long HOUR = 3600000L;

    /** All items list (home shortcut), long-press {@code row}, pick "Reminder": the reminder picker opens. */
    static AlarmPickr reminderPicker(String row) throws Exception {
        ListTop home = (ListTop) AppStartTest.startFromLauncher();
        home.launchAction(4);
        ListEntry all = follow(home);
        GridView grid = all.findViewById(R.id.gv_01);
        // Lays the grid out so that its rows exist as children and a context menu can be opened on
        // one.
        grid.measure(2000, 4000);
        grid.layout(0, 0, 2000, 4000);
        assertTrue(grid.showContextMenuForChild(grid.getChildAt(rows(all).indexOf(row))));
        choose("Reminder");
        return follow(all);
    }

    @Test
    public void itemNotificationReminderIsSetShownCancelledAndNotifiesOpeningTheItem() throws Exception {
        long hammer = item("Hammer", 0, 0, 1, 1, 0, now());
        // text02 later appears as the notification text and on the alert screen.
        db.updateRecordColumn("text02", hammer, "claw");

        // the time offered is "now": Set refuses it
        AlarmPickr pickr = reminderPicker("Hammer");
        // The trash icon is hidden while the item has no reminder.
        assertEquals(View.GONE, pickr.findViewById(R.id.iv_01).getVisibility());
        assertEquals("Notification", ((TextView) pickr.findViewById(R.id.tv_choice1)).getText().toString());
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        // The picker opens at the current moment, which is not accepted as a reminder time, so
        // nothing is stored or scheduled.
        assertEquals(app.getString(R.string.share_m_alarm_cannot_set_reminder), ShadowToast.getTextOfLatestToast());
        assertEquals(0L, reminderOf(hammer)[1]);
        assertTrue(scheduled(ENTR).isEmpty());

        pickr = reminderPicker("Hammer");
        pickDate(pickr.findViewById(R.id.tv_choice2), now() + 24 * HOUR);
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        assertTrue(pickr.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Reminder set\nNotification: "));
        long[] r = reminderOf(hammer);
        assertEquals(0L, r[0]);
        // The picker starts at the moment it opened and only the date moves one day ahead, so the
        // time is about 24 h ahead and at most now() + 24 h, since the clock has moved on since
        // then.
        assertTrue(r[1] > now() + 23 * HOUR && r[1] <= now() + 24 * HOUR);
        assertEquals(r[1], scheduled(ENTR).get(0).triggerAtTime);

        // the item screen shows it; its reminder row opens the picker, whose trash icon cancels it
        ViewEntry view = (ViewEntry) open(new Intent(app, ViewEntry.class).putExtra("mExtraId", hammer));
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_reminder).getVisibility());
        assertTrue(((TextView) view.findViewById(R.id.tv_reminder)).getText().length() > 0);
        view.findViewById(R.id.ll_reminder).performClick();
        pickr = follow(view);
        assertEquals(View.VISIBLE, pickr.findViewById(R.id.iv_01).getVisibility());
        // The trash icon clears the stored time and the scheduled alarm together.
        pickr.findViewById(R.id.iv_01).performClick();
        assertEquals(0L, reminderOf(hammer)[1]);
        assertTrue(scheduled(ENTR).isEmpty());
        assertEquals(app.getString(R.string.share_m_alarm_reminder_cancelled), ShadowToast.getTextOfLatestToast());

        // set again; when it fires, a notification opens the item and the reminder is cleared
        pickr = reminderPicker("Hammer");
        pickDate(pickr.findViewById(R.id.tv_choice2), now() + 24 * HOUR);
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        shadowOf(alarms()).fireAlarm(scheduled(ENTR).get(0));
        idle();
        // Item notifications are posted under the item id itself.
        Notification n = notification((int) hammer);
        assertEquals("Hammer", shadowOf(n).getContentTitle().toString());
        assertEquals("claw", shadowOf(n).getContentText().toString());
        assertEquals(ViewEntry.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(hammer, opens(n).getLongExtra("mExtraId", -1));
        // Firing a notification reminder also clears the item's stored time.
        assertEquals(0L, reminderOf(hammer)[1]);
    }

    @Test
    public void itemAlarmOpensAlarmAlertThatRingsOrVibratesSnoozesOpensTheItemAndDismisses() throws Exception {
        long hammer = item("Hammer", 0, 0, 1, 1, 0, now());
        db.updateRecordColumn("text02", hammer, "claw");
        AlarmPickr pickr = reminderPicker("Hammer");
        pickr.findViewById(R.id.tv_choice1).performClick();
        // Picks Alarm in the single-choice dialog and confirms it; the choice shows on the button
        // and is stored as 1.
        press(choose("Alarm"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Alarm", ((TextView) pickr.findViewById(R.id.tv_choice1)).getText().toString());
        pickDate(pickr.findViewById(R.id.tv_choice2), now() + 24 * HOUR);
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        assertEquals(1L, reminderOf(hammer)[0]);

        final List<android.media.MediaPlayer> players = new ArrayList<>();
        // Collects each MediaPlayer the app creates, in order, so the test can inspect it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // ShadowMediaPlayer needs media info for each data source it is given; this registers the
        // default alarm tone URI with a 60,000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("content://settings/system/alarm_alert")),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        shadowOf(alarms()).fireAlarm(scheduled(ENTR).get(0));
        idle();
        // The alert screen is started by the alarm handling through the application context, so it
        // is popped from the application's queue.
        Intent alertIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmAlert.class.getName(), alertIntent.getComponent().getClassName());
        // The stored time is cleared as soon as the alarm fires, before the alert is handled.
        assertEquals(0L, reminderOf(hammer)[1]);

        // normal ringer: the alarm tone loops until the screen goes
        ActivityController<AlarmAlert> c = Robolectric.buildActivity(AlarmAlert.class, alertIntent).setup();
        AlarmAlert alert = c.get();
        assertEquals("Hammer\n\nclaw", ((TextView) alert.findViewById(R.id.tv_text)).getText().toString());
        // The first player created is the alarm tone, playing in a loop.
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(0).isLooping());
        // Snooze: alarm_snooze_interval index 2 = 10 minutes
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("alarm_snooze_interval", "2").commit();
        long before = now();
        alert.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(alert.isFinishing());
        // Pausing the finished screen releases the player, which the shadow reports as END.
        c.pause();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        long[] r = reminderOf(hammer);
        assertEquals(1L, r[0]);
        // Snooze stores a new time 10 minutes after the click; a click at T gives T + 600,000 ms,
        // checked between before and now().
        assertTrue(r[1] >= before + 10 * 60000L && r[1] <= now() + 10 * 60000L);
        assertEquals(r[1], scheduled(ENTR).get(0).triggerAtTime);

        // vibrate ringer: vibration instead of sound, stopping by itself after 30 s; View opens the item
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With the ringer on vibrate, the next alert screen vibrates instead of playing a tone.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        c = Robolectric.buildActivity(AlarmAlert.class, alertIntent).setup();
        assertTrue(shadowOf(vibrator).isVibrating());
        // Still one player, so the vibrating alert created none.
        assertEquals(1, players.size());
        // Advances the looper clock 29 s and then 1 s more, to show that vibration stops at 30 s
        // and not earlier.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(shadowOf(vibrator).isVibrating());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shadowOf(vibrator).isVibrating());
        // View opens the item by the id carried in the alert intent.
        c.get().findViewById(R.id.inc202_bt_02).performClick();
        Intent item = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), item.getComponent().getClassName());
        assertEquals(hammer, item.getLongExtra("mExtraId", -1));

        // "sound in silent mode": the tone even in vibrate mode, for 60 s; Dismiss closes the screen
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("alarm_in_silent_mode", true).commit();
        c = Robolectric.buildActivity(AlarmAlert.class, alertIntent).setup();
        assertTrue(players.get(1).isPlaying());
        // After 60 s on the looper clock the tone has ended and its player is released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(1)).getState());
        c.get().findViewById(R.id.inc202_bt_03).performClick();
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void taskListReminderNotifiesOpeningTheList() throws Exception {
        // Adds a task list and returns its id, which the list screen receives as its extra.
        long list = new TaskHelper(app, db).addHeader("Groceries", now());
        ListTaskItem tasks = Robolectric.buildActivity(ListTaskItem.class,
                new Intent(app, ListTaskItem.class).putExtra("mSelectedHeaderId", list)).setup().get();
        // Menu item 2 on the task list opens the same reminder picker that items use.
        shadowOf(tasks).clickMenuItem(2);
        AlarmPickr pickr = follow(tasks);
        pickDate(pickr.findViewById(R.id.tv_choice2), now() + 24 * HOUR);
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        // The task record keeps the same pair as items, with the type first and the time second.
        long[] r = taskReminderOf(list);
        assertEquals(0L, r[0]);
        assertTrue(r[1] > now() + 23 * HOUR);
        List<ScheduledAlarm> due = scheduled("com.britenex.mellezo.ACTION_ALARM_TASK");
        assertEquals(r[1], due.get(0).triggerAtTime);

        shadowOf(alarms()).fireAlarm(due.get(0));
        idle();
        // Task-list notifications are posted under 10000 plus the list id.
        Notification n = notification(10000 + (int) list);
        assertEquals("Groceries", shadowOf(n).getContentText().toString());
        assertEquals(ListTaskItem.class.getName(), opens(n).getComponent().getClassName());
        assertEquals(list, opens(n).getLongExtra("mSelectedHeaderId", -1));
        assertEquals(0L, taskReminderOf(list)[1]);

        // alarm type: AlarmAlert; Snooze (default 5 minutes) sets the list's reminder again, View opens the list
        shadowOf(tasks).clickMenuItem(2);
        pickr = follow(tasks);
        pickr.findViewById(R.id.tv_choice1).performClick();
        press(choose("Alarm"), DialogInterface.BUTTON_POSITIVE);
        pickDate(pickr.findViewById(R.id.tv_choice2), now() + 24 * HOUR);
        pickr.findViewById(R.id.inc202_bt_02).performClick();
        shadowOf(alarms()).fireAlarm(scheduled("com.britenex.mellezo.ACTION_ALARM_TASK").get(0));
        idle();
        Intent alertIntent = shadowOf(app).getNextStartedActivity();
        // The alert screen gets the list's title as its text.
        assertEquals("Groceries", alertIntent.getStringExtra("mExtraAlertText"));
        AlarmAlert alert = Robolectric.buildActivity(AlarmAlert.class, alertIntent).setup().get();
        long before = now();
        alert.findViewById(R.id.inc202_bt_01).performClick();
        r = taskReminderOf(list);
        assertEquals(1L, r[0]);
        // Snooze used the default here, so the new time is 5 minutes after the click.
        assertTrue(r[1] >= before + 5 * 60000L && r[1] <= now() + 5 * 60000L);
        alert = Robolectric.buildActivity(AlarmAlert.class, alertIntent).setup().get();
        alert.findViewById(R.id.inc202_bt_02).performClick();
        Intent opened = shadowOf(alert).getNextStartedActivity();
        assertEquals(ListTaskItem.class.getName(), opened.getComponent().getClassName());
        assertEquals(list, opened.getLongExtra("mSelectedHeaderId", -1));
    }

    /**
     * Reads inte07 and inte06 of one task list, the type and the trigger time, just as reminderOf
     * does for items.
     */
    long[] taskReminderOf(long listId) {
        Cursor c = db.queryTaskById(new String[] {"inte07", "inte06"}, listId);
        c.moveToFirst();
        long[] r = {c.getLong(0), c.getLong(1)};
        c.close();
        return r;
    }

    @Test
    public void afterBootFutureRemindersAndActiveSavedSearchesAreScheduledAgain() throws Exception {
        long hammer = item("Hammer", 0, 0, 1, 1, 0, now());
        // A future reminder with type 1, which boot must schedule again.
        db.updateRecordStateAndTime(hammer, 1, now() + HOUR);
        long saw = item("Saw", 0, 0, 1, 1, 0, now());
        // A reminder already past, which boot leaves unscheduled.
        db.updateRecordStateAndTime(saw, 0, now() - HOUR);
        long list = new TaskHelper(app, db).addHeader("Groceries", now());
        db.updateTaskFlags(list, 0, now() + 2 * HOUR);
        SearchData s = new SearchData();
        s.clearSelection();
        s.buildSelection();
        s.title = "Daily";
        long daily = searches.createSearch(s);
        // Daily is given type 1 and a time 22 hours ago, so it is active but overdue.
        searches.updateReminderAlarm(daily, 1, "1234567", now() - 22 * HOUR);
        s.title = "Past once";
        // A type-4 reminder already past, which boot does not schedule.
        searches.updateReminderAlarm(searches.createSearch(s), 4, "", now() - HOUR);

        // Idling lets the boot broadcast be handled before the alarms are counted.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        List<ScheduledAlarm> entries = scheduled(ENTR);
        assertEquals(1, entries.size());
        // The one item alarm belongs to Hammer; Saw's past reminder was skipped.
        assertEquals(hammer, shadowOf(entries.get(0).operation).getSavedIntent().getLongExtra("mExtraId", -1));
        assertEquals(1, scheduled("com.britenex.mellezo.ACTION_ALARM_TASK").size());
        List<ScheduledAlarm> srch = scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH");
        assertEquals(1, srch.size());
        assertEquals(daily, shadowOf(srch.get(0).operation).getSavedIntent().getLongExtra("mExtraId", -1));
        // Moving Daily on by one day from 22 hours ago gives now + 2 h, checked to within a
        // minute, with a daily repeat.
        assertEquals(now() + 2 * HOUR, srch.get(0).triggerAtTime, 60000);
        assertEquals(AlarmManager.INTERVAL_DAY, srch.get(0).interval);
    }

    @Test
    public void weekdayReminderFromTheSavedSearchListIsScheduledOnlyWithDaysTicked() throws Exception {
        SearchData s = new SearchData();
        s.clearSelection();
        s.buildSelection();
        s.title = "Stock";
        long id = searches.createSearch(s);
        ListTop home = (ListTop) AppStartTest.startFromLauncher();
        home.launchAction(20);
        ListSearch list = follow(home);

        // "Selected days in a week" with no day ticked reads "Never": nothing is scheduled
        contextMenu(list, "Stock", "Reminder");
        Intent started = shadowOf(list).peekNextStartedActivity();
        EditReminder edit = follow(list);
        edit.findViewById(R.id.bt_interval).performClick();
        choose("Selected days in a week");
        // Confirms the days dialog with no day ticked, so the reminder is saved as type 1 but has
        // no day to fire on.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.inc202_bt_01).performClick();
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(1, saved("Stock").intervalType);
        assertTrue(scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH").isEmpty());

        // Monday and Wednesday at 7:30: the daily event is scheduled at the next 7:30
        contextMenu(list, "Stock", "Reminder");
        started = shadowOf(list).peekNextStartedActivity();
        edit = follow(list);
        edit.findViewById(R.id.bt_interval_val).performClick();
        AlertDialog days = dialog();
        ((CheckBox) days.findViewById(R.id.cb_day1)).setChecked(true);
        ((CheckBox) days.findViewById(R.id.cb_day3)).setChecked(true);
        press(days, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Mon,Wed", ((TextView) edit.findViewById(R.id.bt_interval_val)).getText().toString());
        edit.findViewById(R.id.bt_time).performClick();
        AlertDialog time = dialog();
        TimePicker picker = find(time.getWindow().getDecorView(), TimePicker.class);
        // Focus moves off the picker's fields before the hour and minute are set, so typed-field
        // handling does not replace the values set here.
        time.getButton(DialogInterface.BUTTON_POSITIVE).requestFocus(); // no keyboard focus left in the hour field
        picker.setHour(7);
        picker.setMinute(30);
        press(time, DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.inc202_bt_01).performClick();
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        // The stored interval value is checked as this exact string.
        assertEquals("24", saved("Stock").intervalValue);
        List<ScheduledAlarm> due = scheduled("com.britenex.mellezo.ACTION_ALARM_SRCH");
        assertEquals(1, due.size());
        // The scheduled alarm carries the saved search's id as its extra.
        assertEquals(id, shadowOf(due.get(0).operation).getSavedIntent().getLongExtra("mExtraId", -1));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(due.get(0).triggerAtTime);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The trigger is the next 7:30 after now, so it is within the coming 24 hours.
        assertTrue(due.get(0).triggerAtTime > now() && due.get(0).triggerAtTime <= now() + 24 * HOUR);
    }
}
