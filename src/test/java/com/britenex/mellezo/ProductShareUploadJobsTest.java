package com.britenex.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.britenex.mellezo.mod.productapi.ProdPickr;
import com.britenex.share.mod.api.amazon.AmazonProductApi;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 18: product lookup, sending an item, Blogger and Drive uploads, file and icon pickers. */
@RunWith(RobolectricTestRunner.class)
public class ProductShareUploadJobsTest {
    DBAdapter db;
    ItemRepository items;

    @Before
    public void openDb() {
        MyApp.upgraded = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        for (String d : new String[] {MyApp.cacheDir, MyApp.photoDir, MyApp.thumbDir, MyApp.exportDir}) new File(d).mkdirs();
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        items = new ItemRepository(RuntimeEnvironment.getApplication(), db);
    }

    @After
    public void closeDb() {
        db.close();
    }

    // ---- helpers ----

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(int which) {
        ((AlertDialog) latest()).getButton(which).performClick();
        idle();
    }

    static void pickRow(int position) {
        shadowOf((AlertDialog) latest()).clickOnItem(position);
        idle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks a row of a grid or list as the user does (the adapter's own item id). */
    static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** The extras ViewEntry sends (Navigator.startViewEntry / quick create). */
    static Intent viewIntent(long id, int quickCreate) {
        return new Intent(RuntimeEnvironment.getApplication(), ViewEntry.class)
                .putExtra("mExtraNoteIdArray", (long[]) null).putExtra("mExtraNotePosition", -1)
                .putExtra("mExtraId", id).putExtra("mQuickCreate", quickCreate).putExtra("mExtraTagId", -1L)
                .putExtra("mExtraCatId", -1L).putExtra("mExtraLocId", -1L).putExtra("mExtraMarker", -1)
                .putExtra("mExtraDefaultAction", 0);
    }

    /** Waits for the background lookup: the progress dialog goes when the handler has run. */
    static void waitForLookup(Dialog progress) throws InterruptedException {
        for (int i = 0; i < 400 && progress.isShowing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertFalse("lookup did not end", progress.isShowing());
    }

    /** An Amazon response in the code's cache (cache/<key>.xml). */
    static void cacheResponse(String key, String item) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(MyApp.cacheDir, key + ".xml"))) {
            out.write(("<ItemLookupResponse><Items><Item>" + item + "</Item></Items></ItemLookupResponse>").getBytes("UTF-8"));
        }
    }

    static File image(File f) throws Exception {
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    long newestItem() {
        android.database.Cursor c = db.database.rawQuery("select max(_id) from f001", null);
        c.moveToFirst();
        long id = c.getLong(0);
        c.close();
        return id;
    }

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
        ActivityController<ViewEntry> viewCtl = Robolectric.buildActivity(ViewEntry.class, viewIntent(-1, 9)).setup();
        ViewEntry view = viewCtl.get();
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(view).getNextStartedActivityForResult();
        assertEquals(9, req.requestCode);
        ProdPickr pickr = Robolectric.buildActivity(ProdPickr.class, req.intent).setup().get();

        pickr.findViewById(R.id.bt_type).performClick();
        pickRow(2);
        assertEquals("Amazon ASIN", text(pickr.getWindow().getDecorView(), R.id.bt_type));
        pickr.findViewById(R.id.bt_locale).performClick();
        pickRow(8);
        assertEquals("UK", text(pickr.getWindow().getDecorView(), R.id.bt_locale));
        ((TextView) pickr.findViewById(R.id.et_01)).setText("b0test0000");
        pickr.findViewById(R.id.inc202_bt_01).performClick();
        waitForLookup(latest());

        GridView grid = (GridView) pickr.findViewById(R.id.gv_01);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Torque Wrench", text(grid.getAdapter().getView(0, null, grid), R.id.tv_01));
        clickRow(grid, 0);
        assertTrue(text(latest().getWindow().getDecorView(), R.id.tv_01).contains("ASIN: B0TEST0000"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(pickr.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pickr).getResultCode());
        Intent result = shadowOf(pickr).getResultIntent();
        assertEquals("all", result.getStringArrayExtra("mExtraProductDetail")[0]);

        shadowOf(view).receiveResult(req.intent, Activity.RESULT_OK, result);
        long id = newestItem();
        EntryData d = load(id);
        assertEquals("Torque Wrench", d.title);
        assertEquals("Torque Wrench", d.productTitle);
        assertTrue(d.productDesc.contains("Product group: Tools"));
        assertEquals("B0TEST0000", d.asin);
        assertEquals("036000291452", d.upc);
        assertEquals("TW-3", d.model);
    }

    /** A wrong ISBN is refused; a scanned UPC without cached response ends in the network-error message. */
    @Test
    public void invalidCodeIsRefusedAndUncachedLookupEndsInNetworkError() throws Exception {
        String site = AmazonProductApi.domainSuffixes[0];
        // the request host cannot exist, so no HTTP call can succeed wherever the test runs
        AmazonProductApi.domainSuffixes[0] = "invalid";
        try {
            long id = items.addEntry("Saw", "", 0, -1, -1);
            db.updateRecordDetails(id, "", null, "", "", "12345", "", "");
            ViewEntry view = Robolectric.buildActivity(ViewEntry.class, viewIntent(id, -1)).setup().get();
            view.findViewById(R.id.iv_add_attach).performClick();
            ((GridView) latest().findViewById(R.id.gv_01)).performItemClick(null, 9, 9);
            Intent req = shadowOf(view).getNextStartedActivityForResult().intent;
            assertEquals("12345", req.getStringExtra("mExtraIsbn"));
            ProdPickr pickr = Robolectric.buildActivity(ProdPickr.class, req).setup().get();
            assertEquals("Books (ISBN)", text(pickr.getWindow().getDecorView(), R.id.bt_type));
            pickr.findViewById(R.id.inc202_bt_01).performClick();
            idle();
            assertTrue(text(latest().getWindow().getDecorView(), R.id.tv_01).contains("Wrong ISBN code"));
            press(DialogInterface.BUTTON_NEGATIVE);

            new File(MyApp.cacheDir, "AMZN_0_UPC_036000291452.xml").delete();
            pickr.findViewById(R.id.iv_03).performClick();
            Intent scan = shadowOf(pickr).getNextStartedActivityForResult().intent;
            assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
            shadowOf(pickr).receiveResult(scan, Activity.RESULT_OK,
                    new Intent().putExtra("SCAN_RESULT", "036000291452").putExtra("SCAN_RESULT_FORMAT", "UPC_A"));
            waitForLookup(latest());
            assertEquals(0, ((GridView) pickr.findViewById(R.id.gv_01)).getAdapter().getCount());
            assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Cannot connect to server"));
        } finally {
            AmazonProductApi.domainSuffixes[0] = site;
        }
    }
}
