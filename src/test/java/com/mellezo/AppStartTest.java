/*
 * Starts the app under Robolectric from its launcher entry and reads what the resulting screen
 * shows, as plain text. startFromLauncher grants storage permissions, resolves the one
 * MAIN/LAUNCHER activity and sets it up. It then sets up whatever activity that first screen
 * started. texts and collect walk the visible view tree, reading list rows through their adapters.
 * The tests check that a plain start lands on ListTop and creates MyApp's photo, backup and export
 * folders. They also check that data written through DBAdapter shows on the home screen under two
 * display settings.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app the way Android does: the launcher entry of the manifest, then the screen it hands on to. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Resolves MAIN/LAUNCHER from the manifest, runs it, and follows it to the screen it opens. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Activity startFromLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // targetSdk 22: storage permissions are granted at install
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one launcher activity must match; with a second MAIN/LAUNCHER entry the choice
        // would be ambiguous, so this fails instead.
        assertEquals(1, launchers.size());
        Class gate = Class.forName(launchers.get(0).activityInfo.name);
        // setup() runs the activity through create, start, resume and visible, so the gate
        // screen's start-up code has already run and recorded the activity it started.
        Activity gateScreen = (Activity) Robolectric.buildActivity(gate, main).setup().get();
        // If the gate screen started nothing, this is null and the next line throws a
        // NullPointerException.
        Intent next = shadowOf(gateScreen).getNextStartedActivity();
        Class home = Class.forName(next.getComponent().getClassName());
        // The home screen is built with the gate's own intent, so any extras the gate put on it
        // reach the home screen's onCreate.
        return (Activity) Robolectric.buildActivity(home, next).setup().get();
    }

    /** What a screen shows: its title, then every text of its views, rows of lists included. */
    public static List<String> texts(Activity screen) {
        List<String> out = new ArrayList<>();
        out.add("title: " + screen.getTitle());
        collect(screen.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden or gone view is skipped together with its whole subtree, so only visible text
        // is collected.
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so a blank label adds no line.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        // Adapter views are read through their adapters rather than their child views, so every
        // row up to getCount is included, even rows never laid out. The else-if below keeps the
        // list's own children from being walked a second time.
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Each row view is made fresh with a null convertView; with no adapter set, the list
            // adds nothing.
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
                collect(list.getAdapter().getView(i, null, list), out);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void newInstallOpensHomeScreenAndMakesDataFolders() throws Exception {
        Activity home = startFromLauncher();
        // The printout only helps when reading test output; none of the assertions depend on it.
        for (String line : texts(home)) System.out.println(line);

        assertTrue(home instanceof ListTop);
        // The test itself creates no folder, so these checks pass only if starting the app creates
        // all three.
        assertTrue(new File(MyApp.photoDir).isDirectory());
        assertTrue(new File(MyApp.backupDir).isDirectory());
        assertTrue(new File(MyApp.exportDir).isDirectory());
    }

    @Test
    public void homeScreenListsCategoryAndItemMadeByTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DBAdapter db = new DBAdapter(app);
        db.open();
        // The id returned for the new label becomes the fourth argument of addEntry, which links
        // Hammer to Tools.
        long tools = new LabelOperations(app, db).insertLabel(1, "Tools", 0);
        new ItemRepository(app, db).addEntry("Hammer", "claw", 0, tools, 0);
        // The adapter is closed before the app starts, leaving the database to the screens.
        db.close();
        // Writes to the default preferences file (package name plus "_preferences", private mode).
        // commit is synchronous, so the value is stored before the next start reads it. Display
        // type 1 is expected to list the category, and type 3 the item.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("main_display_type", 1).commit();

        assertTrue(texts(startFromLauncher()).toString().contains("Tools"));
        // A second start from the launcher rereads the changed setting, so the same data is
        // checked under the other display type.
        app.getSharedPreferences(app.getPackageName() + "_preferences", 0).edit().putInt("main_display_type", 3).commit();
        assertTrue(texts(startFromLauncher()).toString().contains("Hammer"));
    }
}
