/*
 * Base screen for browsing folders and picking one file, which subclasses finish by supplying the
 * root and starting folders, the help action and what happens when a file is picked. onCreate
 * reads four optional extras and calls initRootDir before anything uses rootDir or initialDir. It
 * then builds the views, pushes the starting folder onto dirHistory and calls refreshList.
 * refreshList shows the folder name and starts a LoadFileListThread, after which ImportFileHandler
 * hides the progress bar and binds fileBrowser.entries to the grid. ImportFileItemListener moves
 * between folders or passes a chosen file to onFileChosen, and onBackPressed pops dirHistory to
 * walk back up.
 */
package com.britenex.share.mod.importfile;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.u;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenex.share.Id;
import com.britenex.share.Layout;
import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;
import com.britenex.share.Drawable2;
import com.britenex.share.mod.file.FileBrowser;
import com.britenex.share.mod.file.FileListAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ImportFileActivity extends u {

    /**
     * These four values come from the launching intent's extras in onCreate; without extras they
     * keep their defaults of 0 and null, and nothing in this class reads them afterwards.
     */
    protected long paramLong1;
    protected long paramLong2;
    protected String paramString1;
    protected String paramString2;
    /**
     * initRootDir has to set rootDir and initialDir, because onCreate copies initialDir into
     * currentDir and refreshList compares currentDir with rootDir.
     */
    protected String rootDir;
    protected String initialDir;

    Toolbar toolbar;

    FileBrowser fileBrowser;
    /**
     * This is the back stack of visited folders. onCreate, onBackPressed and
     * ImportFileItemListener each change currentDir together with it, so its last element is
     * always the folder on screen.
     */
    List<String> dirHistory = new ArrayList<String>();
    
    String currentDir;
    /**
     * Holds the position of the last tapped grid item, set by ImportFileItemListener just before
     * it looks the entry up in fileBrowser.entries.
     */
    int selectedIndex;

    ProgressBar progressBar;
    private TextView currentDirView;
    private GridView gridView;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, normally the main thread, so handleMessage runs where views may be changed.
     */
    Handler handler = new ImportFileHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paramLong1 = extras.getLong("mExtraImportParamL1");
            paramLong2 = extras.getLong("mExtraImportParamL2");
            paramString1 = extras.getString("mExtraImportParamS1");
            paramString2 = extras.getString("mExtraImportParamS2");
        }

        // initRootDir must run first, since the next line copies initialDir and refreshList later
        // reads rootDir.
        initRootDir();
        currentDir = initialDir;

        fileBrowser = new FileBrowser(this, "csv");

        initViews();

        gridView.setOnItemClickListener(new ImportFileItemListener(this));
        setupListeners();

        // Seeding the stack with the starting folder means Back closes the screen only when no
        // other folder has been opened.
        dirHistory.add(currentDir);
        refreshList();
    } // ^onCreate()

    @Override
    protected void onResume() {
        super.onResume();
    } // ^onResume()

    @Override
    protected void onPause() {
        super.onPause();
    } // ^onPause()

    @Override
    protected void onDestroy() {
        super.onDestroy();
    } // ^onDestroy()

    @Override
    public void onBackPressed() {
        if (ShareApplication.debugMode) { Log.e("ListImportFile1", "onBackPressed"); }
        // With one entry left, Back finishes the activity. With more, it drops the current folder
        // and reloads the previous one. For example, history [/r, /r/a, /r/a/b] becomes [/r, /r/a]
        // and currentDir becomes /r/a.
        if (dirHistory != null && dirHistory.size() > 1) {
            dirHistory.remove(dirHistory.size() - 1);
            currentDir = dirHistory.get(dirHistory.size() - 1);
            refreshList();
        } else {
            super.onBackPressed();
        }
    } // ^onBackPressed()

    // ---------------------------------------------
    // - Options menu
    // ---------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (ShareApplication.debugMode) { Log.e("ListImportFile1", "onCreateOptionsMenu"); }
        super.onCreateOptionsMenu(menu);

        // Item id 0 is the help action, which onOptionsItemSelected maps to showHelp.
        menu.add(0, 0, 1, StringRes.share_help)
                .setIcon(Drawable2.ic_md_help_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

        return true;
    } // ^onCreateOptionsMenu()

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (ShareApplication.debugMode) { Log.e("ListImportFile1", "onPrepareOptionsMenu"); }
        super.onPrepareOptionsMenu(menu);

        return true;
    } // ^onPrepareOptionsMenu()

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (ShareApplication.debugMode) { Log.e("ListImportFile1", "onOptionsItemSelected"); }

        switch (item.getItemId()) {

            case 0:
                showHelp();
                return true;

        }
        // Every item id returns true, and super.onOptionsItemSelected is never called.
        return true;
    } // ^onOptionsItemSelected()

    public void setupListeners() {
    } // ^setupListeners()

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    } // ^onSaveInstanceState()

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
    } // ^onRestoreInstanceState()

    @Override
    public void onConfigurationChanged(Configuration outNewConfig) {
        super.onConfigurationChanged(outNewConfig);
    } // ^onConfigurationChanged()

    // ---------------------------------------------
    // - Others
    // ---------------------------------------------

    public void bindFileAdapter() {
        // Builds a new adapter over the current fileBrowser.entries on each call.
        // ImportFileHandler calls it when a listing arrives, so the grid shows the latest folder.
        final FileListAdapter adapter = new FileListAdapter(this, fileBrowser.entries);
        gridView.setAdapter(adapter);
    }

    /** Returns null if no dialog. */
    @Override
    protected Dialog onCreateDialog(int id) {
        return null;
    } // ^onCreateDialog()

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    } // ^protected void onPrepareDialog()

    public void initViews() {
        setContentView(Layout.shr_list_import_file);

        initToolbar();

        hideExtraLayout();

        progressBar = (ProgressBar) findViewById(Id.pb_01);

        currentDirView = (TextView) findViewById(Id.tv_currDir);

        gridView = (GridView) findViewById(Id.gv_01);
        gridView.setNumColumns(GridView.AUTO_FIT);
        // The column width is 150 scaled by ShareApplication.sizeFactor and truncated to an int.
        // For example, a factor of 1.5 gives 225 pixels, and AUTO_FIT lays out as many such
        // columns as the width allows.
        gridView.setColumnWidth((int) (150.0F * ShareApplication.sizeFactor));
        gridView.setFastScrollEnabled(true);
    } // ^initViews()

    public void initToolbar() {
        toolbar = (Toolbar) findViewById(Id.toolbar);
        a(toolbar);
        h();
        setTitle(StringRes.share_m_imp_main_file_csv_title);
    } // ^initToolbar()

    public void hideExtraLayout() {
        LinearLayout llExtra = (LinearLayout) findViewById(Id.ll_900);
        llExtra.setVisibility(View.GONE);
    }

    public void refreshList() {
        // At the root the full path is shown. Elsewhere the root prefix is removed, so rootDir /r
        // with currentDir /r/data shows /data.
        if (currentDir.equals(rootDir)) {
            currentDirView.setText(rootDir);
        } else {
            currentDirView.setText(currentDir.replaceAll(rootDir, ""));
        }

        // ImportFileHandler hides the bar again on any message it receives.
        progressBar.setVisibility(View.VISIBLE);
        // Loads the directory listing off the UI thread; the result is posted to handler
        final LoadFileListThread thread = new LoadFileListThread(this);
        thread.start();
    }

    /**
     * ImportFileItemListener calls this with the full path of a tapped regular file whose entry is
     * marked importable.
     */
    public abstract void onFileChosen(String fullFileName);

    public abstract void showHelp();

    /** Note this is an abstract method assuming this activity is going to act as a superclass for other classes. */
    public abstract void initRootDir();

}
