/*
 * Robolectric tests that start the app from the launcher, open the settings screen through the
 * home screen's shortcut bar, act on its entries and check what the app stored or showed. The
 * static helpers chain together. home() and openSettings() reach the screens. follow() builds
 * whatever screen the previous one started, from the Intent it queued. click(), tap() and
 * clickRow() fire taps and then drain the main looper with idle(). Each test gets its own open
 * DBAdapter and the default SharedPreferences, seeds rows through ItemRepository, LabelOperations
 * or the adapter, and asserts on preferences, table rows, files, toasts or screen text. Work done
 * on worker threads is waited for with await().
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
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.theme.ThemeColors;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.torletor.share.mod.api.google.AuthActivityGoogle2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Settings, admin tools, licence and passcode, reached from the home screen's settings shortcut. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    Application app;
    SharedPreferences prefs;
    /**
     * Opened before each test and closed after it. Tests seed data and read results through this
     * adapter, next to the app's own connections.
     */
    DBAdapter db;

    @Before
    public void openDb() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        db = new DBAdapter(app);
        db.open();
        // The flag is static, so it outlives a single test; it is reset before each test rather
        // than left at whatever an earlier test set.
        MyApp.upgraded = false;
    }

    @After
    public void closeDb() {
        // Pairs with db.open() in openDb(), so each test closes the connection it opened.
        db.close();
    }

    static void idle() {
        // Runs every task queued on the main looper, so clicks, dialog updates and results posted
        // by workers take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen's worker thread run until the condition holds. */
    static void await(Callable<Boolean> done) throws Exception {
        // Polls at most 400 times with a 25 ms sleep each, about 10 seconds in all. Each round
        // also drains the main looper, because workers usually hand their result to the UI thread.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(25);
            idle();
        }
        // The condition is checked once more after the loop, so one that turned true on the last
        // sleep still passes.
        assertTrue("worker did not finish", done.call());
    }

    /** The screen a caller started, opened with the Intent it sent. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <T extends Activity> T follow(Activity caller) throws Exception {
        // getNextStartedActivity() removes the Intent from the shadow's queue, so each started
        // screen can be followed only once.
        Intent next = shadowOf(caller).getNextStartedActivity();
        assertNotNull("no screen started", next);
        // The target class is taken from the Intent's component by name, so any screen can be
        // followed; an Intent with no component, such as an action-only one, would fail here.
        Class type = Class.forName(next.getComponent().getClassName());
        // setup() runs the lifecycle up to a resumed, visible screen, and the screen receives the
        // caller's Intent with its extras.
        return (T) Robolectric.buildActivity(type, next).setup().get();
    }

    static ListTop home() throws Exception {
        return (ListTop) AppStartTest.startFromLauncher();
    }

    /** Labels of the shortcut buttons in a bar, in order. */
    static List<String> bar(LinearLayout bar) {
        List<String> out = new ArrayList<>();
        // Assumes every child of the bar carries a tv_text TextView; the labels come back in child
        // order, which is the order on screen.
        for (int i = 0; i < bar.getChildCount(); i++) out.add(((TextView) bar.getChildAt(i).findViewById(R.id.tv_text)).getText().toString());
        return out;
    }

    /** Home screen, then a tap on its "Settings" shortcut button. */
    static MyPref openSettings() throws Exception {
        return openSettings(home());
    }

    static MyPref openSettings(ListTop home) throws Exception {
        LinearLayout buttons = home.findViewById(R.id.ll_shortcut1);
        // The Settings button is found by its label, not by position, so the test still works
        // after the bar is reordered. It must sit in ll_shortcut1, the left bar. If the label is
        // absent, indexOf gives -1 and getChildAt returns null.
        buttons.getChildAt(bar(buttons).indexOf(home.getString(R.string.shortcut_s_setting))).findViewById(R.id.ib_image).performClick();
        return follow(home);
    }

    static SettingsFragment fragment(MyPref settings) {
        // The settings entries live in the fragment hosted in fl_settings; click() and tap() reach
        // preferences through it.
        return (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fl_settings);
    }

    /** A tap on the settings entry with this key. */
    static void click(MyPref settings, String key) {
        // Preference.performClick(PreferenceScreen) dispatches the tap as if it came from that
        // screen, which triggers the entry's click listener or its Intent.
        fragment(settings).findPreference(key).performClick(fragment(settings).getPreferenceScreen());
        idle();
    }

    static <T extends Activity> T open(MyPref settings, String key) throws Exception {
        click(settings, key);
        // Returns the screen the tapped entry started; it fails if the entry showed a dialog
        // instead.
        return follow(settings);
    }

    static void clickRow(AdapterView<?> list, int pos) {
        // A row view is built from the adapter with no recycled view, so the click carries the
        // same view, position and id a real tap on that row would.
        list.performItemClick(list.getAdapter().getView(pos, null, (ViewGroup) list), pos, list.getAdapter().getItemId(pos));
        idle();
    }

    /** Home screen, "All items" shortcut, then a tap on the first item: its detail screen. */
    static ViewEntry openFirstItem() throws Exception {
        ListTop home = home();
        // Action 4 is the home screen's all-items shortcut; the row at position 0 of its list then
        // opens the first item's detail screen.
        home.launchAction(4);
        Activity list = follow(home);
        clickRow((AdapterView<?>) list.findViewById(R.id.gv_01), 0);
        return follow(list);
    }

    static void press(int button) {
        // Taps a button of the most recently shown AlertDialog; the argument is one of the
        // DialogInterface.BUTTON_* constants.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    int quantity(long id) {
        // Reads the item's inte05 column straight from table f001, which tests use as the stock
        // count, so checks see exactly what was written.
        Cursor c = db.database.rawQuery("SELECT inte05 FROM f001 WHERE _id=" + id, null);
        c.moveToFirst();
        int q = c.getInt(0);
        c.close();
        return q;
    }

    /**
     * Depth-first pre-order search: the root is tested first, then each child subtree in order.
     * The first match wins, and null means no view of that type exists under root.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static String joined(Activity screen) {
        // Joining with newlines lets tests match text that spans several views, with "(?s)"
        // regexes or with contains() across "\n".
        return String.join("\n", AppStartTest.texts(screen));
    }

    /**
     * Flattens the settings tree into the entries a user can tap. Nested PreferenceScreens are
     * added themselves. A screen or group with no Intent is also walked into. Categories are
     * walked but never added. A non-screen group with an Intent and plain preferences are added as
     * leaves.
     */
    static void leaves(PreferenceGroup group, List<Preference> out) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference p = group.getPreference(i);
            if (p instanceof PreferenceScreen) out.add(p);
            // For a PreferenceScreen with an Intent both branches are skipped, so it is not added
            // a second time after the add above.
            if (p instanceof PreferenceGroup && p.getIntent() == null) leaves((PreferenceGroup) p, out);
            else if (!(p instanceof PreferenceScreen)) out.add(p);
        }
    }

    /** What a tap on a settings entry did: the screen it started (opened), the action, the dialog or the ticked box. */
    static String tap(MyPref settings, Preference p) throws Exception {
        // Snapshot taken before the tap; a dialog counts as "shown" only if the latest dialog
        // object changed.
        Dialog before = ShadowDialog.getLatestDialog();
        // A CheckBoxPreference's state before the tap; other types count as off.
        boolean wasOn = p instanceof CheckBoxPreference && ((CheckBoxPreference) p).isChecked();
        p.performClick(fragment(settings).getPreferenceScreen());
        idle();
        // The started Intent is taken off the queue here even when a dialog wins below, so it
        // cannot leak into the result of the next tap.
        Intent next = shadowOf(settings).getNextStartedActivity();
        Dialog shown = ShadowDialog.getLatestDialog();
        if (shown != before && shown != null) {
            // Dismissed so the next tap starts with no dialog on top; the result is the dialog's
            // simple class name, e.g. "AlertDialog".
            shown.dismiss();
            return "dialog " + shown.getClass().getSimpleName();
        }
        // "ticked" only when the stored boolean differs from the earlier state. The default passed
        // is the earlier state, so a key that was never stored reads as unchanged and gives
        // "nothing".
        if (next == null) return p instanceof CheckBoxPreference && p.getSharedPreferences().getBoolean(p.getKey(), wasOn) != wasOn ? "ticked" : "nothing";
        // An Intent with no component is reported by its action without the platform prefix, e.g.
        // android.intent.action.VIEW gives "VIEW".
        if (next.getComponent() == null) return next.getAction().replace("android.intent.action.", "");
        // The started screen is built through setup(), so creating and resuming it with this
        // Intent is exercised even though only its name is reported.
        Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        String name = next.getComponent().getClassName();
        // Only these extras are appended, each as " key=value" in this order, e.g. "PrefExport1
        // mExtraExportTarget=2".
        for (String k : new String[] {"mExtraExportTarget", "mExtraBackupMode", "mExtraMode", "mExtraHelpMsgType", "mExtraIncludeCurrency", "mExtraEnableOnline", "mExtraLogTitle"})
            if (next.hasExtra(k)) name += " " + k + "=" + next.getExtras().get(k);
        // Cuts the package off the class name. The extras come after it, so a '.' inside an
        // extra's value would also be cut at.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    // ---- 17.1 ----

    @Test
    public void eachSettingsEntryOpensItsScreenOrDialog() throws Exception {
        // All leaves are tapped in order on the same settings screen, so state carries over;
        // ticked boxes stay ticked for later entries.
        MyPref settings = openSettings();
        List<Preference> all = new ArrayList<>();
        leaves(fragment(settings).getPreferenceScreen(), all);
        List<String> seen = new ArrayList<>();
        for (Preference p : all) seen.add(p.getTitle() + " -> " + tap(settings, p));
        // Titles repeat ("Shortcut buttons", "Import CSV file", "Import Google spreadsheet")
        // because the help category reuses them; the list pins order as well as outcome.
        assertEquals(Arrays.asList(
                "Shortcut buttons -> PrefShortcut", "Color theme -> dialog ColorChooserDialog",
                "Date, time and currency format -> PrefDateTimeFormat mExtraIncludeCurrency=true", "Home list filter -> PrefFilter",
                "Description display length -> dialog h", "Thumbnails -> PrefThumbnail",
                "Use markers -> ticked", "Available markers -> PrefMarker", "Default marker -> dialog IconDialog",
                "Link markers to labels -> dialog AlertDialog",
                "Templates -> PrefTemplate", "Custom fields -> PrefExtrafields", "Check in / out defaults -> PrefTranxDefault",
                "Quantity update -> dialog AlertDialog",
                "Barcode scanner -> PrefScanner", "Amazon server by country -> dialog h", "Cache product search results -> ticked",
                "Clear cache -> dialog h",
                "Import CSV file -> ListImportFile1", "Import Google spreadsheet -> ListImportGDocs1",
                "Export to SD card -> PrefExport1 mExtraExportTarget=0", "Export by e-mail -> PrefExport1 mExtraExportTarget=1",
                "Export to Google Drive -> PrefExport1 mExtraExportTarget=2", "Accounts -> PrefAccounts",
                "Default e-mail recipient -> dialog AlertDialog", "Default e-mail CC -> dialog AlertDialog", "Default e-mail subject -> dialog AlertDialog",
                "Backup and restore (SD card) -> PrefBackupLocal11", "Backup and restore (Dropbox) -> PrefBackupDrbx",
                "Auto-backup schedule -> PrefBackupConfig10 mExtraEnableOnline=true", "Backup log -> ViewLogfile mExtraLogTitle=Backup",
                "Transfer data from Lite / Demo app -> PrefBackupLocal11 mExtraBackupMode=1",
                "Reminder time rounding -> dialog AlertDialog", "Snooze interval -> dialog AlertDialog", "Sound in silent mode -> ticked",
                "Alarm sound -> RINGTONE_PICKER", "Notification sound -> RINGTONE_PICKER",
                "Passcode -> ViewPasscode mExtraMode=1",
                "Help -> dialog Dialog", "How to start -> PrefHelpV2 mExtraHelpMsgType=5", "Shortcut buttons -> PrefHelpV2 mExtraHelpMsgType=11",
                "Import CSV file -> PrefHelpV2 mExtraHelpMsgType=7", "Import Google spreadsheet -> PrefHelpV2 mExtraHelpMsgType=8",
                "More help online -> VIEW", "About -> PrefAboutUs2", "Review this app -> VIEW", "More apps -> VIEW",
                "Write to the developer -> SEND", "Share with friends -> SEND", "Admin tools -> PrefAdmintools"), seen);
    }

    // ---- 17.2 ----

    @Test
    public void colourThemeIsStoredAndHomeToolbarFollowsItAfterRestart() throws Exception {
        MyPref settings = openSettings();
        // The theme entry opens a colour grid; row 4 is picked below and stored as index 4 under
        // key_default_theme4.
        click(settings, "prf_default_theme");
        AdapterView<?> colours = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridView.class);
        clickRow(colours, 4);
        assertEquals(4, prefs.getInt("key_default_theme4", -1));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Restart now"
        idle();
        // The restart button closes settings and starts a fresh home screen.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(ListTop.class.getName(), restart.getComponent().getClassName());

        // Any other index is set first so the check below only passes if loadPreferences() reads
        // index 4 back from storage.
        MyApp.themeIndex = 18;
        ((MyApp) app).loadPreferences(); // a new process reads the stored theme
        ListTop home = Robolectric.buildActivity(ListTop.class, restart).setup().get();
        // The toolbar colour of the rebuilt home screen must be entry 4 of ThemeColors.colors.
        assertEquals(ThemeColors.colors[4], ((ColorDrawable) home.toolbar.getBackground()).getColor());
    }

    // ---- 17.3 ----

    @Test
    public void dateTimeAndCurrencyFormatsShowInItemListAndDetail() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Hammer", "claw", 0, 0, 0);
        // Stores 3 and 12.5 on the item; the list later shows them as "EUR12.5/3" and the detail
        // as "EUR12.5 / 3".
        db.updateRecordValues(id, 3, 12.5, 0);
        MyPref settings = openSettings();
        click(settings, "prf_format_date_time");
        // Built through a controller, not follow(), so the screen can be paused, stopped and
        // destroyed before the stored values are checked.
        ActivityController<?> c = Robolectric.buildActivity(com.britenex.share.mod.pref.PrefDateTimeFormat.class, shadowOf(settings).getNextStartedActivity()).setup();
        Activity format = (Activity) c.get();
        format.findViewById(R.id.bt_01).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 31.12.2010
        format.findViewById(R.id.bt_02).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 23:59
        ((EditText) format.findViewById(R.id.et_01)).setText("EUR ");
        // The stored formats are checked only after the screen has run to destroy.
        c.pause().stop().destroy();
        assertEquals(0, prefs.getInt("format_date1", -1));
        assertEquals(1, prefs.getInt("format_time1", -1));
        // The trailing space typed after "EUR" is not kept in the stored currency.
        assertEquals("EUR", prefs.getString("format_currency1", ""));

        ListTop home = home();
        home.launchAction(4); // all items
        Activity list = follow(home);
        String rows = joined(list);
        // Matches a bullet, a dd.dd.yyyy date, one word, a comma and an h:mm or hh:mm time
        // anywhere in the list text.
        assertTrue(rows, rows.matches("(?s).*\\u2022 \\d\\d\\.\\d\\d\\.\\d{4} \\S+, \\d{1,2}:\\d\\d .*"));
        assertTrue(rows, rows.contains("EUR12.5/3"));

        clickRow((AdapterView<?>) list.findViewById(R.id.gv_01), 0);
        String detail = joined(follow(list));
        // In the detail the date and time follow a "Created" line and end that line.
        assertTrue(detail, detail.matches("(?s).*Created\n\\d\\d\\.\\d\\d\\.\\d{4} \\S+, \\d{1,2}:\\d\\d(\n.*)?"));
        assertTrue(detail, detail.contains("EUR12.5 / 3"));
    }

    // ---- 17.4 ----

    @Test
    public void shortcutBarOrderVisibilityAndPlaceFollowTheSettings() throws Exception {
        PrefShortcut shortcuts = open(openSettings(), "prf_showhide_shortcut_order1");
        // Row 0 is Help before any change; tapping it unticks it in place, which shifts nothing.
        ListView rows = shortcuts.listView;
        assertEquals("Help", rows.getAdapter().getItem(0));
        clickRow(rows, 0); // untick Help
        // All items sits at row 5 before the move; the context menu below is opened for position
        // and id 5.
        assertEquals(shortcuts.getString(R.string.shortcut_l_all_items), rows.getAdapter().getItem(5));
        ContextMenuBuilder menu = new ContextMenuBuilder(shortcuts);
        shortcuts.onCreateContextMenu(menu, rows, new AdapterView.AdapterContextMenuInfo(null, 5, 5));
        // Menu item 0 moves the row up one place, so All items ends ahead of the row that was at
        // 4.
        shortcuts.onContextItemSelected(menu.findItem(0)); // move up
        ((android.widget.RadioButton) shortcuts.findViewById(R.id.rb_02)).performClick(); // bottom row

        ListTop home = home();
        LinearLayout left = home.findViewById(R.id.ll_shortcut1), bottom = home.findViewById(R.id.ll_shortcut2);
        // Choosing the bottom row hides the left bar ll_shortcut1 and shows ll_shortcut2.
        assertEquals(View.GONE, left.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        List<String> labels = bar(bottom);
        assertFalse(labels.contains("Help"));
        // Only the first five labels are pinned: All items now comes before Tags, and Help is
        // gone.
        assertEquals(Arrays.asList("New", "Categories", "Locations", "All items", "Tags"), labels.subList(0, 5));
    }

    @Test
    public void markerChoiceAndDefaultMarkerAreStoredAndOffered() throws Exception {
        MyPref settings = openSettings();
        PrefMarker markers = open(settings, "marker_selected");
        clickRow(markers.listView, 0); // Blue star
        // Tapping row 0 adds marker 0 to the stored "~"-separated id list, which then holds 11
        // ids.
        assertEquals("0~45~46~47~48~49~50~51~52~53~54", prefs.getString("marker_selected", ""));

        settings = openSettings();
        click(settings, "default_groupid");
        AdapterView<?> icons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.GridView.class);
        // The default-marker dialog offers 11 icons, one for each id in the list stored above.
        assertEquals(11, icons.getAdapter().getCount());
        clickRow(icons, 0);
        assertEquals(0, prefs.getInt("default_groupid", -1));
    }

    /**
     * Inserts an item with a title, a stock count and a category; it is linked to a tag only when
     * tag > 0, so 0 means untagged.
     */
    long item(String title, int qty, long cat, long tag) {
        EntryData d = new EntryData();
        d.title = title;
        d.groupId = cat;
        d.quantity = qty;
        long id = new ItemRepository(app, db).insertEntry(d);
        if (tag > 0) new ItemRepository(app, db).addListItem(id, tag);
        return id;
    }

    /** Ids of the items the home screen lists, in order. */
    static List<Long> listed(ListTop home) {
        List<Long> out = new ArrayList<>();
        // Ids in adapter order, which is the on-screen order of the home list.
        for (int i = 0; i < home.itemAdapter.getCount(); i++) out.add(home.itemAdapter.getItemId(i));
        return out;
    }

    /** Settings -> Home list filter from the home screen: picks the mode (and the rows of the tag/category dialogs), Save, back home. */
    static void filter(ListTop home, int mode, int tagRow, int catRow) throws Exception {
        MyPref settings = openSettings(home);
        PrefFilter filter = open(settings, "prf_main_list_filter");
        filter.findViewById(mode).performClick();
        if (tagRow >= 0) {
            filter.findViewById(R.id.bt_01).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(tagRow);
            filter.findViewById(R.id.bt_02).performClick();
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(catRow);
        }
        // Saving closes the filter screen, as the next assertion checks.
        filter.findViewById(R.id.inc202_bt_01).performClick();
        assertTrue(filter.isFinishing());
        // Pausing and resuming the home screen by hand stands for returning to it, so it rebuilds
        // its list with the new filter.
        Instrumentation back = new Instrumentation();
        back.callActivityOnPause(home);
        back.callActivityOnResume(home);
    }

    @Test
    public void homeListFilterKeepsInStockOrLabelledItems() throws Exception {
        LabelOperations labels = new LabelOperations(app, db);
        // Type 0 is used for the tag and type 1 for the categories, matching how item() passes
        // them.
        long red = labels.insertLabel(0, "Red", 0), tools = labels.insertLabel(1, "Tools", 0), spare = labels.insertLabel(1, "Spare", 0);
        long hammer = item("Hammer", 3, tools, red), nails = item("Nails", 0, spare, red), rope = item("Rope", 2, tools, 0);
        // Display type 3 lists items by title, so the unfiltered order is Hammer, Nails, Rope.
        prefs.edit().putInt("main_display_type", 3).commit(); // items, by title
        ListTop home = home();

        filter(home, R.id.rb_02, -1, -1); // in stock
        // Nails has quantity 0, so the in-stock filter drops it.
        assertEquals(Arrays.asList(hammer, rope), listed(home));

        filter(home, R.id.rb_03, 0, 1); // tag Red and category Tools, any location
        assertEquals("" + red, prefs.getString("key_main_filter_tag", ""));
        assertEquals("" + tools, prefs.getString("key_main_filter_cat", ""));
        // Only Hammer has both the tag Red and the category Tools: Nails has Spare and Rope has no
        // tag.
        assertEquals(Arrays.asList(hammer), listed(home));

        filter(home, R.id.rb_01, -1, -1); // all
        // Going back to "all" restores the full list, so the earlier filters were not applied to
        // the stored data.
        assertEquals(Arrays.asList(hammer, nails, rope), listed(home));
    }

    /** Settings -> Accounts -> Link Google -> OK: the sign-in screen, as Google's page would redirect to it. */
    static AuthActivityGoogle2 googleSignIn() throws Exception {
        PrefAccounts accounts = open(openSettings(), "prf_export_default_value");
        accounts.findViewById(R.id.bt_01).performClick(); // Link Google
        // The positive button of the confirm dialog goes on to the sign-in screen.
        press(DialogInterface.BUTTON_POSITIVE);
        return follow(accounts);
    }

    @Test
    public void googleSignInRedirectEndsInTheTokenExchangeError() throws Exception {
        AuthActivityGoogle2 auth = googleSignIn();
        WebView page = find(auth.getWindow().getDecorView(), WebView.class);
        ShadowWebView web = shadowOf(page);
        assertEquals("AuthWebViewClient", web.getWebViewClient().getClass().getSimpleName());
        assertEquals("AuthChromeClient", web.getWebChromeClient().getClass().getSimpleName());
        Uri signIn = Uri.parse(web.getLastLoadedUrl());
        assertEquals("accounts.google.com", signIn.getHost());
        assertEquals("http://localhost", signIn.getQueryParameter("redirect_uri"));
        String state = signIn.getQueryParameter("state");
        assertFalse(state.isEmpty());

        // Calls the client as the WebView would when Google's page redirects to localhost with the
        // same state and a code; the token exchange then runs on a worker and ends the screen.
        web.getWebViewClient().onPageStarted(page, "http://localhost/?state=" + state + "&code=abc", null);
        await(auth::isFinishing);
        assertEquals("Error. 997\nGoogle cannot be reached", ShadowToast.getTextOfLatestToast());

        // a redirect that is not the answer to this screen's request
        auth = googleSignIn();
        page = find(auth.getWindow().getDecorView(), WebView.class);
        // A redirect whose state does not match and which carries error parameters; the toast then
        // shows the error and its description after code 399.
        shadowOf(page).getWebViewClient().onPageStarted(page, "http://localhost/?state=other&code=abc&error=access_denied&error_description=denied", null);
        await(auth::isFinishing);
        assertEquals("Error. 399\naccess_denied\ndenied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customFieldAppearsInEditorDetailAndCsv() throws Exception {
        PrefExtrafields fields = open(openSettings(), "prf_extra_fields");
        ((CheckBox) fields.findViewById(R.id.cb_02)).setChecked(true);
        ((EditText) fields.findViewById(R.id.et_02)).setText("Colour");
        // Saves the custom field: ticked, and labelled "Colour".
        fields.findViewById(R.id.inc202_bt_01).performClick();

        ListTop home = home();
        home.launchAction(16); // new item: text
        // Action 16 starts a screen that in turn starts the editor, hence two follow() calls.
        Activity created = follow(home);
        EditEntry editor = follow(created);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_cf_01).getVisibility());
        assertEquals("Colour", ((TextView) editor.findViewById(R.id.tv_cf_01)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_title)).setText("Lamp");
        ((EditText) editor.findViewById(R.id.et_cf_01)).setText("Red");
        editor.findViewById(R.id.inc202_bt_01).performClick();

        home = home();
        home.launchAction(4); // all items
        Activity list = follow(home);
        clickRow((AdapterView<?>) list.findViewById(R.id.gv_01), 0);
        String detail = joined(follow(list));
        assertTrue(detail, detail.contains("Colour\nRed"));

        final File exports = new File(MyApp.exportDir);
        exports.mkdirs();
        // Old exports are removed so the only file in the folder, read below as listFiles()[0], is
        // the one this test writes.
        for (File old : exports.listFiles()) old.delete();
        Activity export = open(openSettings(), "prf_export_sdcard");
        export.findViewById(R.id.bt_03).performClick(); // save to SD card (items, CSV)
        // Done only once a file exists and the export's progress dialog has closed, so the file is
        // complete when it is read.
        await(() -> exports.listFiles().length > 0 && !((PrefExport1) export).progressDialog.isShowing());
        List<String> csv = Files.readAllLines(exports.listFiles()[0].toPath());
        // The header ends with the custom field's label, and the item row starts with the title
        // and ends with the field's value.
        assertTrue(csv.get(0), csv.get(0).endsWith(",\"Colour\""));
        assertTrue(csv.get(1), csv.get(1).startsWith("\"Lamp\"") && csv.get(1).endsWith(",\"Red\""));
    }

    @Test
    public void thumbnailChoiceIsStoredAndRegenerateRemakesPhotoThumbnails() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Lamp", "", 0, 0, 0);
        new File(MyApp.photoDir).mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new File(MyApp.photoDir, "lamp.png"))) {
            // A real 40 x 30 PNG, so the thumbnail job has an image it can decode and scale.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        db.insertFile(id, "photo", "lamp.png", 1);
        File thumb = new File(MyApp.thumbDir, id + "_lamp.png");
        // Deleted first, so a non-empty thumbnail afterwards can only come from the regeneration.
        thumb.delete();

        PrefThumbnail screen = open(openSettings(), "prf_thumbnail_choice");
        screen.findViewById(R.id.rb_01).performClick();
        assertEquals(1, prefs.getInt("key_thumbnail_choice", -1));
        shadowOf(screen).clickMenuItem(0); // regenerate
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits for the toast that reports one regenerated thumbnail, matching the single photo
        // attached.
        await(() -> "1 thumbnails regenerated,".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(thumb.length() > 0);
    }

    @Test
    public void descriptionLengthIsStoredAndItemDetailCutsTheDescription() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Lamp", "", 0, 0, 0);
        // A 100-character description, longer than any length set below.
        String desc = "0123456789".repeat(10);
        db.updateRecordDetails(id, "", desc, "", "", "", "", "");
        MyPref settings = openSettings();
        click(settings, "prf_default_desc_length");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dia_et_len)).setText("65");
        // 65 - 20 = 45, below the floor, so the field shows 50.
        dialog.findViewById(R.id.iv_02).performClick(); // minus 20, not below 50
        assertEquals("50", ((EditText) dialog.findViewById(R.id.dia_et_len)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, prefs.getInt("default_desc_length", -1));

        String detail = joined(openFirstItem());
        // The detail shows exactly the first 50 characters followed by "...", and not the 51st.
        assertTrue(detail, detail.contains(desc.substring(0, 50) + "..."));
        assertFalse(detail, detail.contains(desc.substring(0, 51)));
    }

    @Test
    public void autoQuantityUpdateOffLeavesTheStockWhenCheckingIn() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Hammer", "", 0, 0, 0);
        db.updateRecordValues(id, 3, 0, 0);
        MyPref settings = openSettings();
        click(settings, "prf_auto_qty_update");
        ((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cb_01)).performClick();
        assertFalse(prefs.getBoolean("key_auto_qty_update", true));
        assertEquals("Disabled", fragment(settings).findPreference("prf_auto_qty_update").getSummary());

        ViewEntry detail = openFirstItem();
        detail.findViewById(R.id.iv_add_trnx).performClick();
        EditTranx checkIn = follow(detail);
        ((EditText) checkIn.findViewById(R.id.et_qty)).setText("5");
        checkIn.findViewById(R.id.inc202_bt_01).performClick();
        // The check-in is still recorded as one row in l004, but the stored stock stays at 3
        // instead of rising by 5.
        assertEquals(1, db.countRows("l004", "inte01=" + id));
        assertEquals(3, quantity(id));
    }

    @Test
    public void productDatabaseCountryIsStoredAndPreselected() throws Exception {
        MyPref settings = openSettings();
        click(settings, "prf_prod_db_locale");
        // Row 2 of the country list is picked and then confirmed with OK.
        clickRow(find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class), 2);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, prefs.getInt("key_prod_db_locale", -1));
        click(openSettings(), "prf_prod_db_locale");
        // Reopening the dialog shows row 2 already checked, read back from key_prod_db_locale.
        assertEquals(2, find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), ListView.class).getCheckedItemPosition());
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCacheFolder() throws Exception {
        File cache = new File(MyApp.cacheDir);
        cache.mkdirs();
        new File(cache, "a.xml").createNewFile();
        new File(cache, "b.jpg").createNewFile();
        // Counted before clearing, so it includes files left in the folder by other code or runs,
        // not just the two made here.
        int files = cache.listFiles().length;
        MyPref settings = openSettings();
        click(settings, "prf_clear_cache");
        // Opening the entry only asks; the folder is untouched until OK.
        assertEquals(files, cache.listFiles().length); // nothing before the OK
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList(".nomedia"), Arrays.asList(cache.list())); // remade by FileUtils.deleteFiles
        // The toast reports the count taken before clearing.
        assertEquals(files + " cache files removed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpAndAboutScreensShowTheirTexts() throws Exception {
        MyPref settings = openSettings();
        List<Preference> all = new ArrayList<>();
        leaves(fragment(settings).getPreferenceScreen(), all);
        List<String> shown = new ArrayList<>();
        // How to start comes before About in the settings tree, so shown.get(0) is the help text
        // and shown.get(1) the about text.
        for (Preference p : all) if ("How to start".equals(p.getTitle()) || "About".equals(p.getTitle())) {
            p.performClick(fragment(settings).getPreferenceScreen());
            shown.add(joined(follow(settings)));
        }
        assertTrue(shown.get(0), shown.get(0).contains("How to start\n\nAdd items"));
        assertTrue(shown.get(1), shown.get(1).contains(app.getString(R.string.app_name) + "\nVersion"));
    }

    // ---- 17.5 ----

    /** Settings, then the "Admin tools" entry of the help category. */
    static PrefAdmintools adminTools() throws Exception {
        MyPref settings = openSettings();
        List<Preference> all = new ArrayList<>();
        leaves(fragment(settings).getPreferenceScreen(), all);
        // Taps every entry titled "Admin tools"; follow() then takes the first screen started.
        for (Preference p : all) if ("Admin tools".equals(p.getTitle())) p.performClick(fragment(settings).getPreferenceScreen());
        return follow(settings);
    }

    /** Taps an admin tool, waits for its analysis and returns the text of its info dialog. */
    static String runTool(PrefAdmintools tools, int row) throws Exception {
        clickRow((AdapterView<?>) tools.findViewById(R.id.lv_01), row);
        // Waits until no progress dialog is visible and the latest dialog is the materialdialogs
        // type h, the tool's info dialog.
        await(() -> (tools.progressDialog == null || !tools.progressDialog.isShowing()) && ShadowAlertDialog.getLatestAlertDialog() instanceof com.afollestad.materialdialogs.h);
        // The info text is read from the TextView that the dialog's h() call returns.
        return ((TextView) ((com.afollestad.materialdialogs.h) ShadowAlertDialog.getLatestAlertDialog()).h()).getText().toString();
    }

    /** OK in the info dialog: the tool runs; waits for its closing message. */
    static void confirmTool(PrefAdmintools tools, String doneToast) throws Exception {
        press(DialogInterface.BUTTON_POSITIVE);
        // The tool's work runs behind its progress dialog; once that closes, its toast names the
        // result.
        await(() -> !tools.progressDialog.isShowing());
        assertEquals(doneToast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adminToolShowsTheLogs() throws Exception {
        // A log of type 2 is written under baseDir; row 2 of the log-choice dialog, Backup, shows
        // it.
        new com.britenex.share.utils.LogFile2(MyApp.baseDir, 2).write("backup finished");
        PrefAdmintools tools = adminTools();
        clickRow((AdapterView<?>) tools.findViewById(R.id.lv_01), 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // Backup
        assertTrue(joined(follow(tools)).contains("backup finished"));
    }

    @Test
    public void adminToolDeletesAttachmentsWhoseFileIsMissing() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Lamp", "", 0, 0, 0);
        new File(MyApp.photoDir).mkdirs();
        new File(MyApp.photoDir, "here.jpg").createNewFile();
        db.insertFile(id, "photo", "here.jpg", 1);
        // gone.jpg has no file in photoDir, so it is the one attachment counted for deletion.
        db.insertFile(id, "photo", "gone.jpg", 1);
        PrefAdmintools tools = adminTools();
        String info = runTool(tools, 2);
        assertTrue(info, info.contains("Items to be deleted: 1"));
        confirmTool(tools, "1 attachments removed");
        // After the tool only the attachment whose file exists, here.jpg, remains.
        Cursor c = db.queryFilesByTypeIds(new String[] {"text02"}, "0,1");
        assertTrue(c.moveToFirst());
        assertEquals(1, c.getCount());
        assertEquals("here.jpg", c.getString(0));
        c.close();
    }

    @Test
    public void adminToolDeletesFilesNoItemReferences() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Lamp", "", 0, 0, 0);
        // Only used.jpg is referenced by an attachment; the stray photo and the voice file are
        // not.
        File used = new File(MyApp.photoDir, "used.jpg"), stray = new File(MyApp.photoDir, "stray.jpg"), voice = new File(MyApp.voiceDir, "stray.3gp");
        for (File f : new File[] {used, stray, voice}) {
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        db.insertFile(id, "photo", "used.jpg", 1);
        PrefAdmintools tools = adminTools();
        String info = runTool(tools, 3);
        assertTrue(info, info.contains("Files to be deleted: "));
        assertTrue(tools.unusedFiles.contains(stray.getAbsolutePath()) && tools.unusedFiles.contains(voice.getAbsolutePath()));
        assertFalse(tools.unusedFiles.contains(used.getAbsolutePath()));
        // The expected count is taken from the tool's own unusedFiles list, so files left by other
        // runs do not break the check.
        confirmTool(tools, tools.unusedFiles.size() + " image files removed");
        assertTrue(used.isFile());
        assertFalse(stray.exists() || voice.exists());
    }

    @Test
    public void adminToolReDownloadOfProductImagesEndsAtTheNetworkError() throws Exception {
        long id = new ItemRepository(app, db).addEntry("Book", "", 0, 0, 0);
        // A product code but no image files: the tool's summary shows 0 files and 0 attachment
        // items.
        db.updateRecordDetails(id, "", null, "B000TEST01", "", "", "", "");
        PrefAdmintools tools = adminTools();
        String info = runTool(tools, 1);
        assertTrue(info, info.contains("Files: 0") && info.contains("Attachment items: 0"));
        confirmTool(tools, "0 images re-downloaded");
        // No image is fetched, so table f002 stays empty.
        assertEquals(0, db.countRows("f002", null));
    }

    @Test
    public void adminToolDeletesAllInventoryAfterTheConfirm() throws Exception {
        long cat = new LabelOperations(app, db).insertLabel(1, "Tools", 0);
        new ItemRepository(app, db).addEntry("Hammer", "", 0, cat, 0);
        File photo = new File(MyApp.photoDir, "hammer.jpg");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        PrefAdmintools tools = adminTools();
        runTool(tools, 4);
        // Cancel on the confirm dialog leaves the item row and the photo in place.
        press(DialogInterface.BUTTON_NEGATIVE); // Cancel keeps everything
        assertEquals(1, db.countRows("f001", null));
        assertTrue(photo.exists());
        runTool(tools, 4);
        press(DialogInterface.BUTTON_POSITIVE);
        await(() -> !tools.progressDialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("database record removed and all the images are deleted"));
        // Both counts are non-negative, so a sum of 0 means f001 and l003 are both empty.
        assertEquals(0, db.countRows("f001", null) + db.countRows("l003", null));
        assertFalse(photo.exists());
    }

    @Test
    public void adminToolRecomputesQuantitiesFromTheCheckInOutRecords() throws Exception {
        ItemRepository items = new ItemRepository(app, db);
        long counted = items.addEntry("Hammer", "", 0, 0, 0), untracked = items.addEntry("Saw", "", 0, 0, 0);
        db.updateRecordValues(counted, 7, 0, 0);
        db.updateRecordValues(untracked, 4, 0, 0);
        // Three records for Hammer: 10 - 5 + 30 = 35, which replaces the stored 7.
        for (int qty : new int[] {10, -5, 30}) db.insertEntry(counted, "", qty, System.currentTimeMillis());
        PrefAdmintools tools = adminTools();
        runTool(tools, 5);
        confirmTool(tools, "2 inventory items updated");
        assertEquals(35, quantity(counted));
        // Saw has no records, so its stored 4 is recomputed as 0; both items are updated, hence
        // "2" in the toast.
        assertEquals(0, quantity(untracked));
    }

    // ---- 17.6 ----

    @Test
    public void licenceCheckIsRefusedAndOffersBuyOrQuit() throws Exception {
        PrefAdmintools tools = adminTools();
        // Row 6 of the admin tools opens the licence screen.
        clickRow((AdapterView<?>) tools.findViewById(R.id.lv_01), 6);
        ViewLicense licence = follow(tools);
        idle();
        // The status line is the package name, then the refusal text.
        assertEquals(licence.getPackageName() + "\n" + licence.getString(R.string.dont_allow), licence.statusText.getText().toString());
        AlertDialog buyOrQuit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(licence.getString(R.string.unlicensed_dialog_body), shadowOf(buyOrQuit).getMessage().toString());
        assertEquals(licence.getString(R.string.buy_button), buyOrQuit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        // Buy opens the store page for this package.
        assertEquals("http://market.android.com/details?id=" + licence.getPackageName(), shadowOf(licence).getNextStartedActivity().getDataString());

        // A second check is refused again and shows the same buy-or-quit dialog, whose negative
        // button is Quit.
        licence.checkButton.performClick(); // check again: still refused
        idle();
        assertTrue(licence.statusText.getText().toString().endsWith(licence.getString(R.string.dont_allow)));
        press(DialogInterface.BUTTON_NEGATIVE); // Quit
        assertTrue(licence.isFinishing());
    }

    // ---- 17.7 ----

    static void enter(Activity lock, String code) {
        ((EditText) lock.findViewById(R.id.et_01)).setText(code);
        // Types the code into et_01 and taps bt_01, the single confirm step of the passcode
        // screen.
        lock.findViewById(R.id.bt_01).performClick();
    }

    @Test
    public void passcodeSetInSettingsLocksTheAppUntilTheRightCode() throws Exception {
        Activity set = open(openSettings(), "prf_passcode_set");
        enter(set, "1234");
        // A second entry that differs from the first is rejected with a toast, and the code must
        // be entered twice again.
        enter(set, "9999"); // confirmation differs: not saved, asked again
        assertEquals("Passcodes do not match", ShadowToast.getTextOfLatestToast());
        enter(set, "1234");
        enter(set, "1234");
        // Two matching entries save the code and close the screen.
        assertTrue(set.isFinishing());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Opened as from the launcher, the lock screen starts nothing until the right code is
        // given.
        Activity lock = Robolectric.buildActivity(com.britenex.mellezo.mod.passcode.ViewPasscode.class, launch).setup().get();
        assertNull(shadowOf(lock).getNextStartedActivity());
        enter(lock, "4321");
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        enter(lock, "1234");
        // The right code opens the home screen and closes the lock.
        assertEquals(ListTop.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void changingThePasscodeAsksForTheCurrentOneFirst() throws Exception {
        prefs.edit().putString("key_passcode", "1234").commit();
        // Mode 1 is the change mode, the same extra the settings entry sends.
        Intent change = new Intent(app, com.britenex.mellezo.mod.passcode.ViewPasscode.class).putExtra("mExtraMode", 1);
        Activity set = Robolectric.buildActivity(com.britenex.mellezo.mod.passcode.ViewPasscode.class, change).setup().get();
        // The current code must be given first; a wrong one is refused with a toast.
        enter(set, "0000");
        assertEquals("Wrong passcode", ShadowToast.getTextOfLatestToast());
        enter(set, "1234");
        enter(set, ""); // empty new code removes the lock
        // An empty new code is stored as "", which removes the lock.
        assertEquals("", prefs.getString("key_passcode", ""));
        // In change mode the screen closes without opening the home screen.
        assertNull(shadowOf(set).getNextStartedActivity());
        assertTrue(set.isFinishing());
    }
}
