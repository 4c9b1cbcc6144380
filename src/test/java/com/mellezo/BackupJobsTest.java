/*
 * Drives the backup features end to end under Robolectric, opening each screen through the Intent
 * that its settings preference sends rather than by class. Tests seed the database with
 * ItemRepository, LabelOperations or raw SQL, then press buttons. settle and pressOk let worker
 * threads and dialog listeners finish. The tests then compare table rows, archive entries, dialog
 * and toast texts, and the backup log file. Files live under MyApp.backupDir and
 * BackupManager.demoBackupDir, and the data persists across the steps of a test, so tests first
 * clear the rows, files or log they later compare.
 */
package com.mellezo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.mellezo.mod.backup.BackupService10;
import com.britenex.share.mod.api.dropbox.DropboxSync;
import com.britenex.share.utils.FileLogger;
import com.britenex.share.utils.ViewLogfile;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Local backup and restore, Lite/Demo transfer, scheduled backup, Dropbox screens, backup log. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {

    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // Runs before each test. The backup folder is created here because backupNow lists it and
        // fakeArchive writes into it, and neither creates it. Without it, listFiles would return
        // null.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        new File(MyApp.backupDir).mkdirs();
    }

    // ---- helpers ----

    /** The Intent the settings screen sends for a preference (its own intent, or what its click listener starts). */
    Intent fromSettings(String key) {
        // A new settings activity is built on every call. Its fragment sits in R.id.fl_settings,
        // and an unknown key gives a null preference that fails on the next line.
        MyPref settings = Robolectric.buildActivity(MyPref.class).setup().get();
        SettingsFragment fragment = (SettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fl_settings);
        Preference pref = fragment.findPreference(key);
        // A preference with a declared intent is returned as it is, without clicking. Other
        // preferences are clicked, and the activity their listener started is read back, which is
        // null if the listener started nothing.
        if (pref.getIntent() != null) return pref.getIntent();
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        return shadowOf(settings).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> ActivityController<T> start(String key) throws Exception {
        Intent intent = fromSettings(key);
        // The screen class comes from the intent's component, so an intent with no component fails
        // here with a NullPointerException.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // The screen is built with that same intent. This lets two keys that lead to the same
        // class, such as prf_backup_restore and prf_data_transfer_demo, open it with their own
        // intents.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    <T extends Activity> T open(String key) throws Exception {
        // The explicit type lets callers assign the result to the screen class they expect; a
        // wrong type fails with a ClassCastException at the assignment.
        return this.<T>start(key).get();
    }

    /** Waits for the app's worker threads, then runs what they posted to the main thread. */
    static void settle() throws InterruptedException {
        // Three rounds cover chained work. A worker posts to the main looper, that posted task may
        // start another worker, and the next round waits for it.
        for (int round = 0; round < 3; round++) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Only threads whose class lies under com.mellezo, or that are named
                // BackupService, are joined, each for at most 20 seconds. A thread still running
                // after that is left running and the loop goes on. Joining a finished thread
                // returns at once.
                if (t.getClass().getName().startsWith("com.mellezo") || t.getName().equals("BackupService")) t.join(20000);
            }
            // idle runs every task posted to the main looper so far, which is where results reach
            // toasts, dialogs and lists.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Presses the positive button of the dialog on screen (its listener runs through the main looper). */
    static void pressOk() {
        // Acts on whichever alert dialog was shown last; with no dialog shown, this throws a
        // NullPointerException.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> items(String sql) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        List<String> out = new ArrayList<>();
        // Each call opens its own connection and closes it after reading, through the adapter's
        // database field.
        Cursor c = db.database.rawQuery(sql, null);
        while (c.moveToNext()) {
            StringBuilder row = new StringBuilder();
            // Each row becomes its column values joined by "|", so text01 Hammer and text02 claw
            // give "Hammer|claw". A NULL column appears as the text "null", because append writes
            // a null String that way.
            for (int i = 0; i < c.getColumnCount(); i++) row.append(i == 0 ? "" : "|").append(c.getString(i));
            out.add(row.toString());
        }
        c.close();
        db.close();
        return out;
    }

    static void sql(String... statements) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // Statements run in the given order on one connection, which is opened and closed per
        // call.
        for (String s : statements) db.database.execSQL(s);
        db.close();
    }

    static long addItem(String title, String note) {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication());
        db.open();
        // The three numeric arguments are all 0. The fourth is the one AppStartTest fills with a
        // label id, so these items carry none. The returned row id lets a test delete this item
        // later.
        long id = new ItemRepository(RuntimeEnvironment.getApplication(), db).addEntry(title, note, 0, 0, 0);
        db.close();
        return id;
    }

    static List<String> zipEntries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        // Only entry names are collected, in archive order; entry contents are not read.
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) names.add(e.getName());
        in.close();
        return names;
    }

    /** A .msz holding one file with the given name and content, in the given folder. */
    static File fakeArchive(String folder, String entry, String content) throws Exception {
        // The content file is written into the backup folder and deleted after compressing, so
        // only the archive remains. Its entry carries the given name, because compressFiles keeps
        // bare file names.
        File file = new File(MyApp.backupDir, entry);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        // The archive name is fixed, so tests delete each fake before making another in the same
        // folder.
        File archive = new File(folder, "20200101_000000_U.msz");
        new File(folder).mkdirs();
        assertTrue(ZipUtils.compressFiles(archive, new String[] {file.getAbsolutePath()}));
        file.delete();
        return archive;
    }

    static String read(File f) throws Exception {
        // A missing file reads as an empty string, so a deleted log and an emptied log compare
        // equal.
        return f.isFile() ? new String(Files.readAllBytes(f.toPath()), "UTF-8") : "";
    }

    /** Presses "Backup now" and returns the archive it wrote. */
    static File backupNow(PrefBackupLocal11 screen) throws Exception {
        screen.findViewById(R.id.bt_01).performClick();
        settle();
        // Picks the .msz with the latest modification time. With >=, a later-listed file wins a
        // tie. The result is null when the folder holds no archive.
        File newest = null;
        for (File f : new File(MyApp.backupDir).listFiles()) {
            if (f.getName().endsWith(".msz") && (newest == null || f.lastModified() >= newest.lastModified())) newest = f;
        }
        return newest;
    }

    /** Taps the listed archive and confirms the restore. */
    static AlertDialog restore(PrefBackupLocal11 screen, String name) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.lv_01);
        int row = -1;
        // The last row whose text ends with the name wins. Matching by suffix lets rows carry a
        // prefix, such as "BarcodeExpDemo: " on the transfer screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().endsWith(name)) row = i;
        }
        assertTrue("listed: " + name, row >= 0);
        // A null view still reaches the list's item listener with the row position and id, which
        // opens the confirmation that pressOk accepts.
        list.performItemClick(null, row, row);
        pressOk();
        settle();
        // After the restore's workers finish, the last dialog shown holds its result or its error
        // message.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    // ---- 1. local backup now ----

    @Test
    public void backupNowWritesArchiveShowsResultAndLogs() throws Exception {
        addItem("Hammer", "claw");
        File log = new File(BackupManager.logFilePath);
        // The log is deleted first, so the check at the end sees only this run's lines.
        log.delete();
        PrefBackupLocal11 screen = open("prf_backup_restore");

        File archive = backupNow(screen);

        assertNotNull(archive);
        // The stem is the 15 characters before "_U.msz", shaped like 20200102_000000. The
        // archive's .inf, .data and .xml entries must share that same stem.
        String date = archive.getName().substring(0, 15);
        assertEquals(date + "_U.msz", archive.getName());
        List<String> entries = zipEntries(archive);
        assertTrue(entries.toString(), entries.contains(date + ".inf") && entries.contains(date + ".data") && entries.contains(date + ".xml"));
        assertEquals("Backup file created", ShadowToast.getTextOfLatestToast());
        // The new archive's name shows among the screen texts, so its list was refreshed after the
        // backup.
        assertTrue(AppStartTest.texts(screen).contains(archive.getName()));
        assertTrue(read(log).contains("Backup file created"));
    }

    // ---- 2. local restore (binary copy; xml dump: see 3) ----

    @Test
    public void restoreBringsBackExactlyTheBackedUpItems() throws Exception {
        // f001 is cleared so the snapshot holds only the two items added here.
        sql("delete from f001");
        addItem("Hammer", "claw");
        long saw = addItem("Saw", "hand");
        // These columns are set by raw SQL, and select * compares every column, so the restore
        // must bring back whole rows, not just titles and notes.
        sql("update f001 set inte02=7, text13='extra' where text01='Hammer'");
        List<String> saved = items("select * from f001 order by _id");
        PrefBackupLocal11 screen = open("prf_backup_restore");
        File archive = backupNow(screen);

        // After the backup, Hammer is edited, Saw is deleted and Drill is added; the lists match
        // only if the restore undoes all three.
        sql("update f001 set text02='changed', inte02=1 where text01='Hammer'", "delete from f001 where _id=" + saw);
        addItem("Drill", "new");

        AlertDialog done = restore(screen, archive.getName());

        assertEquals(saved, items("select * from f001 order by _id"));
        assertEquals(app.getString(R.string.share_m_backup_restart_message), shadowOf(done).getMessage().toString());
        assertTrue(read(new File(BackupManager.logFilePath)).contains("Restore completed"));
    }

    @Test
    public void fileThatIsNoBackupIsRefusedAndDataStays() throws Exception {
        sql("delete from f001");
        addItem("Hammer", "claw");
        // a .msz whose database image has no SQLite signature
        File fake = fakeArchive(MyApp.backupDir, "20200101_000000.data", "hello world");
        PrefBackupLocal11 screen = open("prf_backup_restore");

        AlertDialog error = restore(screen, fake.getName());

        // The restore ends with error 201, and Hammer/claw is still the only row, so the database
        // was left as it was.
        assertTrue(shadowOf(error).getMessage().toString(), shadowOf(error).getMessage().toString().contains("201. Source is not right backup file"));
        assertEquals("[Hammer|claw]", items("select text01, text02 from f001").toString());
        fake.delete();
    }

    // ---- 3. transfer from the Lite / Demo app (xml dump) ----

    @Test
    public void transferFromDemoRestoresItsXmlDump() throws Exception {
        // Items and labels are both cleared, so each snapshot holds only what this test adds.
        sql("delete from f001", "delete from l001");
        addItem("Hammer", "claw");
        // The title and note contain &, <, >, ' and ", which the XML dump has to escape and read
        // back unchanged.
        addItem("Nuts & Bolts <M6>", "it's \"small\"");
        sql("update f001 set inte02=7, real01=2.5, text11='012345678905', text18='custom' where text01='Hammer'");
        DBAdapter db = new DBAdapter(app);
        db.open();
        new LabelOperations(app, db).insertLabel(1, "Tools", 0);
        db.close();
        // Only these columns are compared, unlike the binary restore's select *, so other f001
        // columns go unchecked after an XML transfer.
        String f001 = "select _id,text01,text02,inte01,inte02,inte04,inte05,inte06,real01,real02,text11,text18 from f001 order by _id";
        List<String> saved = items(f001), savedLabels = items("select * from l001 order by _id");
        File archive = backupNow(open("prf_backup_restore"));
        File demo = new File(BackupManager.demoBackupDir, archive.getName());
        demo.getParentFile().mkdirs();
        // renameTo returns false rather than throwing, so the assertion catches an archive left in
        // place.
        assertTrue(archive.renameTo(demo));
        sql("delete from f001");
        addItem("Drill", "new");

        PrefBackupLocal11 screen = open("prf_data_transfer_demo");
        // Rows on the transfer screen carry the prefix "BarcodeExpDemo: " before the archive name.
        assertTrue(AppStartTest.texts(screen).contains("BarcodeExpDemo: " + demo.getName()));
        AlertDialog done = restore(screen, demo.getName());

        assertEquals(app.getString(R.string.share_m_backup_restart_message), shadowOf(done).getMessage().toString());
        assertEquals(saved, items(f001));
        assertEquals(savedLabels, items("select * from l001 order by _id"));
        assertTrue(demo.isFile());
        // The transfer leaves the archive in the demo folder and leaves no copy of it in the
        // backup folder.
        assertFalse(new File(MyApp.backupDir, demo.getName()).exists());

        // a dump not made by this app family is refused (401) and the data stays
        File fake = fakeArchive(BackupManager.demoBackupDir, "20200101_000000.xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><database name='/data/data/com.other.app/databases/data'></database>");
        // The fake was written after the screen loaded its list, so the list is reloaded before
        // restore looks for it.
        screen.refreshList();
        AlertDialog error = restore(screen, fake.getName());
        // Only the code prefix "401." is matched, not the rest of the message.
        assertTrue(shadowOf(error).getMessage().toString(), shadowOf(error).getMessage().toString().contains("401."));
        assertEquals(saved, items(f001));
        fake.delete();

        // a dump of this app that is broken midway fails (403) and the data stays
        fake = fakeArchive(BackupManager.demoBackupDir, "20200101_000000.xml",
                "<?xml version=\"1.0\" encoding=\"utf-8\"?><database name='/data/data/com.britenex.mellezo/databases/data'>"
                + "<table name='f001'><row><col name='text01'>Half</row></table></database>");
        screen.refreshList();
        error = restore(screen, fake.getName());
        // As above, only the prefix "403." is matched; the half-written row must not replace the
        // saved rows.
        assertTrue(shadowOf(error).getMessage().toString(), shadowOf(error).getMessage().toString().contains("403."));
        assertEquals(saved, items(f001));
        fake.delete();
    }

    // ---- 4. scheduled backup ----

    @Test
    public void scheduledBackupRunsServiceKeepsMaxFilesAndSkipsUnlinkedDropbox() throws Exception {
        // Starts with backup disabled, interval "1", online backup off and at most 2 files. commit
        // writes these synchronously, before the screen reads them.
        prefs.edit().putBoolean("backup_enabled", false).putString("backup_interval", "1")
                .putInt("key_backup_online1", 0).putInt("key_backup_max_files", 2).commit();
        // The backup folder is emptied so that, apart from the new archive, only the three seeded
        // ones exist.
        for (File f : new File(MyApp.backupDir).listFiles()) f.delete();
        for (String old : new String[] {"20200101_000000_S.msz", "20200102_000000_U.msz", "20200103_000000_S.msz"})
            assertTrue(new File(MyApp.backupDir, old).createNewFile());
        PrefBackupConfig10 screen = open("prf_auto_backup");

        // cb_01 enables backup, bt_01 opens the interval list and its item 3 is chosen, and rb_02
        // turns on the online step. The assertions below check each effect.
        screen.findViewById(R.id.cb_01).performClick();
        screen.findViewById(R.id.bt_01).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        screen.findViewById(R.id.rb_02).performClick();

        assertTrue(prefs.getBoolean("backup_enabled", false));
        assertEquals(1, prefs.getInt("key_backup_online1", 0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        List<ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
        assertEquals(1, scheduled.size());
        // The one alarm repeats every 7 days: 7 × 86,400,000 ms = 604,800,000 ms.
        assertEquals(7 * AlarmManager.INTERVAL_DAY, scheduled.get(0).getIntervalMs());

        // Under Robolectric, firing the alarm's PendingIntent only records the started service, so
        // the service is built and started by hand below.
        scheduled.get(0).operation.send();
        Intent fired = shadowOf(app).getNextStartedService();
        assertEquals(BackupService10.class.getName(), fired.getComponent().getClassName());
        new File(BackupManager.logFilePath).delete();
        // startCommand gets flags 0 and start id 1; settle then waits for the BackupService
        // thread.
        Robolectric.buildService(BackupService10.class, fired).create().startCommand(0, 1);
        settle();

        List<String> left = new ArrayList<>();
        for (File f : new File(MyApp.backupDir).listFiles()) if (f.getName().endsWith(".msz")) left.add(f.getName());
        Collections.sort(left);
        // Four archives exist after the run: three seeded plus the new one. Keeping 2 removes
        // 20200101_000000_S.msz and 20200102_000000_U.msz, so _U files count toward the limit too.
        // That leaves 20200103_000000_S.msz and the new _S archive, which sorts last.
        assertEquals(left.toString(), 2, left.size());
        assertEquals("20200103_000000_S.msz", left.get(0));
        assertTrue(left.get(1).endsWith("_S.msz") && !left.get(1).startsWith("2020"));
        String log = read(new File(BackupManager.logFilePath));
        // The online step is on but Dropbox was never linked, so the log shows the link as
        // disabled and the backup still completes.
        assertTrue(log, log.contains("Backup start by schedule") && log.contains("Dropbox link disabled") && log.contains("Backup completed"));

        // disabling cancels the alarm
        screen.findViewById(R.id.cb_01).performClick();
        // Unchecking cb_01 left no scheduled alarm.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    // ---- 5. Dropbox, never linked ----

    @Test
    public void dropboxScreensShowNotLinkedAndEndInTheirErrors() throws Exception {
        sql("delete from f001");
        addItem("Hammer", "claw");
        // The controller is kept so the screen can be paused and resumed after the link attempt.
        ActivityController<PrefBackupDrbx> drbx = start("prf_backup_restore_dropbox");
        PrefBackupDrbx screen = drbx.get();
        // Work the screen started on creation finishes before its texts are read.
        settle();
        assertTrue(AppStartTest.texts(screen).contains("Not linked to Dropbox"));
        // Backup, restore and delete-all are all disabled while unlinked.
        assertFalse(screen.findViewById(R.id.bt_01).isEnabled());
        assertFalse(screen.findViewById(R.id.bt_02).isEnabled());
        assertFalse(screen.findViewById(R.id.bt_03).isEnabled());

        // link: the stand-in session never links
        screen.findViewById(R.id.bt_00).performClick();
        pressOk();
        // Pausing and resuming makes the screen run its resume code again after the link dialog,
        // and its texts still show the unlinked state.
        drbx.pause().resume();
        settle();
        assertTrue(AppStartTest.texts(screen).contains("Not linked to Dropbox"));

        // the disabled buttons, pressed anyway, end in the code's own errors
        // backup: upload dialog, then the background service; its online step finds no link
        screen.findViewById(R.id.bt_01).performClick();
        settle();
        // The confirmation is pressed only after the click's work settles, so the dialog is on
        // screen by then.
        pressOk();
        Intent service = shadowOf(app).getNextStartedService();
        // The service intent this button starts carries mExtraBackupType 2.
        assertEquals(2, service.getIntExtra("mExtraBackupType", -1));
        new File(BackupManager.logFilePath).delete();
        Robolectric.buildService(BackupService10.class, service).create().startCommand(0, 1);
        settle();
        assertTrue(read(new File(BackupManager.logFilePath)).contains("Dropbox link disabled"));

        // restore: no backup found, data stays
        screen.findViewById(R.id.bt_02).performClick();
        settle();
        pressOk();
        settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("200. No backup found in Dropbox."));
        // The failed restore leaves the single Hammer row untouched.
        assertEquals("[Hammer|claw]", items("select text01, text02 from f001").toString());

        // delete all: the unlinked error, not a success
        screen.findViewById(R.id.bt_03).performClick();
        pressOk();
        settle();
        // The toast joins share_delete_failed, a blank line, "Error " and
        // DropboxSync.ERROR_CODE_UNLINKED_USER, rather than showing a success text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains(
                app.getString(R.string.share_delete_failed) + "\n\nError " + DropboxSync.ERROR_CODE_UNLINKED_USER));

        // backup log
        screen.findViewById(R.id.bt_05).performClick();
        Intent log = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewLogfile.class.getName(), log.getComponent().getClassName());
        // The log viewer gets the same path that BackupManager writes to, passed as mExtraLogFile.
        assertEquals(BackupManager.logFilePath, log.getStringExtra("mExtraLogFile"));
    }

    @Test
    public void accountsScreenShowsDropboxNotLinkedAfterLinkAttempt() throws Exception {
        // The screen is typed as a plain Activity because only its views and texts are used.
        ActivityController<Activity> controller = start("prf_export_default_value");
        Activity accounts = controller.get();
        assertTrue(AppStartTest.texts(accounts).contains("Dropbox: not linked"));

        accounts.findViewById(com.britenex.share.R.id.bt_02).performClick();
        pressOk();
        // Right after confirming the link, the flag is stored as true.
        assertTrue(prefs.getBoolean("key_dropbox_access_active", false));
        controller.pause().resume();

        // With default true, this passes only if the resumed screen stored false, not if it merely
        // removed the key.
        assertFalse(prefs.getBoolean("key_dropbox_access_active", true));
        assertTrue(AppStartTest.texts(accounts).contains("Dropbox: not linked"));
    }

    // ---- 6. backup log ----

    @Test
    public void backupLogShowsLogAndClearEmptiesIt() throws Exception {
        File logFile = new File(BackupManager.logFilePath);
        logFile.delete();
        // The viewer below must show this line, so a FileLogger on MyApp.baseDir is expected to
        // write to BackupManager.logFilePath.
        new FileLogger(MyApp.baseDir).log(2, "Backup file created: test.msz");
        Activity viewer = open("backup_log");
        assertEquals("Backup", viewer.getTitle().toString());
        assertTrue(((TextView) viewer.findViewById(com.britenex.share.R.id.tv_01)).getText().toString().contains("Backup file created: test.msz"));

        viewer.findViewById(com.britenex.share.R.id.bt_01).performClick();
        // Clearing asks for confirmation, which pressOk accepts.
        pressOk();

        // Clearing leaves the log empty or removes it; read gives "" either way.
        assertEquals("", read(logFile));
        assertEquals("", ((TextView) viewer.findViewById(com.britenex.share.R.id.tv_01)).getText().toString());
    }
}
