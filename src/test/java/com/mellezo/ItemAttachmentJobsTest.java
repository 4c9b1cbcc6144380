/*
 * Drives ViewEntry and ListEntry under Robolectric to check the attachment jobs of one item:
 * stored files, scanned codes written into a chosen field, web-search links, hidden viewer
 * sections, a pinned shortcut, and task or expense lists linked as attachments. Every test starts
 * from the single item "Saw" that openDb inserts. Each test simulates clicks and dialog choices
 * with the static helpers of ItemJobsTest, answers the started activity with receiveResult, and
 * then checks the file rows read through files() and storedPath() together with the files on disk.
 * Several tests pause and resume the controller before reading rows or the gallery, so the
 * activity's resume path runs first.
 */
package com.mellezo;

import static com.mellezo.ItemJobsTest.idle;
import static com.mellezo.ItemJobsTest.latest;
import static com.mellezo.ItemJobsTest.listIntent;
import static com.mellezo.ItemJobsTest.pick;
import static com.mellezo.ItemJobsTest.press;
import static com.mellezo.ItemJobsTest.start;
import static com.mellezo.ItemJobsTest.shown;
import static com.mellezo.ItemJobsTest.typeInDialog;
import static com.mellezo.ItemJobsTest.viewIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;

import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.expn.ListExpnItem;
import com.britenex.mellezo.mod.task.ListTaskItem;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Item jobs: attachments, scanning into fields, web search, viewer sections, shortcut, task/expense lists. */
@RunWith(RobolectricTestRunner.class)
public class ItemAttachmentJobsTest {
    /**
     * A new adapter is opened for each test in openDb and closed in closeDb.
     */
    DBAdapter db;
    ItemRepository items;
    /**
     * Row id of the "Saw" item created in openDb. Every attachment, scanned field and link in
     * these tests belongs to it.
     */
    long id;

    @Before
    public void openDb() {
        // MyApp.upgraded is static, and some tests in ItemJobsTest set it to true, so it is reset
        // here before each test.
        MyApp.upgraded = false;
        // Both storage permissions are granted before any activity starts, because the tests read
        // and write files under external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The thumbnail and voice folders are created in advance. The photo test waits for a file
        // inside thumbDir.
        new File(MyApp.thumbDir).mkdirs();
        new File(MyApp.voiceDir).mkdirs();
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        items = new ItemRepository(RuntimeEnvironment.getApplication(), db);
        // The last two arguments are the category id and the location id, and -1 means none, as in
        // ItemJobsTest.item.
        id = items.addEntry("Saw", "", 0, -1, -1);
    }

    @After
    public void closeDb() {
        db.close();
    }

    /** A file outside the app, as a gallery or file manager hands it over. */
    static File outsideFile(String name, boolean image) throws Exception {
        // A Download folder under external storage lies outside the app's photo folder. The tests
        // can then tell whether the app copies a picked file or only links to it.
        File dir = new File(MyApp.externalStoragePath, "Download");
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 80×60 bitmap compressed as JPEG at quality 90 gives a real, decodable image for
            // the photo and thumbnail path. A non-image file holds only the five bytes of "hello".
            if (image) Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            else out.write("hello".getBytes());
        }
        return f;
    }

    /** Presses the add-attachment icon and picks a kind from its grid; returns the picker request. */
    static Intent addAttachment(ViewEntry view, int kind) {
        // The icon opens a dialog whose grid gv_01 lists the attachment kinds. The kind is passed
        // as both the position and the id.
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, kind, kind);
        // receiveResult matches a result to its request by this intent, so callers hand the
        // returned intent straight back to it.
        return shadowOf(view).getNextStartedActivityForResult().intent;
    }

    /** Opens the gallery's context menu on the first attachment and picks an entry. */
    static void attachmentMenu(ViewEntry view, int menuId) {
        // The gallery is read after the looper has been idled, so that its first child has been
        // laid out when getChildAt(0) is called.
        Gallery g = (Gallery) view.findViewById(R.id.ga_01);
        idle();
        // The assertion fails the test if no context menu opens for the first attachment.
        assertTrue(g.showContextMenuForChild(g.getChildAt(0)));
        view.onContextItemSelected(new RoboMenuItem(menuId));
        // Runs the tasks the menu handler posted, such as showing its dialog, before the caller
        // inspects latest().
        idle();
    }

    Cursor files() {
        // Returns the file rows whose parent is the test item. Each call opens a new cursor, and
        // the caller must close it.
        return db.queryFilesByParent(DBAdapter.f002Columns, id);
    }

    String storedPath() {
        Cursor c = files();
        assertTrue(c.moveToFirst());
        // Column 2 holds what the tests call the stored path. For a gallery photo it is a name
        // relative to photoDir. For a picked file it is the full outside path. For a task or
        // expense list it is the header id as text.
        String s = c.getString(2);
        c.close();
        return s;
    }

    static void waitFor(File f) throws InterruptedException {
        // Polls every 50 ms, at most 100 times (about 5 s), until f exists, then idles the main
        // looper. It returns quietly on timeout, and the caller's assert reports the failure.
        for (int i = 0; i < 100 && !f.isFile(); i++) Thread.sleep(50);
        idle();
    }

    // ---- 8. attachments ----

    /** A gallery image: copied into the photo folder, thumbnail made, opened, previewed, deleted with its file. */
    @Test
    public void photoFromGalleryIsStoredThumbnailedOpenedAndDeleted() throws Exception {
        File picked = outsideFile("pic.jpg", true);
        ActivityController<ViewEntry> ctl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id)).setup();
        ViewEntry view = ctl.get();
        // Grid position 1 starts an ACTION_PICK request, as the next line asserts.
        Intent req = addAttachment(view, 1);
        assertEquals(Intent.ACTION_PICK, req.getAction());
        shadowOf(view).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Pausing and resuming runs the activity's resume path before the rows and the gallery are
        // read.
        ctl.pause().resume();
        // The stored value is only a file name, resolved against photoDir. The isFile check proves
        // that a copy was made there.
        File stored = new File(MyApp.photoDir, storedPath());
        assertTrue(stored.isFile());
        // A thumbnail is named from the item id, "_" and the stored name. For example, item 1 with
        // stored "pic.jpg" gives thumbDir/1_pic.jpg.
        File thumb = new File(MyApp.thumbDir, id + "_" + stored.getName());
        waitFor(thumb);
        assertTrue(thumb.isFile());
        assertEquals(1, ((Gallery) view.findViewById(R.id.ga_01)).getCount());

        ((Gallery) view.findViewById(R.id.ga_01)).performItemClick(null, 0, 0);
        // Tapping the attachment opens the stored copy, not the outside original, with
        // ACTION_VIEW.
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.fromFile(stored), open.getData());

        // Menu id 41 shows a dialog whose tv_content includes the stored file name. The negative
        // button closes it.
        attachmentMenu(view, 41);
        assertTrue(shown(latest(), R.id.tv_content).contains(stored.getName()));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Menu id 42 followed by the positive button removes the row, the stored copy and its
        // thumbnail.
        attachmentMenu(view, 42);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, files().getCount());
        assertFalse(stored.exists());
        assertFalse(thumb.exists());
    }

    /** A picked file: "Delete link" keeps the file, "Delete all" removes it. */
    @Test
    public void pickedFileDeleteLinkKeepsFileDeleteAllRemovesIt() throws Exception {
        File doc = outsideFile("manual.txt", false);
        ActivityController<ViewEntry> ctl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id)).setup();
        ViewEntry view = ctl.get();
        // The same outside file is attached twice, giving two rows that point to one path.
        for (int i = 0; i < 2; i++) {
            Intent req = addAttachment(view, 5);
            // Kind 5 returns its result as a path in the "mExtrageneralFile" extra, not as a data
            // Uri.
            shadowOf(view).receiveResult(req, Activity.RESULT_OK, new Intent().putExtra("mExtrageneralFile", doc.getPath()));
        }
        ctl.pause().resume();
        // The full outside path is stored, so no copy is made for this kind.
        assertEquals(doc.getPath(), storedPath());
        assertEquals(2, files().getCount());
        attachmentMenu(view, 42);
        // The positive button removes only one of the two rows, and the file stays on disk.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, files().getCount());
        assertTrue(doc.isFile());
        attachmentMenu(view, 42);
        // The neutral button removes the remaining row and deletes the file itself.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(0, files().getCount());
        assertFalse(doc.exists());
    }

    /** A picked file that is not there: refused with a message, nothing stored. */
    @Test
    public void missingPickedFileIsRefused() {
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        Intent req = addAttachment(view, 2);
        // This file is never created, so the returned Uri points at nothing.
        File gone = new File(MyApp.externalStoragePath, "Download/gone.mp4");
        shadowOf(view).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        // The toast ends with the absent file's path, and no row is written.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(gone.getPath()));
        assertEquals(0, files().getCount());
    }

    // ---- 9. scan into a field, web search, sections, shortcut ----

    @Test
    public void scannedCodeGoesIntoTheChosenField() {
        ActivityController<ViewEntry> ctl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id)).setup();
        ViewEntry view = ctl.get();
        // The scanner icon first opens a list of target fields. Position 5 leads to the serial
        // number field, as the toast below confirms.
        view.findViewById(R.id.iv_scanner).performClick();
        pick(5);
        Intent scan = shadowOf(view).getNextStartedActivityForResult().intent;
        // The scanner's answer arrives in the "SCAN_RESULT" extra.
        shadowOf(view).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN-77"));
        assertEquals("Barcode added in Serial number field", ShadowToast.getTextOfLatestToast());
        // The code is already in the database before any pause and resume.
        assertEquals("SN-77", items.loadEntry(id).serial);
        ctl.pause().resume();
        // After resume, the viewer's texts include the scanned code.
        assertTrue(AppStartTest.texts(view).contains("SN-77"));
    }

    @Test
    public void webSearchListsLinksOfTheCodesAndOpensOne() {
        // With no codes on the item, the web-link icon is GONE.
        assertEquals(View.GONE, start(ViewEntry.class, viewIntent(id)).findViewById(R.id.iv_weblink).getVisibility());
        // Writes straight to the item's columns. The dialog below lists text06 as "UPC:…", and
        // text10's value is reached through row 3.
        db.updateRecordColumn("text06", id, "036000291452");
        db.updateRecordColumn("text10", id, "DX18");
        // A new ViewEntry is started because the first one was built before the codes were
        // written.
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        assertEquals(View.VISIBLE, view.findViewById(R.id.iv_weblink).getVisibility());
        view.findViewById(R.id.iv_weblink).performClick();
        ListView links = ItemJobsTest.find(latest().getWindow().getDecorView(), ListView.class);
        // The dialog lists four rows. Row 1 is the UPC link.
        assertEquals(4, links.getCount());
        assertEquals("UPC:036000291452", String.valueOf(links.getAdapter().getItem(1)));
        links.performItemClick(null, 1, 1);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The data string is also the assertion message, so a failure prints the URL that was
        // opened.
        assertTrue(open.getDataString(), open.getDataString().contains("036000291452"));
        view.findViewById(R.id.iv_weblink).performClick();
        ItemJobsTest.find(latest().getWindow().getDecorView(), ListView.class).performItemClick(null, 3, 3);
        assertTrue(shadowOf(view).getNextStartedActivity().getDataString().contains("DX18"));
    }

    @Test
    public void displayOptionsHideAndShowViewerSections() {
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        // Options item 5 opens the list of viewer sections. pick(0) and pick(7) each take effect
        // at once, with no confirm button. They hide the add-attachment icon and the ll_trnx
        // section and store showhide_viewer_elem0 as false.
        view.onOptionsItemSelected(new RoboMenuItem(5));
        pick(0);
        pick(7);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(view).getBoolean("showhide_viewer_elem0", true));
        assertEquals(View.GONE, view.findViewById(R.id.iv_add_attach).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.ll_trnx).getVisibility());
        // A new ViewEntry reads the stored choice and keeps the icon hidden. Picking position 0
        // again shows it.
        ViewEntry again = start(ViewEntry.class, viewIntent(id));
        assertEquals(View.GONE, again.findViewById(R.id.iv_add_attach).getVisibility());
        again.onOptionsItemSelected(new RoboMenuItem(5));
        pick(0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.iv_add_attach).getVisibility());
    }

    @Test
    public void homeScreenShortcutOpensTheItem() {
        ListEntry list = start(ListEntry.class, listIntent(4, -1));
        // Saw is the only item, so it is row 0 of the grid.
        ItemJobsTest.longPress((GridView) list.findViewById(R.id.gv_01), 0);
        // Context item 4 pins a shortcut. Robolectric's ShortcutManager records it, so
        // getPinnedShortcuts can read it back.
        list.onContextItemSelected(new RoboMenuItem(4));
        List<ShortcutInfo> pinned = list.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        assertEquals("Saw", pinned.get(0).getShortLabel().toString());
        // The shortcut's intent on its own is enough to open ViewEntry on Saw.
        ViewEntry view = start(ViewEntry.class, pinned.get(0).getIntent());
        assertEquals("Saw", shown(view, R.id.tv_title01));
    }

    // ---- 10. task / expense lists ----

    @Test
    public void existingTaskListIsAttachedAndOpens() {
        // Creates a task-list header and keeps its id for the checks below.
        long tasks = new TaskHelper(RuntimeEnvironment.getApplication(), db).addHeader("Repairs", System.currentTimeMillis());
        ActivityController<ViewEntry> ctl = Robolectric.buildActivity(ViewEntry.class, viewIntent(id)).setup();
        ViewEntry view = ctl.get();
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 6, 6);
        pick(0);
        ctl.pause().resume();
        // The header id is stored as decimal text in the path column.
        assertEquals("" + tasks, storedPath());
        ((Gallery) view.findViewById(R.id.ga_01)).performItemClick(null, 0, 0);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(ListTaskItem.class.getName(), open.getComponent().getClassName());
        // Tapping the attachment opens ListTaskItem with that header id in "mSelectedHeaderId".
        assertEquals(tasks, open.getLongExtra("mSelectedHeaderId", -1));
    }

    @Test
    public void newExpenseListIsCreatedAttachedAndOpened() {
        ViewEntry view = start(ViewEntry.class, viewIntent(id));
        view.findViewById(R.id.iv_add_attach).performClick();
        ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 7, 7);
        // Grid position 7 leads to a dialog. Its positive button brings up the name dialog with
        // et_01, and the second positive press creates the list.
        press(DialogInterface.BUTTON_POSITIVE);
        typeInDialog(R.id.et_01, "Trip");
        press(DialogInterface.BUTTON_POSITIVE);
        Intent open = shadowOf(view).getNextStartedActivity();
        assertEquals(ListExpnItem.class.getName(), open.getComponent().getClassName());
        long header = open.getLongExtra("mSelectedHeaderId", -1);
        // The id that ListExpnItem was opened with is the one stored as the attachment's path.
        assertEquals("" + header, storedPath());
        // Trip is the only header, so it is first under any sort order. Column 1 of
        // f001NameColumns is its name.
        Cursor c = new ExpenseManager(view, db).queryHeaders(DBAdapter.f001NameColumns, ExpenseManager.headerSortOrders[0]);
        assertTrue(c.moveToFirst());
        assertEquals("Trip", c.getString(1));
        c.close();
    }
}
