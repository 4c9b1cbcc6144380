/*
 * Robolectric tests for the category and location browser ListCatLoc, opened through the home
 * screen's shortcuts. They reuse the database, dialog and row helpers statically imported from
 * ItemListJobsTest, plus its instance for opening and closing the database. Each test starts from
 * the small tree built in tree(). Tests check both what the grid shows and the stored rows,
 * through db.countRows on table l001 and count on items. The cases cover walking the tree,
 * creating, renaming, moving, merging and deleting labels, item context menu actions, the
 * selection bar, kept sort options, and refused actions.
 */
package com.mellezo;

import static com.mellezo.ItemListJobsTest.choose;
import static com.mellezo.ItemListJobsTest.clickRow;
import static com.mellezo.ItemListJobsTest.contextMenu;
import static com.mellezo.ItemListJobsTest.count;
import static com.mellezo.ItemListJobsTest.db;
import static com.mellezo.ItemListJobsTest.dialog;
import static com.mellezo.ItemListJobsTest.follow;
import static com.mellezo.ItemListJobsTest.idle;
import static com.mellezo.ItemListJobsTest.item;
import static com.mellezo.ItemListJobsTest.items;
import static com.mellezo.ItemListJobsTest.labelName;
import static com.mellezo.ItemListJobsTest.labels;
import static com.mellezo.ItemListJobsTest.press;
import static com.mellezo.ItemListJobsTest.prefs;
import static com.mellezo.ItemListJobsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellezo.data.MyApp;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The category/location browser ListCatLoc. */
@RunWith(RobolectricTestRunner.class)
public class CatLocJobsTest {

    /**
     * Only openDb and closeDb need this instance; the other helpers are static.
     */
    final ItemListJobsTest base = new ItemListJobsTest();
    /**
     * Row ids from the inserts in tree(), used in the SQL conditions of the assertions.
     */
    long tools, hand, garden, hammer, chisel, rope;

    /** Tools > Hand tools, Garden; Hammer in Tools, Chisel in Hand tools, Rope without category (the app stores -1). */
    @Before
    public void tree() {
        // The database must be open before the labels and items below are inserted.
        base.openDb();
        // insertLabel takes the kind (1 is category), the name and the parent id, where 0 means
        // root level.
        tools = labels.insertLabel(1, "Tools", 0);
        hand = labels.insertLabel(1, "Hand tools", tools);
        garden = labels.insertLabel(1, "Garden", 0);
        // The last two arguments are quantity and price: Hammer holds 2 at 10 and Chisel 1 at 4,
        // which the Tools totals rely on.
        hammer = item("Hammer", "claw", 3, tools, 0, 2, 10);
        chisel = item("Chisel", "sharp", 5, hand, 0, 1, 4);
        // Category 0 makes Rope the only item without a category, so the root header shows 1.
        rope = item("Rope", "long", 3, 0, 0, 1, 1);
    }

    @After
    public void close() {
        // Closing after each test keeps one test's rows out of the next.
        base.closeDb();
    }

    /** The browser as the home screen's shortcut opens it (1 categories, 3 locations). */
    static ListCatLoc open(int shortcut) {
        // The shortcut starts the browser from ListTop, and follow builds the activity that was
        // started.
        ListTop home = (ListTop) ItemListJobsTest.launcherHome();
        home.launchAction(shortcut);
        return follow(home);
    }

    static GridView items(ListCatLoc c) {
        return c.findViewById(R.id.gv_01);
    }

    static String header(ListCatLoc c) {
        return ((TextView) c.findViewById(R.id.tv_label)).getText().toString();
    }

    static String str(int id) {
        return ItemListJobsTest.app.getString(id);
    }

    @Test
    public void walkDownAndBackUpTheTreeAndOpenItems() {
        // Marker features are turned on before opening, so the browser shows the marker chips
        // checked below.
        MyApp.upgraded = true;
        ListCatLoc c = open(1);
        assertEquals("Categories & Items", c.getTitle().toString());
        // At the root, subcategories are listed by name and Rope is only counted in the header.
        assertEquals(Arrays.asList("Garden", "Tools"), rows(items(c)));
        assertTrue(header(c), header(c).contains("items without Category: 1"));

        clickRow(items(c), "Tools");
        assertEquals("/Tools", header(c));
        // Subcategories come before items, so Hand tools precedes Hammer.
        assertEquals(Arrays.asList("Hand tools", "Hammer"), rows(items(c)));
        // The Tools subtree holds Hammer and Chisel: count 2, quantity 2 + 1 = 3, amount 2 × 10 +
        // 1 × 4 = 24.
        assertEquals("count 2    quantity  3    amount  24", ((TextView) c.findViewById(R.id.tv_instr)).getText().toString());
        clickRow(items(c), "Hand tools");
        assertEquals("/Tools/Hand tools", header(c));
        assertEquals(Arrays.asList("Chisel"), rows(items(c)));
        // Back climbs one level instead of closing the browser, until the root is reached.
        c.onBackPressed();
        assertEquals("/Tools", header(c));
        assertEquals(Arrays.asList("Hand tools", "Hammer"), rows(items(c)));

        // marker chips of the subtree: one per marker, each opens the items with it
        ViewGroup chips = c.findViewById(R.id.ll_group);
        assertEquals(2, chips.getChildCount());
        // The second chip opens an entry list that holds only Chisel.
        chips.getChildAt(1).performClick();
        assertEquals(Arrays.asList("Chisel"), rows(ItemListJobsTest.grid(follow(c))));

        clickRow(items(c), "Hammer");
        // An item row opens ViewEntry with the item id in mExtraId.
        Intent view = shadowOf(c).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), view.getComponent().getClassName());
        assertEquals(hammer, view.getLongExtra("mExtraId", -1));

        c.onBackPressed();
        assertEquals(Arrays.asList("Garden", "Tools"), rows(items(c)));
        // the root header opens the items without category
        c.findViewById(R.id.tv_label).performClick();
        ListEntry without = follow(c);
        assertEquals(Arrays.asList("Rope"), rows(ItemListJobsTest.grid(without)));
        c.onBackPressed();
        // Back at root level finishes the activity.
        assertTrue(c.isFinishing());
    }

    @Test
    public void newChildRenameAndDeleteTheSubtree() {
        // Files sits under Hand tools and holds File, so deleting Hand tools later must remove two
        // levels of labels and their items.
        long file = item("File", "", 0, labels.insertLabel(1, "Files", hand), 0, 1, 1);
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");

        // Menu item 1 adds a child to the node shown, here Tools.
        shadowOf(c).clickMenuItem(1);
        AlertDialog d = dialog();
        assertEquals("", ((EditText) d.findViewById(R.id.et_01)).getText().toString());
        ((EditText) d.findViewById(R.id.et_01)).setText("Power tools");
        press(d, DialogInterface.BUTTON_POSITIVE);
        // In l001, text01 holds the name, inte01 the kind and inte03 the parent id.
        assertEquals(1, db.countRows("l001", "text01='Power tools' AND inte01=1 AND inte03=" + tools));
        // The new child sorts among the subcategories, ahead of the item Hammer.
        assertEquals(Arrays.asList("Hand tools", "Power tools", "Hammer"), rows(items(c)));

        contextMenu(items(c), "Power tools", str(R.string.share_rename));
        d = dialog();
        EditText name = d.findViewById(R.id.et_01);
        assertEquals("Power tools", name.getText().toString());
        name.setText("Power");
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Hand tools", "Power", "Hammer"), rows(items(c)));

        contextMenu(items(c), "Hand tools", str(R.string.share_delete));
        d = dialog();
        String message = shadowOf(d).getMessage().toString();
        // The confirmation counts the whole subtree: Hand tools and Files, and the items Chisel
        // and File.
        assertTrue(message, message.contains("Selected Categories: 2\nHand tools, Files"));
        assertTrue(message, message.contains("Selected inventory items: 2"));
        press(d, DialogInterface.BUTTON_POSITIVE);
        // Both labels of the subtree are gone, and so are the two items beneath them.
        assertEquals(0, db.countRows("l001", "_id IN (" + hand + ")") + db.countRows("l001", "text01='Files'"));
        assertEquals(0, count("_id IN (" + chisel + "," + file + ")"));
        assertEquals(Arrays.asList("Power", "Hammer"), rows(items(c)));

        // the item rows name their category by its new name
        c.onBackPressed();
        contextMenu(items(c), "Tools", str(R.string.share_rename));
        d = dialog();
        ((EditText) d.findViewById(R.id.et_01)).setText("Tool kit");
        press(d, DialogInterface.BUTTON_POSITIVE);
        clickRow(items(c), "Tool kit");
        shadowOf(c).clickMenuItem(0);
        GridView selectable = c.findViewById(R.id.gv_02);
        View hammerRow = selectable.getAdapter().getView(0, null, selectable);
        assertEquals("Tool kit", ((TextView) hammerRow.findViewById(R.id.tv_01)).getText().toString());
    }

    @Test
    public void moveMergeAndDefaultMarkerOfALabel() {
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");
        contextMenu(items(c), "Hand tools", str(R.string.share_move));
        // Moving to root sets the parent column inte03 to 0; Chisel keeps Hand tools as its
        // category in inte04.
        press(choose("\u2022 Root level"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.countRows("l001", "_id=" + hand + " AND inte03<>0"));
        assertEquals(Arrays.asList("Hammer"), rows(items(c)));
        assertEquals(1, count("_id=" + chisel + " AND inte04=" + hand));

        // merge Tools into Garden (the handler takes menu id 3)
        c.onBackPressed();
        contextMenu(items(c), "Tools", str(R.string.share_move));
        ShadowDialog.getLatestDialog().dismiss();
        c.onContextItemSelected(new RoboMenuItem(3));
        press(choose("Garden"), DialogInterface.BUTTON_POSITIVE);
        // Merging deletes the Tools row and moves Hammer to Garden; Hand tools is already at root,
        // so the root shows Garden and Hand tools.
        assertEquals(0, db.countRows("l001", "_id=" + tools));
        assertEquals(1, count("_id=" + hammer + " AND inte04=" + garden));
        assertEquals(Arrays.asList("Garden", "Hand tools"), rows(items(c)));

        // locations merge the same way
        long shed = labels.insertLabel(2, "Shed", 0);
        long attic = labels.insertLabel(2, "Attic", 0);
        items.updateTag(rope, shed);
        // Shortcut 3 opens the browser on locations.
        ListCatLoc l = open(3);
        assertEquals("Locations & Items", l.getTitle().toString());
        contextMenu(items(l), "Shed", str(R.string.share_move));
        ShadowDialog.getLatestDialog().dismiss();
        l.onContextItemSelected(new RoboMenuItem(3));
        press(choose("Attic"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, db.countRows("l001", "_id=" + shed));
        assertEquals(1, count("_id=" + rope + " AND inte06=" + attic));

        // default marker of a label (marker features on)
        MyApp.upgraded = true;
        contextMenu(items(c), "Garden", "Add default marker");
        Dialog icons = ShadowDialog.getLatestDialog();
        GridView grid = icons.findViewById(R.id.gv_01);
        grid.performItemClick(null, 1, grid.getAdapter().getItemId(1));
        idle();
        assertEquals(1, db.countRows("l001", "_id=" + garden + " AND inte02=46"));
    }

    @Test
    public void newItemInTheCurrentNodeAndReportOfTheSubtree() {
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");
        // Menu item 2 offers a kinds grid; the first kind starts ViewEntry for a new item (id -1)
        // in the current category.
        shadowOf(c).clickMenuItem(2);
        GridView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.gv_01);
        kinds.performItemClick(null, 0, 0);
        Intent create = shadowOf(c).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), create.getComponent().getClassName());
        assertEquals(-1L, create.getLongExtra("mExtraId", 0));
        assertEquals(tools, create.getLongExtra("mExtraCatId", 0));

        // Menu item 3 starts ListReport, with a selection whose IN list covers Tools and its child
        // Hand tools.
        shadowOf(c).clickMenuItem(3);
        Intent report = shadowOf(c).getNextStartedActivity();
        assertEquals(ListReport.class.getName(), report.getComponent().getClassName());
        assertEquals(3, report.getIntExtra("mExtraRequestType", -1));
        assertTrue(report.getStringExtra("mExtraSearchSelStr").endsWith("inte04 IN (" + tools + "," + hand + ")"));
        // Building the report shows both subtree items and leaves out Rope, which has no category.
        String shown = AppStartTest.texts(Robolectric.buildActivity(ListReport.class, report).setup().get()).toString();
        assertTrue(shown, shown.contains("Hammer") && shown.contains("Chisel") && !shown.contains("Rope"));
    }

    @Test
    public void itemContextMenuEditsPricesDuplicatesAndSetsLabels() {
        long shed = labels.insertLabel(2, "Shed", 0);
        long red = labels.insertLabel(0, "Red", 0);
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");

        contextMenu(items(c), "Hammer", str(R.string.share_edit));
        Intent edit = shadowOf(c).getNextStartedActivity();
        assertEquals(EditEntry.class.getName(), edit.getComponent().getClassName());
        assertEquals(hammer, edit.getLongExtra("mExtraId", -1));

        // The price field is pre-filled from Hammer's price 10, shown as "10.0".
        contextMenu(items(c), "Hammer", "Update price & quantity");
        AlertDialog d = dialog();
        assertEquals("10.0", ((EditText) d.findViewById(R.id.et_01)).getText().toString());
        ((EditText) d.findViewById(R.id.et_01)).setText("12.5");
        ((EditText) d.findViewById(R.id.et_02)).setText("7");
        ((EditText) d.findViewById(R.id.et_03)).setText("8");
        // The three fields land in real01, inte05 and real02.
        press(d, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("_id=" + hammer + " AND real01=12.5 AND inte05=7 AND real02=8"));

        contextMenu(items(c), "Hammer", str(R.string.share_duplicate));
        // The copy keeps the category and the new price, and its new id is above Rope's, the last
        // id inserted in tree().
        assertEquals(1, count("text01='Hammer-Copy' AND inte04=" + tools + " AND real01=12.5"));
        Intent copy = shadowOf(c).getNextStartedActivity();
        assertEquals(ViewEntry.class.getName(), copy.getComponent().getClassName());
        assertTrue(copy.getLongExtra("mExtraId", -1) > rope);

        contextMenu(items(c), "Hammer", str(R.string.share_reminder));
        assertEquals(hammer, shadowOf(c).getNextStartedActivity().getLongExtra("mExtraId", -1));
        contextMenu(items(c), "Hammer", str(R.string.share_home_screen_shortcut));
        assertEquals("Shortcut created: Hammer", ShadowToast.getTextOfLatestToast());

        contextMenu(items(c), "Hammer", "Update tag");
        press(choose("Red"), DialogInterface.BUTTON_POSITIVE);
        // The tag picked is read back through getCategoryIds as the only id.
        assertEquals(Arrays.asList(red), items.getCategoryIds(hammer));
        contextMenu(items(c), "Hammer", "Update location");
        press(choose("Shed"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("_id=" + hammer + " AND inte06=" + shed));
        contextMenu(items(c), "Hammer", "Update category");
        press(choose("Garden"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, count("_id=" + hammer + " AND inte04=" + garden));

        // Pausing and resuming reloads the grid; Hammer has moved to Garden, so Tools shows Hand
        // tools and Hammer-Copy until the copy is deleted.
        c.onPause();
        c.onResume();
        contextMenu(items(c), "Hammer-Copy", str(R.string.share_delete));
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("text01='Hammer-Copy'"));
        assertEquals(Arrays.asList("Hand tools"), rows(items(c)));
    }

    @Test
    public void selectionBarSetsLocationForAllAndDeletesSelected() {
        long shed = labels.insertLabel(2, "Shed", 0);
        item("Saw", "", 0, tools, 0, 1, 1);
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");
        // Menu item 0 swaps in the selection grid gv_02, which lists only items, and hides the
        // normal grid.
        shadowOf(c).clickMenuItem(0);
        GridView selectable = c.findViewById(R.id.gv_02);
        View bar = c.findViewById(R.id.ll_sb);
        assertEquals(View.GONE, items(c).getVisibility());
        assertEquals(Arrays.asList("Hammer", "Saw"), rows(selectable));
        // Clicking the counter selects every row, shown as "2 / 2".
        bar.findViewById(R.id.tv_01).performClick();
        assertEquals("2 / 2", ((TextView) bar.findViewById(R.id.tv_01)).getText().toString());
        // Choosing a location for the selection sets it on both items and returns to the normal
        // grid.
        bar.findViewById(R.id.iv_05).performClick();
        press(choose("Shed"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, count("inte04=" + tools + " AND inte06=" + shed));
        assertEquals(View.VISIBLE, items(c).getVisibility());

        shadowOf(c).clickMenuItem(0);
        clickRow(selectable, "Saw");
        // This time only Saw is selected before the delete button is pressed.
        bar.findViewById(R.id.iv_02).performClick();
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, count("text01='Saw'"));
        assertEquals(Arrays.asList("Hand tools", "Hammer"), rows(items(c)));
    }

    @Test
    public void displayAndSortOptionsAreKept() {
        item("Axe", "", 0, tools, 0, 1, 50);
        ListCatLoc c = open(1);
        clickRow(items(c), "Tools");
        // By default items sort by name, so Axe comes before Hammer.
        assertEquals(Arrays.asList("Hand tools", "Axe", "Hammer"), rows(items(c)));
        shadowOf(c).clickMenuItem(31);
        choose("Price (Ascending)");
        // By price ascending, Hammer (10) comes before Axe (50); the subcategory stays first.
        assertEquals(Arrays.asList("Hand tools", "Hammer", "Axe"), rows(items(c)));
        shadowOf(c).clickMenuItem(32);
        choose("with One-line note");
        // Both choices are stored in preferences, so a browser opened afresh sorts the same way.
        assertEquals(4, prefs.getInt("key_listlblent_sort_order", -1));
        assertEquals(1, prefs.getInt("key_listlblent_detail_level", -1));
        ListCatLoc again = open(1);
        clickRow(items(again), "Tools");
        assertEquals(Arrays.asList("Hand tools", "Hammer", "Axe"), rows(items(again)));
    }

    @Test
    public void harmlessMistakesAreRefused() {
        ListCatLoc c = open(1);
        // a label cannot move below itself
        contextMenu(items(c), "Tools", str(R.string.share_move));
        // The ".. Hand tools" entry is a child of Tools, so the move is refused and the parent
        // column stays 0.
        press(choose(".. Hand tools"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Cannot move to itself or its child node", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.countRows("l001", "_id=" + tools + " AND inte03=0"));
        // nothing to report in an empty category
        clickRow(items(c), "Garden");
        shadowOf(c).clickMenuItem(3);
        // Garden has no items, so the report is refused.
        assertEquals("Nothing to report", ShadowToast.getTextOfLatestToast());
        // bulk delete without a selection
        shadowOf(c).clickMenuItem(0);
        // Deleting with nothing selected gives a toast; back then leaves selection mode but stays
        // at /Garden, with the label untouched.
        c.findViewById(R.id.ll_sb).findViewById(R.id.iv_02).performClick();
        assertEquals("No entry selected", ShadowToast.getTextOfLatestToast());
        c.onBackPressed();
        assertEquals("/Garden", header(c));
        assertNotNull(labelName(garden));
    }
}
