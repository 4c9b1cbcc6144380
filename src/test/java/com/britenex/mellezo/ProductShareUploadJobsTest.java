/*
 * Robolectric tests that drive the item screen, ViewEntry, and the screens it opens, then check
 * what reaches the database or the intents those screens start. Before each test, openDb opens a
 * new DBAdapter and an ItemRepository. Each test builds activities from intents that carry
 * ViewEntry's extras, clicks views or dialog rows, runs the main looper with idle, and reads the
 * outcome through the shadows: started intents, result intents, toasts and notifications. Lookups
 * and folder listings run off the main thread, so the wait helpers poll with short sleeps and idle
 * the looper until a progress dialog or bar goes away. Product responses are written as XML files
 * in the cache directory, so the lookups under test can be answered from files.
 */
package com.britenex.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.britenex.mellezo.mod.googleapi.UploaderBlogger;
import com.britenex.mellezo.mod.googleapi.UploaderGDocsServiceV2;
import com.britenex.mellezo.mod.productapi.ProdPickr;
import com.britenex.mellezo.mod.productapi.ProdPickrMulti;
import com.britenex.share.mod.file.ListFilePickr;
import com.mellezo.R;
import com.mellezo.ViewEntry;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;

import java.io.File;
import java.io.FileOutputStream;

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
import org.robolectric.shadows.ShadowToast;

/** Product lookup, sending an item, Blogger and Drive uploads, file and icon pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProductShareUploadJobsTest {
    /**
     * Opened before each test and closed after it; tests write rows straight through it and read
     * them back with queries.
     */
    DBAdapter db;
    /**
     * Repository over the same adapter, used to add items and to turn a record cursor into
     * EntryData.
     */
    ItemRepository items;

    @Before
    public void openDb() {
        // MyApp.upgraded is a static field, so it is reset here and each test starts from the same
        // value.
        MyApp.upgraded = false;
        // Grants the storage permissions so the reads and writes the screens make under external
        // storage are not refused.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Creates the cache, photo, thumbnail and export directories, which the helpers below
        // write into directly; mkdirs does nothing when a directory already exists.
        for (String d : new String[] {MyApp.cacheDir, MyApp.photoDir, MyApp.thumbDir, MyApp.exportDir}) new File(d).mkdirs();
        // The adapter returned by open() is the one every test queries and passes to the
        // repository.
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        items = new ItemRepository(RuntimeEnvironment.getApplication(), db);
    }

    @After
    public void closeDb() {
        // Closes the adapter opened in openDb, so each test has its own.
        db.close();
    }

    // ---- helpers ----

    static void idle() {
        // Runs every task queued on the main looper, so clicks, dialog shows and posted handler
        // messages take effect before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latest() {
        // The most recently shown dialog. Tests read it right after the action that opens one,
        // because any later dialog takes its place.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks a button of the latest dialog, given as DialogInterface.BUTTON_POSITIVE, NEGATIVE or
     * NEUTRAL, then idles so the button's effect is visible; the cast fails if the latest dialog
     * is not an AlertDialog.
     */
    static void press(int which) {
        ((AlertDialog) latest()).getButton(which).performClick();
        idle();
    }

    /**
     * Clicks a row of the latest AlertDialog's item list, as for the single-choice type and locale
     * menus, then idles.
     */
    static void pickRow(int position) {
        shadowOf((AlertDialog) latest()).clickOnItem(position);
        idle();
    }

    /**
     * Reads the text of the TextView with this id under v; a missing id ends in a
     * NullPointerException and a view of another type ends in a ClassCastException.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks a row of a grid or list as the user does (the adapter's own item id). */
    static void clickRow(AdapterView<?> list, int position) {
        // The row view is built by the adapter with no convertView, and the click passes that
        // view, the position and the adapter's item id, which are what the item click listener
        // receives.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** The extras ViewEntry sends (Navigator.startViewEntry / quick create). */
    static Intent viewIntent(long id, int quickCreate) {
        // Sets every extra ViewEntry reads. The tests pass id -1 with quickCreate 9 to start a
        // quick create, and an existing id with quickCreate -1 to open that item.
        return new Intent(RuntimeEnvironment.getApplication(), ViewEntry.class)
                .putExtra("mExtraNoteIdArray", (long[]) null).putExtra("mExtraNotePosition", -1)
                .putExtra("mExtraId", id).putExtra("mQuickCreate", quickCreate).putExtra("mExtraTagId", -1L)
                .putExtra("mExtraCatId", -1L).putExtra("mExtraLocId", -1L).putExtra("mExtraMarker", -1)
                .putExtra("mExtraDefaultAction", 0);
    }

    /** Waits for the background lookup: the progress dialog goes when the handler has run. */
    static void waitForLookup(Dialog progress) throws InterruptedException {
        // Each pass sleeps 25 ms so the background lookup can run, then idles so the message it
        // posts can dismiss the dialog.
        for (int i = 0; i < 1200 && progress.isShowing(); i++) { // up to 30 s: the HTTP client sets no timeout
            Thread.sleep(25);
            idle();
        }
        // Fails with a message if the dialog is still up after 1200 passes, instead of letting
        // later assertions fail less clearly.
        assertFalse("lookup did not end", progress.isShowing());
    }

    /** An Amazon response in the code's cache (cache/<key>.xml). */
    static void cacheResponse(String key, String item) throws Exception {
        // Writes the response as key plus .xml in the cache directory; the uncached test deletes
        // such a file so that its lookup goes out to the network.
        try (FileOutputStream out = new FileOutputStream(new File(MyApp.cacheDir, key + ".xml"))) {
            // Wraps the fragment in an ItemLookupResponse, Items, Item envelope and writes it as
            // UTF-8; the fragment is inserted as it is, so it must already be well-formed XML.
            out.write(("<ItemLookupResponse><Items><Item>" + item + "</Item></Items></ItemLookupResponse>").getBytes("UTF-8"));
        }
    }

    /**
     * Writes a 40 by 30 pixel blank ARGB bitmap to f as a JPEG at quality 90 and returns f, giving
     * the tests a real image file where one is needed.
     */
    static File image(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    long newestItem() {
        // Takes the highest _id in table f001 as the item a test has just created; on an empty
        // table max gives null and getLong returns 0.
        android.database.Cursor c = db.database.rawQuery("select max(_id) from f001", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

    /**
     * Reads the record with all f001 columns and turns it into EntryData through the repository;
     * the assertion makes a wrong id fail here rather than later.
     */
    EntryData load(long id) {
        android.database.Cursor c = db.queryRecordById(DBAdapter.f001Columns, id);
        assertTrue(c.moveToFirst());
        EntryData d = items.loadDetails(c);
        c.close();
        return d;
    }

    // ---- 1. product lookup ----

    /** Quick create "Amazon search": type ASIN, site UK, a cached response; "Import all" fills the new item. */
    @Test
    public void lookupFromCacheFillsTheNewItem() throws Exception {
        // no image URL: Robolectric on this JDK cannot show a file image (setImageURI needs java.io opened)
        cacheResponse("AMZN_8_ASIN_B0TEST0000", "<ASIN>B0TEST0000</ASIN><ItemAttributes><Title>Torque Wrench</Title>"
                + "<ProductGroup>Tools</ProductGroup><UPC>036000291452</UPC><Model>TW-3</Model></ItemAttributes>");
        // The quick create value 9 is expected back as the request code of the activity ViewEntry
        // starts for a result; setup runs create, start and resume.
        ActivityController<ViewEntry> viewCtl = Robolectric.buildActivity(ViewEntry.class, viewIntent(-1, 9)).setup();
        ViewEntry view = viewCtl.get();
        // Robolectric only records started activities, so the test builds ProdPickr itself from
        // the recorded intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(9, req.requestCode);
        ProdPickr pickr = Robolectric.buildActivity(ProdPickr.class, req.intent).setup().get();

        // As the assertions check, row 2 of the type menu is Amazon ASIN and row 8 of the locale
        // menu is UK; a change in menu order breaks these positions.
        pickr.findViewById(R.id.bt_type).performClick();
        pickRow(2);
        assertEquals("Amazon ASIN", text(pickr.getWindow().getDecorView(), R.id.bt_type));
        pickr.findViewById(R.id.bt_locale).performClick();
        pickRow(8);
        assertEquals("UK", text(pickr.getWindow().getDecorView(), R.id.bt_locale));
        ((TextView) pickr.findViewById(R.id.et_01)).setText("b0test0000");
        // The ASIN is typed in lower case while the cache key holds it in upper case, so the test
        // relies on the lookup finding the key anyway; the progress dialog it shows is the latest
        // one.
        pickr.findViewById(R.id.inc202_bt_01).performClick();
        waitForLookup(latest());

        GridView grid = (GridView) pickr.findViewById(R.id.gv_01);
        // One cached Item gives one grid row.
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Torque Wrench", text(grid.getAdapter().getView(0, null, grid), R.id.tv_01));
        // Clicking the row opens a detail dialog whose text contains the ASIN; its positive button
        // is the Import all choice, marked as "all" in the result.
        clickRow(grid, 0);
        assertTrue(text(latest().getWindow().getDecorView(), R.id.tv_01).contains("ASIN: B0TEST0000"));
        press(DialogInterface.BUTTON_POSITIVE);
        // The activity finishes with RESULT_OK, and that result intent is what ViewEntry receives
        // next.
        assertTrue(pickr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pickr).getResultCode());
        Intent result = shadowOf(pickr).getResultIntent();
        assertEquals("all", result.getStringArrayExtra("mExtraProductDetail")[0]);

        // Hands the result back to ViewEntry, which creates the new item from the product detail;
        // newestItem then finds it as the highest id.
        shadowOf(view).receiveResult(req.intent, Activity.RESULT_OK, result);
        long id = newestItem();
        EntryData d = load(id);
        // Both the title and the product title take the product's title, and the product group
        // goes into the description under a label.
        assertEquals("Torque Wrench", d.title);
        assertEquals("Torque Wrench", d.productTitle);
        assertTrue(d.productDesc.contains("Product group: Tools"));
        assertEquals("B0TEST0000", d.asin);
        assertEquals("036000291452", d.upc);
        assertEquals("TW-3", d.model);
    }

    /** "Amazon search" on an item with an ASIN: "Get image" attaches the product image to the item. */
    @Test
    public void getImageAttachesTheProductImageToTheItem() throws Exception {
        // The image URL ends in P2.jpg, the same name as the cached image file written next, under
        // the ASIN.
        cacheResponse("AMZN_0_ASIN_B0TEST0001", "<ASIN>B0TEST0001</ASIN><LargeImage><URL>http://images.invalid/I/P2.jpg</URL>"
                + "</LargeImage><ItemAttributes><Title>Torque Wrench</Title></ItemAttributes>");
        File cached = image(new File(MyApp.cacheDir, "AMZN_B0TEST0001_P2.jpg"));
        // An existing item whose details hold the ASIN plus an old product title and description,
        // which must stay unchanged when only the image is taken.
        long id = items.addEntry("Wrench", "", 0, -1, -1);
        db.updateRecordDetails(id, "Old title", "old desc", "B0TEST0001", "", "", "", "");
        ActivityController<ViewEntry> viewCtl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup();
        ViewEntry view = viewCtl.get();
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 9, 9);
        // Row 9 of the attachment grid started ProdPickr for a result. No code is typed before the
        // search, so the ASIN has to arrive with the intent.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(view).getNextStartedActivityForResult();
        ProdPickr pickr = Robolectric.buildActivity(ProdPickr.class, req.intent).setup().get();
        pickr.findViewById(R.id.inc202_bt_01).performClick();
        Dialog progress = latest();
        // Waits up to 400 passes of 25 ms, 10 s in all, for the lookup to set products. It does
        // not idle, so the result is not yet on screen when the file is moved.
        for (int i = 0; i < 400 && pickr.products == null; i++) Thread.sleep(25);
        // the image is found in the cache; it is moved away while the screen shows it, as Robolectric
        // on this JDK cannot open a file image in an ImageView (java.io not opened to it)
        File away = new File(MyApp.cacheDir, "P2.away");
        // The rename has to succeed, or the image would still be in place when the grid draws its
        // row.
        assertTrue(cached.renameTo(away));
        waitForLookup(progress);
        // Row 0 opens the detail dialog, and its neutral button takes only the image, marked as
        // "image" in the result.
        clickRow((GridView) pickr.findViewById(R.id.gv_01), 0);
        press(DialogInterface.BUTTON_NEUTRAL);
        // Moves the file back before ViewEntry handles the result, so the image is there when it
        // is attached.
        assertTrue(away.renameTo(cached));
        Intent result = shadowOf(pickr).getResultIntent();
        assertEquals("image", result.getStringArrayExtra("mExtraProductDetail")[0]);

        shadowOf(view).receiveResult(req.intent, Activity.RESULT_OK, result);
        EntryData d = load(id);
        // The item's own title and product fields keep their old values; taking the image adds
        // only a file record.
        assertEquals("Wrench", d.title);
        assertEquals("Old title", d.productTitle);
        assertEquals("old desc", d.productDesc);
        android.database.Cursor files = db.queryFilesByParent(DBAdapter.f002Columns, id);
        assertTrue(files.moveToFirst());
        // Only the file name of the stored path is used, and that name must exist in the photo
        // directory.
        assertTrue(new File(MyApp.photoDir, new File(files.getString(2)).getName()).isFile());
        files.close();
        // Pausing and then resuming the screen, with the new attachment in place, must not throw.
        viewCtl.pause().resume();
    }

    /** A wrong ISBN is refused; a scanned UPC without cached response ends in the network-error message. */
    @Test
    public void invalidCodeIsRefusedAndUncachedLookupEndsInNetworkError() throws Exception {
        long id = items.addEntry("Saw", "", 0, -1, -1);
        // 12345 is passed in the details position that reaches ProdPickr as mExtraIsbn, and it
        // makes the picker open on the Books (ISBN) type.
        db.updateRecordDetails(id, "", null, "", "", "12345", "", "");
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 9, 9);
        Intent req = shadowOf(view).getNextStartedActivityForResult().intent;
        assertEquals("12345", req.getStringExtra("mExtraIsbn"));
        ProdPickr pickr = Robolectric.buildActivity(ProdPickr.class, req).setup().get();
        assertEquals("Books (ISBN)", text(pickr.getWindow().getDecorView(), R.id.bt_type));
        // A five-digit code is refused when the search is pressed: the latest dialog shows the
        // wrong ISBN text and is closed with its negative button.
        pickr.findViewById(R.id.inc202_bt_01).performClick();
        idle();
        assertTrue(text(latest().getWindow().getDecorView(), R.id.tv_01).contains("Wrong ISBN code"));
        press(DialogInterface.BUTTON_NEGATIVE);

        // Deletes any cached response for this UPC so that the lookup started by the scan has to
        // use the network, which here fails.
        new File(MyApp.cacheDir, "AMZN_0_UPC_036000291452.xml").delete();
        // iv_03 starts the scanner by its intent action. Its answer, a UPC_A result, is fed back
        // by hand, and that starts the lookup.
        pickr.findViewById(R.id.iv_03).performClick();
        Intent scan = shadowOf(pickr).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(pickr).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "036000291452").putExtra("SCAN_RESULT_FORMAT", "UPC_A"));
        waitForLookup(latest());
        // The failure leaves the grid empty and is reported by a toast.
        assertEquals(0, ((GridView) pickr.findViewById(R.id.gv_01)).getAdapter().getCount());
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Cannot connect to server"));
    }

    /** Multi search: a UPC (inventory item + web result) and an ASIN; remove one, open the item, clear all. */
    @Test
    public void multiSearchListsResultsRemovesOpensAndClears() throws Exception {
        // Saw holds this UPC in its details, so the UPC search finds the inventory item as well as
        // the cached web result.
        long saw = items.addEntry("Saw", "", 0, -1, -1);
        db.updateRecordDetails(saw, "", null, "", "036000291452", "", "", "");
        cacheResponse("AMZN_0_UPC_036000291452", "<ASIN>B0BLADE000</ASIN><ItemAttributes><Title>Saw Blade</Title></ItemAttributes>");
        cacheResponse("AMZN_0_ASIN_B0TEST0000", "<ASIN>B0TEST0000</ASIN><ItemAttributes><Title>Torque Wrench</Title></ItemAttributes>");
        ProdPickrMulti multi = Robolectric.buildActivity(ProdPickrMulti.class).setup().get();
        GridView grid = (GridView) multi.findViewById(R.id.gv_01);
        // Each search pairs a code with the id of the radio button that picks its code type in the
        // dialog the search button opens; the id is kept as a string to fit the array.
        String[][] searches = {{"036000291452", "" + R.id.rb_02}, {"B0TEST0000", "" + R.id.rb_03}};
        for (String[] search : searches) {
            ((TextView) multi.findViewById(R.id.et_01)).setText(search[0]);
            multi.findViewById(R.id.inc202_bt_01).performClick();
            idle();
            latest().findViewById(Integer.parseInt(search[1])).performClick();
            press(DialogInterface.BUTTON_POSITIVE);
            // Each search shows a progress dialog. Waiting for it to close before the next search
            // keeps latest() on the right dialog.
            waitForLookup(latest());
        }
        // Three rows: the inventory item, the web result for the UPC, then the ASIN's result, in
        // that order.
        assertEquals(3, grid.getAdapter().getCount());
        String[] titles = new String[3];
        for (int i = 0; i < 3; i++) titles[i] = text(grid.getAdapter().getView(i, null, grid), R.id.tv_01);
        assertEquals(java.util.Arrays.asList("Saw", "Saw Blade", "Torque Wrench"), java.util.Arrays.asList(titles));

        // The positive button in row 1's dialog removes that entry, so the ASIN result moves up to
        // index 1.
        clickRow(grid, 1);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Torque Wrench", text(grid.getAdapter().getView(1, null, grid), R.id.tv_01));
        // For row 0, the inventory item, the positive button opens ViewEntry with the item's id in
        // mExtraId.
        clickRow(grid, 0);
        press(DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(multi).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), open.getComponent().getClassName());
        assertEquals(saw, open.getLongExtra("mExtraId", -1));

        // Clear all asks for confirmation first. After it, the list is empty but the item stays in
        // the database.
        multi.findViewById(R.id.inc202_bt_02).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("Saw", load(saw).title);
    }

    // ---- 3.-5. the item's "Send" dialog ----

    /** Opens the item's Send dialog (menu 4, ItemRepository.createShareDialog) and picks an option. */
    static void sendTo(ViewEntry view, int option) {
        // Menu id 4 opens the Send dialog. The option is a row of its ListView; the tests below
        // use 0 for e-mail, 1 for calendar, 2 for Blogger, 3 for Drive and 4 for Twitter.
        view.onOptionsItemSelected(new RoboMenuItem(4));
        idle();
        // The dialog's list is found by walking its views by type, not by an id.
        clickRow(find(latest().getWindow().getDecorView(), ListView.class), option);
    }

    /**
     * Depth-first search that returns v itself or the first descendant of type cls in child order,
     * or null when there is none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    long itemWithPhotos(int photos) throws Exception {
        long id = items.addEntry("Hammer", "claw, 16 oz", 0, -1, -1);
        // Each photo is a real JPEG named h18_<i>.jpg in the photo directory, recorded on the item
        // by file name only.
        for (int i = 0; i < photos; i++) db.insertFile(id, "Photo", image(new File(MyApp.photoDir, "h18_" + i + ".jpg")).getName(), 1);
        return id;
    }

    /** E-mail with the item's text and its pictures, calendar event with title and time, Twitter missing. */
    @Test
    public void sendByEmailCalendarAndTwitter() throws Exception {
        long id = itemWithPhotos(2);
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        sendTo(view, 0);
        Intent chooser = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The e-mail intent sits in the chooser's EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Hammer", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body lists labelled fields, title then note, each on its own line.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Title: Hammer\nNote: claw, 16 oz"));
        java.util.ArrayList<Uri> pics = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, pics.size());
        // The shared URIs must lead to existing files, so the senders resolve the stored names to
        // full paths.
        assertTrue(new File(pics.get(0).getPath()).isFile());

        sendTo(view, 1);
        Intent event = shadowOf(view).getNextStartedActivity();
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Hammer", event.getStringExtra(CalendarContract.Events.TITLE));
        // The event starts at the item's creation time and lasts one hour: the end is the begin
        // time plus 3,600,000 ms.
        long begin = event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        assertEquals(load(id).createdMillis, begin);
        assertEquals(begin + 3600000L, event.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0));

        // No Twitter client is installed under Robolectric, so option 4 shows a toast and a dialog
        // whose positive button opens the client's store page.
        sendTo(view, 4);
        assertEquals("No twitter client found. Please install one and try again.", ShadowToast.getTextOfLatestToast());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.twitter.android"), shadowOf(view).getNextStartedActivity().getData());
    }

    /** Blogger: the post is composed from the item; no Google account: "Not linked", no publishing, the text stays. */
    @Test
    public void bloggerPostWithoutAccountPointsToSignInAndKeepsThePost() throws Exception {
        long id = itemWithPhotos(1);
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        sendTo(view, 2);
        Intent toBlogger = shadowOf(view).getNextStartedActivity();
        // The intent ViewEntry started builds the Blogger screen, which fills the title, body and
        // attachment list from the item.
        ActivityController<UploaderBlogger> ctl = Robolectric.buildActivity(UploaderBlogger.class, toBlogger).setup();
        UploaderBlogger blogger = ctl.get();
        View screen = blogger.getWindow().getDecorView();
        assertEquals("Hammer", text(screen, R.id.et_title));
        assertEquals("claw, 16 oz", text(screen, R.id.et_body));
        assertTrue(text(screen, R.id.tv_attach).contains("h18_0.jpg"));
        ((TextView) blogger.findViewById(R.id.et_body)).setText("claw, 16 oz, used twice");
        // With no linked Google account the user button reads Not linked, and the publish and
        // bottom buttons are disabled.
        assertEquals("Not linked", text(screen, R.id.bt_user));
        for (int b : new int[] {R.id.bt_blog, R.id.inc202_bt_01, R.id.inc202_bt_02})
            assertFalse(blogger.findViewById(b).isEnabled());

        // The user button leads to the account settings screen. Coming back through pause and
        // resume must keep the edited body and leave the screen open.
        blogger.findViewById(R.id.bt_user).performClick();
        Intent accounts = shadowOf(blogger).getNextStartedActivity();
        assertEquals("com.britenex.share.mod.pref.PrefAccounts", accounts.getComponent().getClassName());
        ctl.pause().resume();
        assertEquals("Not linked", text(screen, R.id.bt_user));
        assertEquals("claw, 16 oz, used twice", text(screen, R.id.et_body));
        assertFalse(blogger.isFinishing());
    }

    /** Drive export of the item: the service starts with its query and ends at the sign-in error notification. */
    @Test
    public void driveExportEndsInSignInErrorNotification() throws Exception {
        // No photos, so the export covers the item alone.
        long id = itemWithPhotos(0);
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        sendTo(view, 3);
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Send option 3 starts the Drive service, not an activity. Its extras select the item by
        // _id with export format 4.
        Intent job = shadowOf(app).getNextStartedService();
        assertEquals(UploaderGDocsServiceV2.class.getName(), job.getComponent().getClassName());
        assertEquals("_id=" + id, job.getStringExtra("mExtraSearchSelStr"));
        assertEquals(4, job.getIntExtra("mExtraExportFormat", -1));
        // The job logs to log_gdocs.txt in the base directory. Deleting the log first makes the
        // later read show only this run's lines.
        File log = new File(MyApp.baseDir, "log_gdocs.txt");
        log.delete();
        // Runs the job with flags 0 and start id 1; the work runs on a thread named
        // UploaderGDocsService.
        Robolectric.buildService(UploaderGDocsServiceV2.class, job).create().startCommand(0, 1);
        // Joins each thread of that name for at most 10 s, so its notification is posted before
        // the check.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("UploaderGDocsService")) t.join(10000);
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        String shown = "";
        // Joins every notification's text with a | after each one, so a failed assertion prints
        // them all.
        for (Notification n : shadowOf(nm).getAllNotifications()) shown += n.extras.getCharSequence(Notification.EXTRA_TEXT) + "|";
        assertTrue(shown, shown.contains("Upload failed! .error. 401. Not signed in to Google"));
        assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains("Upload failed"));
    }

    /** The export file the Drive job builds once signed in: the item as HTML in export/Item_<date>.html. */
    @Test
    public void driveExportFileHoldsTheItemAsHtml() throws Exception {
        long id = itemWithPhotos(0);
        // The service is created but not started, so the database, logger and extras held in its
        // superclass are set by reflection.
        UploaderGDocsServiceV2 job = Robolectric.buildService(UploaderGDocsServiceV2.class).create().get();
        Class<?> base = job.getClass().getSuperclass();
        set(base, job, "database", db);
        set(base, job, "logger", new com.britenex.share.utils.LogFile(MyApp.baseDir, 3));
        set(base, job, "extras", new Intent().putExtra("mExtraExportFormat", 4).putExtra("mExtraRequestType", 3)
                .putExtra("mExtraSearchSelStr", "_id=" + id).getExtras());
        // One second of slack before now, so a file written during initSheet still passes the
        // lastModified check where file times are coarse.
        long before = System.currentTimeMillis() - 1000;
        // initSheet queues one task and writes the HTML export. If no Item_*.html file matches,
        // html stays null and the read below throws.
        job.initSheet();
        assertEquals(1, job.tasks.size());
        File html = null;
        for (File f : new File(MyApp.exportDir).listFiles())
            if (f.getName().startsWith("Item_") && f.getName().endsWith(".html") && f.lastModified() >= before) html = f;
        assertTrue(new String(java.nio.file.Files.readAllBytes(html.toPath())).contains("Hammer"));
    }

    /**
     * Sets a declared, possibly private field of class c on object o. getDeclaredField only sees
     * fields declared in c itself, so callers pass the superclass that declares the field.
     */
    static void set(Class<?> c, Object o, String field, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(o, value);
    }

    // ---- 6. file and icon pickers ----

    /** Item attachment "File": browse into a folder, go up, come back, pick a file; the item stores its path. */
    @Test
    public void filePickerBrowsesGoesUpAndReturnsThePickedFile() throws Exception {
        // A folder holding one text file under external storage, for the picker to browse.
        File dir = new File(MyApp.externalStoragePath, "Docs18");
        dir.mkdirs();
        File doc = new File(dir, "manual.txt");
        java.nio.file.Files.write(doc.toPath(), "hello".getBytes());
        long id = items.addEntry("Saw", "", 0, -1, -1);
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 5, 5);
        // Row 5 of the attachment grid starts ListFilePickr for a result.
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(view).getNextStartedActivityForResult();
        ListFilePickr pickr = Robolectric.buildActivity(ListFilePickr.class, req.intent).setup().get();
        GridView grid = (GridView) pickr.findViewById(R.id.gv_01);
        TextView where = (TextView) pickr.findViewById(R.id.tv_currDir);

        openRow(pickr, grid, "Docs18");
        assertEquals(dir.getPath(), where.getText().toString());
        // Inside Docs18 the grid has two rows: the parent folder entry and manual.txt.
        assertEquals(2, grid.getAdapter().getCount());
        // The parent folder row takes the picker back to the external storage path.
        openRow(pickr, grid, pickr.getString(R.string.share_parent_folder));
        assertEquals(MyApp.externalStoragePath, where.getText().toString());
        openRow(pickr, grid, "Docs18");
        // Picking the file shows a preview with its contents; the positive button returns both its
        // path and a file URI.
        openRow(pickr, grid, "manual.txt");
        assertTrue(text(latest().getWindow().getDecorView(), R.id.tv_01).contains("hello"));
        press(DialogInterface.BUTTON_POSITIVE);
        Intent result = shadowOf(pickr).getResultIntent();
        assertEquals(doc.getPath(), result.getStringExtra("mExtrageneralFile"));
        assertEquals(Uri.fromFile(doc), result.getData());

        // Passing the picker's result code and intent makes ViewEntry store the file's full path
        // on the item.
        shadowOf(view).receiveResult(req.intent, shadowOf(pickr).getResultCode(), result);
        android.database.Cursor files = db.queryFilesByParent(DBAdapter.f002Columns, id);
        assertTrue(files.moveToFirst());
        assertEquals(doc.getPath(), files.getString(2));
        files.close();
    }

    /** Waits for the folder listing, then clicks the row with that name. */
    static void openRow(ListFilePickr pickr, GridView grid, String name) throws InterruptedException {
        // The first wait lets a listing in progress finish before the rows are read; the second
        // waits for the folder the click opens.
        waitForListing(pickr);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (text(grid.getAdapter().getView(i, null, grid), R.id.text2).equals(name)) {
                clickRow(grid, i);
                waitForListing(pickr);
                return;
            }
        // Reached only when no row's text2 equals the name.
        throw new AssertionError(name + " not listed");
    }

    static void waitForListing(ListFilePickr pickr) throws InterruptedException {
        View bar = pickr.findViewById(R.id.pb_01);
        // Up to 200 passes of 20 ms, 4 s in all. Unlike waitForLookup it does not fail if the bar
        // stays visible, so a missing row then fails in openRow.
        for (int i = 0; i < 200 && bar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            idle();
        }
    }

    /** The item's marker: the icon grid shows the chosen markers; the picked one is stored with the item. */
    @Test
    public void iconPickerStoresThePickedMarker() {
        long id = items.addEntry("Saw", "", 0, -1, -1);
        ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
        // The star opens a dialog with a grid of ten markers.
        view.findViewById(R.id.iv_star).performClick();
        idle();
        Dialog icons = latest();
        GridView grid = (GridView) icons.findViewById(R.id.gv_01);
        assertEquals(10, grid.getAdapter().getCount());
        // Picking row 2 closes the dialog at once and saves index 47, not 2, so grid positions are
        // not the stored values.
        clickRow(grid, 2);
        assertFalse(icons.isShowing());
        assertEquals(47, load(id).iconIndex);
    }
}
