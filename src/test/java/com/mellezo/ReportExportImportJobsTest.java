/*
 * Drives the report, export and import screens under Robolectric and checks what they show, write
 * to disk and store. Each test seeds the database through the helpers shared with
 * BulkReportImportJobsTest. It then opens screens with activity controllers and taps views, menu
 * items and dialogs. Results are read back from the report table, CSV files in MyApp.exportDir,
 * started intents, toasts or raw columns. Helpers that wait for worker threads idle the main
 * looper in 10 ms steps, at most 500 times. openDb empties the export directory before every test,
 * so exported() can expect one file per name prefix.
 */
package com.mellezo;

import static com.mellezo.BulkReportImportJobsTest.awaitToast;
import static com.mellezo.BulkReportImportJobsTest.dialog;
import static com.mellezo.BulkReportImportJobsTest.find;
import static com.mellezo.BulkReportImportJobsTest.idle;
import static com.mellezo.BulkReportImportJobsTest.pick;
import static com.mellezo.BulkReportImportJobsTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.britenex.mellezo.mod.task.TaskHelper;
import com.britenex.mellezo.mod.xml.SpreadsheetImport;
import com.britenex.share.mod.feed.Entry;
import com.britenex.share.mod.feed.WorksheetEntry;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Report (ListReport), export (report and PrefExport1), CSV import (ListImportFile1/2), Sheets import (ListImportGDocs1). */
@RunWith(RobolectricTestRunner.class)
public class ReportExportImportJobsTest {

    /**
     * Quoted header line that every item CSV in these tests starts with. The exports and the
     * temporary CSV built from a sheet feed are compared with it text for text, so a change in
     * column set or order shows up as a failure here.
     */
    static final String HEADER = "\"itemTitle\",\"itemNote\",\"itemCategory\",\"itemLocation\",\"itemTag\",\"itemDateTime\","
            + "\"itemPrice1\",\"itemQty\",\"itemPrice2\",\"itemQtyMin\",\"itemTitle1\",\"itemDesc\",\"itemCustomBarcode\","
            + "\"itemASIN\",\"itemUPC\",\"itemISBN\",\"itemEAN\",\"itemModel\",\"itemSerial\",\"itemAttachment\"";

    Application app;
    DBAdapter db;
    ItemRepository items;
    LabelOperations labels;
    SharedPreferences prefs;

    @Before
    public void openDb() {
        // The application, database, repositories and preferences are set up again before every
        // test.
        app = RuntimeEnvironment.getApplication();
        BulkReportImportJobsTest bulk = new BulkReportImportJobsTest();
        bulk.openDb();
        // BulkReportImportJobsTest.openDb fills static fields of that class, so they can only be
        // read after the call above.
        db = BulkReportImportJobsTest.db;
        items = BulkReportImportJobsTest.items;
        labels = BulkReportImportJobsTest.labels;
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Static MyApp flags are reset because a test may change them, for example the round-trip
        // test ticks custom fields 5 and 6. Without the reset those changes would carry into later
        // tests.
        MyApp.upgraded = false;
        MyApp.optionChecked = new boolean[7];
        // The directory is created first because listFiles returns null for a missing directory.
        // Old exports are deleted so exported() finds one file per prefix.
        new File(MyApp.exportDir).mkdirs();
        for (File f : new File(MyApp.exportDir).listFiles()) f.delete();
    }

    @After
    public void closeDb() {
        db.close();
    }

    /**
     * Inserts an item with a category (groupId), a location (parentId), price and quantity, and
     * returns the new row id. The day text is parsed in the default time zone, so an export prints
     * the same "yyyy-MM-dd HH:mm" text back, for example "2024-01-31 14:05".
     */
    long item(String title, String note, long cat, long loc, double price, int qty, String day) throws Exception {
        EntryData d = new EntryData();
        d.title = title;
        d.note = note;
        d.groupId = cat;
        d.parentId = loc;
        d.price1 = price;
        d.quantity = qty;
        d.createdMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(day).getTime();
        return items.insertEntry(d);
    }

    /** The report as ListEntry's menu "Report" opens it for a category (page size set before the first load). */
    ListReport report(long category, int pageSize) {
        // ListEntry is started with request type 1 and the category id as its label, so that it
        // lists that category.
        Intent list = new Intent(app, ListEntry.class).putExtra("mExtraRequestType", 1).putExtra("mExtraLabelId", category);
        ListEntry entries = Robolectric.buildActivity(ListEntry.class, list).setup().get();
        // Menu item 2 is the "Report" entry, which starts ListReport with the category carried in
        // the intent.
        shadowOf(entries).clickMenuItem(2);
        Intent next = shadowOf(entries).getNextStartedActivity();
        assertEquals(ListReport.class.getName(), next.getComponent().getClassName());
        // Only create() runs here, so itemsPerPage can be set before start loads the first page.
        // The field is static: a pageSize of 0 keeps whatever value it already holds.
        ActivityController<ListReport> c = Robolectric.buildActivity(ListReport.class, next).create();
        if (pageSize > 0) ListReport.itemsPerPage = pageSize;
        return c.start().postCreate(null).resume().visible().get();
    }

    /** The report table, one "a|b|c" string per row (header first). */
    static List<String> table(Activity report) {
        // Reads the tb_11 table row by row. Row 0 is the header, for example "Title|Qty", and each
        // later row is one item.
        TableLayout t = report.findViewById(R.id.tb_11);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < t.getChildCount(); r++) {
            TableRow row = (TableRow) t.getChildAt(r);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < row.getChildCount(); i++) sb.append(i > 0 ? "|" : "").append(((TextView) row.getChildAt(i)).getText());
            out.add(sb.toString());
        }
        return out;
    }

    // ---- 3. report ----

    @Test
    public void reportShowsChosenFieldsSortedAndPaged() throws Exception {
        long tools = labels.insertLabel(1, "Tools", 0);
        item("Hammer", "claw", tools, 0, 2.5, 4, "2024-01-02 10:00");
        item("Saw", "", tools, 0, 10, 1, "2024-01-03 10:00");
        item("Axe", "", tools, 0, 1, 2, "2024-01-04 10:00");
        item("Apple", "", labels.insertLabel(1, "Food", 0), 0, 1, 1, "2024-01-05 10:00");
        // With field selection "0,8" the table shows Title and Qty. Sort order 0 lists titles
        // ascending, as the expected first page Axe, Hammer shows.
        prefs.edit().putString("key_report_field_sel", "0,8").putInt("key_listreport_sort_order", 0).commit();

        // Page size 2 with three Tools items gives two pages: Axe and Hammer, then Saw. Apple is
        // in Food, so the category filter leaves it out.
        ListReport r = report(tools, 2);
        assertEquals(Arrays.asList("Title|Qty", "Axe|2", "Hammer|4"), table(r));
        assertTrue(((TextView) r.findViewById(R.id.tv_summary)).getText().toString().contains("Current page: 1/2"));
        r.findViewById(R.id.iv_forward).performClick();
        assertEquals(Arrays.asList("Title|Qty", "Saw|1"), table(r));
        r.findViewById(R.id.iv_back).performClick();
        assertEquals("Axe|2", table(r).get(1));

        // Menu item 0 opens the field chooser. Ticking Price1 adds index 7, and the stored list is
        // kept sorted as "0,7,8". A Total column follows: Axe 1 × 2 = 2, Hammer 2.5 × 4 = 10.
        shadowOf(r).clickMenuItem(0);
        pick("Price1");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("0,7,8", prefs.getString("key_report_field_sel", ""));
        assertEquals(Arrays.asList("Title|Prc1|Qty|Total", "Axe|1|2|2", "Hammer|2.5|4|10"), table(r));

        // Menu item 41 opens the sort chooser. "Price (Descending)" is stored as 5 and puts Saw,
        // the priciest item at 10, first.
        shadowOf(r).clickMenuItem(41);
        pick("Price (Descending)");
        assertEquals(5, prefs.getInt("key_listreport_sort_order", 0));
        assertEquals("Saw|10|1|10", table(r).get(1));
    }

    @Test
    public void reportDisplayOptionsSetTextSizeAndColumnWidth() throws Exception {
        long tools = labels.insertLabel(1, "Tools", 0);
        item("Hammer", "claw", tools, 0, 2.5, 4, "2024-01-02 10:00");
        // Start values: text size 12 and column width 100.
        prefs.edit().putInt("key_report_text_size", 12).putInt("key_report_col_width2", 100).commit();
        ListReport r = report(tools, 0);

        shadowOf(r).clickMenuItem(42);
        View options = dialog().getWindow().getDecorView();
        // Two taps on iv_12 raise the text size from 12 to 14, one step each. One tap on iv_01
        // narrows the column from 100 to 95.
        options.findViewById(R.id.iv_12).performClick();
        options.findViewById(R.id.iv_12).performClick();
        options.findViewById(R.id.iv_01).performClick();
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(14, prefs.getInt("key_report_text_size", 0));
        assertEquals(95, prefs.getInt("key_report_col_width2", 0));
        TextView cell = (TextView) ((TableRow) ((TableLayout) r.findViewById(R.id.tb_11)).getChildAt(1)).getChildAt(0);
        // getTextSize is in pixels, so it is divided by scaledDensity to compare in sp: 14.
        assertEquals(14f, cell.getTextSize() / r.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The stored column width is applied to each cell as its maximum width.
        assertEquals(95, cell.getMaxWidth());
    }

    // ---- 4. export ----

    static void chooseSendTarget(int position) {
        // Clicks row `position` in the send-target list of the latest dialog, then idles so the
        // posted work runs. The tests use 0 for storage, 1 for a mail intent and 3 for the account
        // prompt.
        ListView targets = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        targets.performItemClick(targets.getAdapter().getView(position, null, targets), position, position);
        idle();
    }

    static List<String> lines(File f) throws Exception {
        return Files.readAllLines(f.toPath(), StandardCharsets.UTF_8);
    }

    static File exported(String prefix) {
        // Lists the export files whose names start with the prefix and expects exactly one. The
        // prefix is the assert message, so a failure names which export was missing or duplicated.
        File[] files = new File(MyApp.exportDir).listFiles((dir, name) -> name.startsWith(prefix));
        assertEquals(prefix, 1, files.length);
        return files[0];
    }

    static Intent awaitStarted(Activity a) throws InterruptedException {
        // The export runs off the main thread. This polls for a started activity for up to 500 ×
        // 10 ms. It only peeks while waiting, then consumes the intent with
        // getNextStartedActivity.
        for (int i = 0; i < 500 && shadowOf(a).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        Intent next = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    @Test
    public void reportExportsItemsAndCheckInOutCsvToStorageAndEmail() throws Exception {
        long tools = labels.insertLabel(1, "Tools", 0);
        long shelf = labels.insertLabel(2, "Shelf", 0);
        long hammer = item("Hammer", "claw", tools, shelf, 2.5, 4, "2024-01-31 14:05");
        // Two tags on one item; the export joins them into one field, "hand,steel".
        items.addListItem(hammer, labels.insertLabel(0, "hand", 0));
        items.addListItem(hammer, labels.insertLabel(0, "steel", 0));
        // A check-in/out record of 4 units. It is written to its own ChIO_ file, keyed by the
        // transaction and item ids.
        TrnxEntry in = new TrnxEntry();
        in.entryId = hammer;
        in.note = "bought";
        in.quantity = 4;
        in.created = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-02-01 09:30").getTime();
        long trnxId = new TrnxOper(app, db).insertTrnx(in);
        // Only the title is chosen for display, yet the expected Item_ line carries every column:
        // the export ignores the report's field selection.
        prefs.edit().putString("key_report_field_sel", "0").commit();

        ListReport r = report(tools, 0);
        shadowOf(r).clickMenuItem(1);
        // Target 0 writes both files to storage and then shows a toast. awaitToast waits for it,
        // so the files exist before they are read.
        chooseSendTarget(0);
        awaitToast();
        // Unset Price2 and minimum quantity come out as "0.0", unset text columns as empty quoted
        // strings.
        assertEquals(Arrays.asList(HEADER, "\"Hammer\",\"claw\",\"Tools\",\"Shelf\",\"hand,steel\",\"2024-01-31 14:05\","
                + "\"2.5\",\"4\",\"0.0\",\"0.0\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\",\"\""), lines(exported("Item_")));
        assertEquals(Arrays.asList("\"trnxId\",\"trnxItemId\",\"trnxItemTitle\",\"trnxNote\",\"trnxQuantity\",\"trnxCreated\"",
                "\"" + trnxId + "\",\"" + hammer + "\",\"Hammer\",\"bought\",\"4\",\"2024-02-01 09:30\""), lines(exported("ChIO_")));

        // Target 1 starts a chooser. The SEND_MULTIPLE intent it wraps carries two stream URIs:
        // the Item_ and ChIO_ files.
        shadowOf(r).clickMenuItem(1);
        chooseSendTarget(1);
        Intent send = awaitStarted(r).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals(2, send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // Target 3 needs an account. With none linked, a dialog titled "Google account" appears
        // instead.
        shadowOf(r).clickMenuItem(1);
        chooseSendTarget(3);
        assertEquals("Google account", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    /**
     * Opens the settings export screen for a target; the tests use 0 for storage, 1 for mail and 2
     * for Drive.
     */
    PrefExport1 exportScreen(int target) {
        Intent i = new Intent(app, PrefExport1.class).putExtra("mExtraExportTarget", target);
        return Robolectric.buildActivity(PrefExport1.class, i).setup().get();
    }

    @Test
    public void settingsExportWritesCsvMailsTasksAndAsksGoogleSignIn() throws Exception {
        item("Hammer", "claw", labels.insertLabel(1, "Tools", 0), 0, 2.5, 4, "2024-01-31 14:05");

        PrefExport1 sd = exportScreen(0);
        sd.findViewById(R.id.bt_03).performClick();
        assertEquals(app.getString(R.string.share_m_exp1_sdcard_success), awaitToast());
        List<String> csv = lines(exported("Item_"));
        assertEquals(HEADER, csv.get(0));
        // The item has no location, so its location column reads "Root", and its tag column is
        // empty.
        assertTrue(csv.get(1), csv.get(1).startsWith("\"Hammer\",\"claw\",\"Tools\",\"Root\",\"\",\"2024-01-31 14:05\",\"2.5\",\"4\""));

        // Adds a task list with one task so that the task export has content.
        TaskHelper tasks = new TaskHelper(app, db);
        tasks.addItem(tasks.addHeader("Garage", System.currentTimeMillis()), "sweep", 0);
        PrefExport1 mail = exportScreen(1);
        // bt_01 chooses what to export (all tasks), bt_02 the format (Text), and bt_04 sends. The
        // mailed file is the single Task_ file, with the ".txt" suffix that the Text format gives
        // it.
        mail.findViewById(R.id.bt_01).performClick();
        pick("BE. all tasks");
        mail.findViewById(R.id.bt_02).performClick();
        pick("Text");
        mail.findViewById(R.id.bt_04).performClick();
        Intent send = awaitStarted(mail).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(exported("Task_").getPath(), file.getPath());
        assertTrue(file.getPath().endsWith(".txt"));

        // The Drive target without a linked account shows the same account dialog as the report.
        PrefExport1 drive = exportScreen(2);
        drive.findViewById(R.id.bt_04).performClick();
        assertEquals("Google account", shadowOf(ShadowDialog.getLatestDialog()).getTitle());
    }

    // ---- 5. CSV import ----

    /** Row texts of a list or grid (every TextView of each row joined by "|"). */
    static List<String> rows(AdapterView<?> list) {
        // Builds each row with getView and a null convertView, so rows are read even when the list
        // is not laid out. A null adapter ends the loop at once and gives an empty list, which
        // lets callers poll before loading ends.
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, (ViewGroup) list), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    static void collect(View v, List<String> out) {
        // Only visible TextViews are collected. Buttons count as TextViews, so their labels appear
        // too.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** Waits for a list loaded by a worker thread to show a row starting with this text, then taps it. */
    static void tapWhenListed(AdapterView<?> list, String text) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart. The inner loop does not stop at the first match, so
        // when several rows start with the text, the last one is tapped.
        int pos = -1;
        for (int i = 0; i < 500 && pos < 0; i++) {
            idle();
            List<String> r = rows(list);
            for (int j = 0; j < r.size(); j++) if (r.get(j).startsWith(text)) pos = j;
            if (pos < 0) Thread.sleep(10);
        }
        assertTrue(text + " not listed: " + rows(list), pos >= 0);
        list.performItemClick(list.getAdapter().getView(pos, null, (ViewGroup) list), pos, pos);
        idle();
    }

    static ListImportFile2 importScreen(Intent i) throws InterruptedException {
        // The import screen loads its records behind a progress dialog. This waits up to about 5 s
        // for the dialog to close and then returns either way.
        ListImportFile2 s = Robolectric.buildActivity(ListImportFile2.class, i).setup().get();
        for (int n = 0; n < 500 && s.progressDialog.isShowing(); n++) {
            Thread.sleep(10);
            idle();
        }
        return s;
    }

    static ListImportFile2 importScreen(File csv) throws InterruptedException {
        return importScreen(new Intent(RuntimeEnvironment.getApplication(), ListImportFile2.class)
                .putExtra("mSelectedAbsolutePath", csv.getAbsolutePath()));
    }

    /** "Import all" and its confirmation; returns the toast. */
    static String importAll(ListImportFile2 s) throws InterruptedException {
        // Earlier toasts are cleared so that the toast read afterwards belongs to this import.
        ShadowToast.reset();
        // inc202_bt_01 is "Import all". The idle lets the confirmation dialog show before its
        // positive button is pressed.
        s.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        return awaitToast();
    }

    static File write(File f, String text) throws Exception {
        // Parent directories are created so that a fresh "import" folder can be written into.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /**
     * Reads one raw column of row `id` as a string, for checks against the stored column layout.
     */
    static String row(long id, String column) {
        return BulkReportImportJobsTest.column(column, id);
    }

    /**
     * Loads the full record and returns its tags as one comma-joined string, for example
     * "hand,steel".
     */
    String tags(long id) {
        Cursor c = db.queryRecordById(DBAdapter.f001Columns, id);
        c.moveToFirst();
        String t = items.loadDetails(c).tag;
        c.close();
        return t;
    }

    List<Long> ids(String title) {
        // Ids of the rows whose title column text01 matches, ordered by _id, so get(0) is the
        // earliest row.
        Cursor c = db.queryRecordsFiltered(new String[] {"_id"}, "text01=?", new String[] {title}, "_id");
        List<Long> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getLong(0));
        c.close();
        return out;
    }

    @Test
    public void csvImportFromBrowsedFileOneRecordThenAll() throws Exception {
        // Only some columns are given. Rope has an empty category and a US-style date, to exercise
        // the fallbacks.
        write(new File(MyApp.baseDir, "import/items.csv"),
                "\"itemTitle\",\"itemCategory\",\"itemTag\",\"itemDateTime\",\"itemPrice1\",\"itemQty\",\"itemUPC\"\n"
                + "\"Hammer\",\"Tools\",\"hand,steel\",\"2024-01-31 14:05\",\"12.5\",\"3\",\"012345678905\"\n"
                + "\"Rope\",\"\",\"\",\"01/15/2024\",\"1\",\"\",\"\"\n");

        ListImportFile1 browser = Robolectric.buildActivity(ListImportFile1.class).setup().get();
        // The grid is filled by a worker thread: first the "import" folder is tapped, then the
        // file inside it. Picking the file starts the import screen with its absolute path.
        tapWhenListed(browser.findViewById(R.id.gv_01), "import");
        tapWhenListed(browser.findViewById(R.id.gv_01), "items.csv");
        Intent next = shadowOf(browser).getNextStartedActivity();
        assertEquals(new File(MyApp.baseDir, "import/items.csv").getAbsolutePath(), next.getStringExtra("mSelectedAbsolutePath"));

        ListImportFile2 list = importScreen(next);
        ListView records = list.findViewById(R.id.lv_01);
        // Both data rows are listed; the header is not.
        assertEquals(2, records.getAdapter().getCount());
        // Tapping a record shows its details, including the UPC. Confirming imports just that one
        // record.
        tapWhenListed(records, "Hammer");
        assertTrue(String.valueOf(((TextView) dialog().findViewById(R.id.tv_01)).getText()).contains("012345678905"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Success\n1 items imported", awaitToast());

        long hammer = ids("Hammer").get(0);
        // Columns as stored: inte04 is the category label id, inte01 the created time in ms,
        // real01 Price1, inte05 the quantity and text06 the UPC.
        assertEquals("Tools", labels.getLabelName(Long.parseLong(row(hammer, "inte04"))));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2024-01-31 14:05").getTime(), Long.parseLong(row(hammer, "inte01")));
        assertEquals(12.5, Double.parseDouble(row(hammer, "real01")), 0);
        assertEquals("3", row(hammer, "inte05"));
        assertEquals("012345678905", row(hammer, "text06"));
        assertEquals("hand,steel", tags(hammer));

        // "Import all" imports both records again, so Hammer is now present twice and the toast
        // counts 2.
        assertEquals("Success\n2 items imported", importAll(list));
        assertEquals(2, ids("Hammer").size());
        long rope = ids("Rope").get(0);
        // A record with an empty category is filed under a label named "Imported".
        assertEquals("Imported", labels.getLabelName(Long.parseLong(row(rope, "inte04"))));
        // A date without a time is read as midnight of that day in the default time zone.
        assertEquals(new SimpleDateFormat("MM/dd/yyyy").parse("01/15/2024").getTime(), Long.parseLong(row(rope, "inte01")));
    }

    @Test
    public void csvExportedByTheAppImportsBackToEqualItems() throws Exception {
        // The note holds a comma and double quotes, so CSV quoting and escaping must survive the
        // round trip.
        long hammer = item("Hammer", "claw, \"big\"", labels.insertLabel(1, "Tools", 0), labels.insertLabel(2, "Shelf", 0), 2.5, 4, "2024-01-31 14:05");
        items.addListItem(hammer, labels.insertLabel(0, "hand", 0));
        items.addListItem(hammer, labels.insertLabel(0, "steel", 0));
        item("Rope", "", labels.insertLabel(1, "Garden", 0), labels.insertLabel(2, "Shed", 0), 0, 1, "2023-12-24 08:00");
        // the sixth and seventh custom fields go out and come back too
        MyApp.optionChecked[5] = MyApp.optionChecked[6] = true;
        MyApp.optionNames[5] = "Size";
        MyApp.optionNames[6] = "Grade";
        db.database.execSQL("update f001 set text19='L', text20='A' where _id=" + hammer);

        // First export, then import of that file (2 items). The file is deleted so that the second
        // export is the only Item_ file.
        exportScreen(0).findViewById(R.id.bt_03).performClick();
        awaitToast();
        File first = exported("Item_");
        List<String> before = lines(first);
        assertEquals("Success\n2 items imported", importAll(importScreen(first)));
        assertTrue(first.delete());

        ShadowToast.reset();
        exportScreen(0).findViewById(R.id.bt_03).performClick();
        awaitToast();
        List<String> after = lines(exported("Item_"));
        // The second export must hold the header, then each earlier line twice: every imported
        // item equals its source, column for column.
        assertEquals(Arrays.asList(before.get(0), before.get(1), before.get(1), before.get(2), before.get(2)), after);
    }

    @Test
    public void csvWithUnknownHeaderShowsErrorAndImportsNothing() throws Exception {
        // The header lacks the app's column names, so loading shows error 201 and lists nothing.
        File csv = write(new File(MyApp.baseDir, "import/other.csv"), "name,price\nHammer,3\n");
        ListImportFile2 list = importScreen(csv);
        assertEquals("Error 201: Not valid file\nNo column title declared.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_01)).getAdapter().getCount());
        // "Import all" on an empty list reports failure, and the items table f001 stays empty.
        assertEquals("Import failed", importAll(list));
        assertEquals(0, db.countRows("f001", null));
    }

    // ---- 6. Google Sheets import ----

    @Test
    public void sheetsImportWithoutGoogleAccountOpensAccounts() {
        // Without a linked account the import button reads "Link Google account". It opens
        // PrefAccounts with mExtraGlOa set.
        ListImportGDocs1 g = Robolectric.buildActivity(ListImportGDocs1.class).setup().get();
        TextView button = g.findViewById(R.id.inc202_bt_01);
        assertEquals("Link Google account", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals("com.britenex.share.mod.pref.PrefAccounts", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("mExtraGlOa", false));
    }

    /**
     * List-feed XML with three rows: Hammer with many gsx fields, Rope with only a title and a
     * note, and a third row with an empty title and no fields. The import later lists 2 records,
     * so the empty row does not reach it.
     */
    static final String FEED = "<?xml version='1.0' encoding='UTF-8'?>"
            + "<feed xmlns='http://www.w3.org/2005/Atom' xmlns:gsx='http://schemas.google.com/spreadsheets/2006/extended'>"
            + "<entry><id>https://spreadsheets.google.com/feeds/list/key1/od6/private/full/r1</id><title>Hammer</title>"
            + "<gsx:itemtitle>Hammer</gsx:itemtitle><gsx:itemcategory>Tools</gsx:itemcategory><gsx:itemtag>hand,steel</gsx:itemtag>"
            + "<gsx:itemdatetime>2024-01-31 14:05</gsx:itemdatetime><gsx:itemprice1>12.5</gsx:itemprice1>"
            + "<gsx:itemqty>3</gsx:itemqty><gsx:itemupc>012345678905</gsx:itemupc></entry>"
            + "<entry><id>https://spreadsheets.google.com/feeds/list/key1/od6/private/full/r2</id><title>Rope</title>"
            + "<gsx:itemtitle>Rope</gsx:itemtitle><gsx:itemnote>long</gsx:itemnote></entry>"
            + "<entry><id>https://spreadsheets.google.com/feeds/list/key1/od6/private/full/r3</id><title></title></entry>"
            + "</feed>";

    @Test
    public void sheetRowsGoThroughTempCsvIntoImport() throws Exception {
        // The subclass replaces fetchLists, so no network is used. It checks the keys it is given,
        // parses FEED into `items` and reports status 200 as a fetch would.
        ListImportGDocs1 g = Robolectric.buildActivity(ListImportGDocs1.class).setup().get();
        // what the spreadsheet and worksheet feeds would have listed; the list feed is the test's XML
        g.spreadsheetImport = new SpreadsheetImport("token") {
            @Override
            public void fetchLists(String key, String worksheet) {
                // "key1" and "od6" are the last path segments of the spreadsheet and worksheet
                // URLs below, so the screen must pass them, not the full URLs.
                assertEquals("key1&od6", key + "&" + worksheet);
                try {
                    items = parseListFeed(new ByteArrayInputStream(FEED.getBytes(StandardCharsets.UTF_8)));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
                setStatus(200, "OK");
            }
        };
        // The spreadsheet and worksheet lists are filled as earlier fetches would have left them.
        // The "<< Back" row with url "-1" comes first. Index 0 selects "Stock", and listMode 2
        // makes refreshList show the worksheets.
        Entry sheet = new Entry();
        sheet.url = "https://spreadsheets.google.com/feeds/spreadsheets/private/full/key1";
        sheet.title = "Stock";
        g.spreadsheetImport.spreadsheets.add(sheet);
        WorksheetEntry back = new WorksheetEntry();
        back.url = "-1";
        back.title = "<< Back";
        WorksheetEntry ws = new WorksheetEntry();
        ws.url = "https://spreadsheets.google.com/feeds/worksheets/key1/private/full/od6";
        ws.title = "Sheet1";
        g.spreadsheetImport.worksheets.addAll(Arrays.asList(back, ws));
        g.spreadsheetIndex = 0;
        g.listMode = 2;
        g.refreshList();

        // Tapping Sheet1 fetches its rows, writes them to the temporary CSV and starts the import
        // screen. The import parameter joins the sheet and worksheet titles: "Stock-Sheet1".
        tapWhenListed(g.findViewById(R.id.lv_01), "Sheet1");
        Intent next = awaitStarted(g);
        assertEquals(SpreadsheetImport.tempFilePath, next.getStringExtra("mSelectedAbsolutePath"));
        assertEquals("Stock-Sheet1", next.getStringExtra("mExtraImportParamS1"));
        assertEquals(HEADER, lines(new File(SpreadsheetImport.tempFilePath)).get(0));

        ListImportFile2 list = importScreen(next);
        // The import screen's title shows where the records came from.
        assertEquals("Entries (Google Docs)", list.getTitle().toString());
        assertEquals(2, ((ListView) list.findViewById(R.id.lv_01)).getAdapter().getCount());
        // Feed fields reach the same columns as a CSV import. Hammer's category, quantity, UPC and
        // tags, and Rope's note in text02, are checked.
        assertEquals("Success\n2 items imported", importAll(list));
        long hammer = ids("Hammer").get(0);
        assertEquals("Tools", labels.getLabelName(Long.parseLong(row(hammer, "inte04"))));
        assertEquals("3", row(hammer, "inte05"));
        assertEquals("012345678905", row(hammer, "text06"));
        assertEquals("hand,steel", tags(hammer));
        assertEquals("long", row(ids("Rope").get(0), "text02"));
    }
}
