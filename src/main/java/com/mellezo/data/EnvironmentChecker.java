/*
 * Runs a startup series of maintenance checks over the app folders, the default shared preferences
 * and the database, and writes a report of each step to a log file under MyApp.baseDir.
 * runAllChecks sets the order: folder and preference work comes first. The database checks follow,
 * all between one open() and one close(). The AmazonCredentials lookup comes last, on a
 * CredentialsFetchThread. The database checks use the shared DBAdapter without opening it, so they
 * expect to run inside that open/close window. Most checks write a heading, their counts and a
 * blank line, so the log reads as numbered sections.
 */
package com.mellezo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.britenex.share.mod.api.amazon2.AmazonCredentials;
import com.britenex.share.mod.promo.PromoCodeGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EnvironmentChecker {

    private Context context;
    private DBAdapter database;
    private SharedPreferences prefs;
    /**
     * One editor, taken at construction, serves every preference write in this class; changes
     * reach storage only when commit() is called.
     */
    private SharedPreferences.Editor prefsEditor;
    /**
     * Also written by fetchAmazonCredentials from the background thread, so its lines can land
     * after or between other entries.
     */
    private com.britenex.share.utils.LogWriter logger;

    /**
     * Builds the helpers but leaves the database closed; runAllChecks opens it. The banner lines
     * mark where each run starts in the log.
     */
    public EnvironmentChecker(Context context) {
        this.context = context;
        database = new DBAdapter(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefsEditor = prefs.edit();
        logger = new com.britenex.share.utils.LogWriter(MyApp.baseDir, 4);
        logger.write("");
        logger.write(". . . . . . . . . . . . . . . . . . . . ");
        logger.write("Start environment check");
        logger.write("");
    }

    /**
     * Folder, diagnostics and preference steps need no database. Every step from checkTableCounts
     * to fixAttachedItemPaths runs after open() and before close(). The credentials thread is
     * started only after close(), and its result is logged whenever that thread finishes.
     */
    public void runAllChecks() {

        checkFolders(); // nomedia

        com.britenex.share.Diagnostics.write(logger, context);

        initPreferences();
        checkPromoCode();

        // Everything up to close() shares this one open connection.
        database.open();
        checkTableCounts();
        checkPlaceholder();
        checkTrashAndLabels();
        checkOrphanLabels();
        checkNullParentLabels();

        loadExtraFields();
        fixAttachedItemPaths();

        database.close();

        (new CredentialsFetchThread(this)).start();
    }

    /**
     * Generates and stores a promo code only when none is saved, and sets key_promo_created to
     * true with it. The status lines print the values read on entry. On a first run they therefore
     * show false and an empty code, and the new code appears only in the updated line.
     */
    public void checkPromoCode() {

        // 0. Variable Settings
        logger.write("Check 1101: Promo");
        boolean promoCreated = prefs.getBoolean("key_promo_created", false);
        String promoCode = prefs.getString("pref_key_promo_code", "");

        // 1. Create the promo code if not exist
        if (promoCode == null || promoCode.length() == 0) {
            String newPromo = new PromoCodeGenerator().generate(context);
            prefsEditor.putString("pref_key_promo_code", newPromo);

            // promo create status
            prefsEditor.putBoolean("key_promo_created", true);

            // commit() writes synchronously, so the new code is stored before the later checks
            // run.
            prefsEditor.commit();
            logger.write(" . updated: " + newPromo);
        }

        // 2. Prepare logs -- status
        logger.write(" . created: " + promoCreated);
        logger.write(" . code: " + promoCode);
        logger.write("");

    }

    // 1100 - init pref values
    public void initPreferences() {
        // Each run clears the admin tools unlock flag, the attachment photo path and the forced
        // restart flag, so none of them carries over past a run of these checks.
        logger.write("Check 1100: Init pref values");

        prefsEditor.putBoolean("key_admintools_unlock", false);
        prefsEditor.putString("key_attachment_photo_file_path", "");

        // restart the app?
        prefsEditor.putBoolean("key_forcef_restart", false);

        prefsEditor.commit();

        logger.write("");
    }

    /**
     * Creates whichever of the seven app directories are missing; mkdirs also builds missing
     * parents. It then has FileUtils place nomedia files in the four media and cache folders, and
     * logs the directory tree under baseDir.
     */
    public void checkFolders() {
        String[] folders = {MyApp.baseDir, MyApp.voiceDir, MyApp.photoDir, MyApp.thumbDir, MyApp.exportDir, MyApp.backupDir, MyApp.cacheDir};
        String[] nomedia = {MyApp.thumbDir, MyApp.photoDir, MyApp.voiceDir, MyApp.cacheDir};
        int insertCount = 0;

        logger.write("preprocessingFolder: Folders and Files");

        // 1. ensure directory exists
        logger.write(" . Content count ");
        for (String string : folders) {
            File folder = new File(string);
            if (folder != null) {
                if (!folder.isDirectory()) {
                    // An existing folder or a failed mkdirs leaves insertCount unchanged, so the
                    // logged number is the folders newly created in this run.
                    if (folder.mkdirs()) {insertCount++;}
                }
            }
        }

        // 2. place nomedia where needed
        int nomediaCount = com.britenex.share.utils.FileUtils.createNomediaFiles(nomedia);

        // 3. init logs
        logger.flush();
        logger.write(" . insertCount: folder: " + insertCount);
        logger.write(" . insertCount: nomedia: " + nomediaCount);
        logger.write(" . file System and count");
        // Logs baseDir and then each subdirectory beneath it, depth first.
        scanFolder(MyApp.baseDir);
        logger.write("");
    }
    /**
     * Writes one line per directory: its path with the external storage prefix removed, and its
     * count of direct entries, files and folders alike. It then recurses into each subfolder. A
     * missing path or a plain file gives null from listFiles, is logged with count 0 and ends that
     * branch. For example, a base folder holding two files and a photo folder logs 3, then the
     * photo folder's own line.
     */
    public void scanFolder(String path) {
        File file = new File(path);
        File[] contents = file.listFiles();
        int count = ((contents != null) ? contents.length : 0);
        String subtitle = path.replaceAll(MyApp.externalStoragePath, "");
        logger.write(" " + subtitle + ": " + count);
        if (contents == null) {return;}
        for (File item : contents) {
            if (item.isDirectory()) {scanFolder(item.getAbsolutePath());}
        }
    }

    /**
     * Read-only. It logs a row count for each table in DBAdapter.mainTableNames, then the row
     * counts of five broad queries under short tags. Each cursor is closed right after getCount(),
     * so no cursor stays open into the next query.
     */
    public void checkTableCounts() {
        // 0. Variable Settings
        logger.write("Check 2100: Table record count");

        // 1. Count all table rows
        for (String table : DBAdapter.mainTableNames) {
            int count = database.countRows(table, null);
            logger.write(" . " + table + ": " + count);
        }

        Cursor cursor = database.queryRecords((String[])null);
        logger.write(" . note: " + cursor.getCount());
        cursor.close();

        cursor = database.queryAllFiles();
        logger.write(" . item: " + cursor.getCount());
        cursor.close();

        cursor = database.queryAllCategories();
        logger.write(" . lblm: " + cursor.getCount());
        cursor.close();

        cursor = database.queryAllListItems();
        logger.write(" . lbli: " + cursor.getCount());
        cursor.close();

        cursor = database.queryEntriesOrdered(null, null);
        logger.write(" . trnx: " + cursor.getCount());
        cursor.close();

        logger.write("");
    }
    public void checkPlaceholder() {

    }

    /**
     * Runs five DBAdapter maintenance calls in this fixed order and logs the row count each one
     * returns under a short tag. The log tags are written as they stand and are not derived from
     * the calls.
     */
    public void checkTrashAndLabels() {
        // 0. Variable Settings
        logger.write("Check 2: Fix trash and labels");

        int updateCount = 0;

        // A. Trash recovery
        updateCount = database.resetRecordStatus();
        int result1 = updateCount;

        int result2 = database.deleteOrphanListItems();
        int result3 = database.clearRecordCategories();
        int result4 = database.clearRecordTags();

        int result5 = database.deleteOrphanFiles();

        // Z. Complete and Logging
        logger.write(" . trash: " + result1);
        logger.write(" . tag: " + result2);
        logger.write(" . cat: " + result3);
        logger.write(" . loc: " + result4);
        logger.write(" . item: " + result5);
        logger.write("");
    }
    /**
     * Selects the category rows with inte01 equal to 1 or 2 and makes two passes over the same
     * cursor. The first pass collects every row id. The second resets the parent to 0 on any row
     * whose parent id is positive but not among those ids. A parent that exists only outside this
     * filter is therefore treated as missing. Example: rows 5 (parent 9) and 7 (parent 5), with no
     * 9 in the result, update row 5 only.
     */
    public void checkOrphanLabels() {

        // 0. Variable Settings
        logger.write("Check 3: Fix orphan label");
        List<Long> valueList = new ArrayList<Long>();
        int updateCount = 0;

        //A. Make list of existing label ids
        //B. Reset the parent of labels whose parent does not exist to 0
        String[] projection = DBAdapter.l001Columns;
        String where = "inte01 IN (1,2)";
        String sortBy = null;
        Cursor cursor = database.queryCategoriesFiltered(projection, where, null, sortBy);
        int count = cursor.getCount();
        for (int pos = 0 ; pos < count ; pos++) {
            cursor.moveToPosition(pos);
            // Column 0 is the id. The second pass also reads type at 1, name at 2 and parent at 4,
            // following the order of DBAdapter.l001Columns.
            long ladiId = cursor.getLong(0);
            valueList.add(ladiId); // add the id
        }
        logger.write(" . checking: " + count + " labels");
        for (int pos = 0 ; pos < count ; pos++) {
            cursor.moveToPosition(pos);
            long ladiId = cursor.getLong(0);
            int type = cursor.getInt(1);
            String name = cursor.getString(2);
            long parentId = cursor.getLong(4);

            // A parent of 0 or less counts as top level and is left alone. valueList.contains
            // scans the list, so this pass grows with the square of the label count.
            if (parentId > 0 && !valueList.contains(parentId)) {
                updateCount += database.updateCategoryParent(ladiId, 0L);
                logger.write(" update: " + ladiId + ", " + type + "-" + name);
            }
        }
        cursor.close();
        logger.write(" . countUpdate: " + updateCount);
        logger.write("");
    }
    /**
     * Relies on the database opened by runAllChecks. The whole step is the single
     * resetCategoryPriority call, whose returned row count is logged.
     */
    public void checkNullParentLabels() {
        // 0. Variable Settings
        logger.log(4, "Check 5: fix null parent in Lblm");
        int updateCount = 0;

        // 1.1. Catype/parent
        updateCount = database.resetCategoryPriority();
        logger.log(4, " . updateCount: " + updateCount);
        logger.log(4, "");
    }

    /**
     * The store is handed the same adapter, so this must run while runAllChecks still has the
     * database open.
     */
    public void loadExtraFields() {
        logger.log(4, "Check 6: load extra fields");

        new ExtraFieldsStore(database).loadCustomFields();

        logger.log(4, "");
    }

    /**
     * Called on the CredentialsFetchThread rather than the caller's thread. The lookup happens
     * while AmazonCredentials is being constructed, since resultCode and resultMessage are read
     * and logged straight after the constructor.
     */
    public void fetchAmazonCredentials() {
        logger.write("Check 10: Fetching amazon credentials");

        AmazonCredentials creds = new AmazonCredentials(context);

        logger.write(" . result: " + creds.resultCode + ", " + creds.resultMessage);
        logger.write("");
    }

    /**
     * Rewrites the stored path (text02) of each row from queryBarcodeFiles to its last path
     * segment, e.g. /a/b/photo.jpg becomes photo.jpg. A value with no slash stays the same,
     * because lastIndexOf returns -1. All ids and new names are read into a list, and the cursor
     * is closed before any update is written. Every row is rewritten, changed or not, and
     * countUpdate sums what updateFilePath returns.
     */
    public void fixAttachedItemPaths() {
        // 0. Variable Settings
        logger.write("Check 11: Fix attached item path");
        int updateCount = 0;

        List<HashMap<String, Object>> valueList = new ArrayList<HashMap<String, Object>>();
        String[] projection = new String[] {"_id", "text02"};
        Cursor cursor = database.queryBarcodeFiles(projection);
        int count = cursor.getCount();
        for (int pos = 0; pos < count; pos++) {
            cursor.moveToPosition(pos);
            long id = cursor.getLong(0);
            String uri = cursor.getString(1);
            String uriNew = uri.substring(uri.lastIndexOf("/") + 1);

            HashMap<String, Object> mappedValue = new HashMap<String, Object>();
            mappedValue.put("id", id);
            mappedValue.put("fileuri", uriNew);
            valueList.add(mappedValue);
        }
        cursor.close();
        logger.write(" . checking: " + count + " images");

        for (int pos = 0; pos < count; pos++) {
            HashMap<String, Object> mappedValue = valueList.get(pos);
            // The id was boxed as a Long when put in the map, so this cast unboxes it.
            long id = (Long) mappedValue.get("id");
            String uriNew = (String) mappedValue.get("fileuri");
            updateCount += database.updateFilePath(id, uriNew);
            logger.write(" update: " + id + ", " + uriNew);
        }
        logger.write(" . countUpdate: " + updateCount);
        logger.write("");
    }

}
