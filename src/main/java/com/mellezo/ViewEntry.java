/*
 * Shows one stored entry in detail and lets the user add attachments, scan barcodes into its
 * fields, step through sibling entries and open dialogs that edit its labels, price and quantity.
 * onCreate reads either an ACTION_SEND share, which creates a new entry at once, or the launch
 * extras, then builds the data helpers over one shared DBAdapter and attaches the view listeners.
 * onResume rereads preferences and label lists. It then either opens a picker for a new entry
 * (itemId of -1) or loads the entry, its attachment gallery and the navigation buttons. Picker and
 * scanner results arrive in onActivityResult, which hands them to handleAttachmentResult to create
 * the entry if needed and store the attachment or barcode. Missing thumbnails are built on a
 * worker thread that reads a list shared with the UI thread under thumbLock.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.mellezo.adapter.ThumbnailCursorAdapter;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord3;
import com.mellezo.data.ItemOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MediaFiles;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.PriceQtyDialog;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.britenex.share.ShareIntents;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.icon.IconGridAdapter;
import com.britenex.share.mod.api.amazon.CodeValidator;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.icon.IconDialog;
import com.britenex.share.mod.scanner.ScannerLauncher;
import com.britenex.share.mod.launcher.ShareLauncher;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;
import com.britenex.share.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * The listener classes used throughout are each built with this activity as their argument, and
 * many fields are left package-visible rather than private. Check those listener classes before
 * narrowing a field's visibility or changing what it holds.
 */
public class ViewEntry extends android.support.v7.a.u {

    /**
     * Constant panel elements
     */
    public static final String[] ELEMENT_LABELS = new String[]{
            "Add Attachment icon",      //showhide_viewer_elem0
            "Previous, Next button",    //showhide_viewer_elem1
            "Category",                 //showhide_viewer_elem2
            "Location",                 //showhide_viewer_elem3
            "Tags",                     //showhide_viewer_elem4
            "Price 1 & Quantity",       //showhide_viewer_elem5
            "Price 2",                  //showhide_viewer_elem6
            "Check in & out entries",   //showhide_viewer_elem7
            "Minimum quantity"          //showhide_viewer_elem8
    };
    public static final String[] ELEMENT_KEYS = new String[]{
            "showhide_viewer_elem0",    //Add Attachment icon
            "showhide_viewer_elem1",    //Previous, Next button
            "showhide_viewer_elem2",    //Category
            "showhide_viewer_elem3",    //Location
            "showhide_viewer_elem4",    //Tags
            "showhide_viewer_elem5",    //Price 1 & Quantity
            "showhide_viewer_elem6",    //Price 2
            "showhide_viewer_elem7",    //Check-in & out entries
            "showhide_viewer_elem8"     //Minimum quantity
    };
    /**
     * Used only when no preference is stored yet. For example, index 7 being true means the
     * transaction panel is shown before the user ever changes the setting, while index 2 being
     * false hides an empty category row.
     */
    public static final boolean[] ELEMENT_DEFAULTS = new boolean[]{
            true, 	// Add Attachment icon
            true, 	// Previous, Next button
            false, 	// Category
            false, 	// Location
            false, 	// Tags
            true, 	// Price 1 & Quantity
            false, 	// Price 2
            true,	// Check-in & out entries
            false	// Minimum quantity
    };
    public static final int ELEMENT_COUNT = ELEMENT_KEYS.length;
    /**
     * Filled by loadPreferences and passed directly to the multi-choice elements dialog as its
     * checked array, so it needs all ELEMENT_COUNT slots before that dialog is built. The refresh
     * methods also read it to decide which rows to show.
     */
    private boolean[] elementVisible = new boolean[ELEMENT_COUNT];

    /**
     * Values passed in by the launching intent
     */
    long itemId;
    /**
     * itemIds and itemPosition come from the launcher and drive previous and next navigation. When
     * navigation is enabled, onCreate replaces itemId with itemIds[itemPosition]. An itemId of -1
     * marks a quick-create launch, in which onResume opens a picker instead of loading an entry.
     */
    private long[] itemIds;
    private int itemPosition;
    /**
     * A value of 1 makes onResume start a new transaction once. onResume then resets it to 0, so a
     * later resume does not start another one.
     */
    private int defaultAction;
    /**
     * Picker type given to launchPicker when itemId is -1. handleShareIntent sets it to 0 after
     * creating the shared entry.
     */
    private int quickCreateType;
    /**
     * tagId, locId, catId and marker preset the labels of an entry created in
     * handleAttachmentResult. catId and locId are passed as they are. A negative marker falls back
     * to defaultGroupId, and a negative tagId skips the tag link.
     */
    private long tagId;
    private long locId;
    private long catId;
    private int marker;

    /**
     * Class objects
     */
    private LayoutInflater inflater;
    /**
     * One DBAdapter is shared by every store built in onCreate. It is opened at the end of
     * onCreate and closed in onDestroy, so none of these stores can query after onDestroy.
     */
    DBAdapter db;
    com.mellezo.data.LabelOperations labelStore;
    com.mellezo.data.ItemRepository itemStore;
    com.mellezo.data.ItemOperations attachmentStore;
    private com.mellezo.data.TrnxOper tranxStore;
    /**
     * Cursor behind the attachment gallery adapter. loadItemList closes the previous cursor before
     * querying a new one, and onDestroy closes the last one.
     */
    Cursor itemCursor;
    private SharedPreferences prefs;
    /**
     * Editor kept for the life of the activity. The camera path is committed through it before the
     * camera starts and cleared through it once the result has been read.
     */
    SharedPreferences.Editor prefsEditor;

    /**
     * Columns of the loaded entry. loadItem fills it, and the refresh methods, pickers and edit
     * dialogs read it, so it reflects the database only as of the last loadItem call.
     */
    com.mellezo.data.EntryData entryData;
    ChoiceList tagList;
    ChoiceList categoryList;
    ChoiceList locationList;
    /**
     * The attachment being acted on. handleAttachmentResult replaces it with a new record on each
     * result, and the context menu items and the preview and file-not-found dialogs read its type,
     * displayText, value and note.
     */
    com.mellezo.data.EntryRecord3 attachment;
    com.mellezo.data.MarkerSelection iconStore;
    /**
     * Rebuilt on each refreshDescription call. Each map holds the url, desc and target keys
     * written by makeSearchEntry, and refreshPage turns the maps into dialog rows.
     */
    List<HashMap<String, String>> searchLinks;

    /**
     * New item dialog items
     */
    DatePickerFragment datePicker;
    /**
     * datePicker and timePicker are created on first use and then reused. dismissAllDialogs
     * dismisses them separately because they are not managed dialogs.
     */
    TimePickerDialog timePicker;
    /**
     * Selects the title of the new-label dialog: 14 gives category, 16 gives location, and any
     * other value gives tag.
     */
    int dialogType;
    EditText tagEditText;
    /**
     * Shared result slot: a scanned code for request codes 100 to 114, a picked file path for
     * request 5, or the list id text that becomes the displayText of task (6) and expense (7)
     * attachments.
     */
    String scanResult;
    /**
     * The camera path is also saved in preferences because the camera can outlive this activity
     * instance. handleAttachmentResult reads the saved copy when this field no longer holds a
     * usable path.
     */
    private String photoPath;
    private long photoTime;
    private String voicePath;
    private long audioTime;
    /**
     * Result array from the product picker. Index 0 is compared with "all" and "image", index 1
     * becomes the title, index 2 the description, indexes 3 to 6 and 9 are extra details, and
     * index 8 is an image path.
     */
    private String[] productDetail;
    /**
     * Marker used for entries created here when no non-negative marker extra was given. It is read
     * from default_groupid in onCreate.
     */
    private int defaultGroupId;

    /**
     * View items
     */
    private LinearLayout prodDescLayout;
    private TextView descriptionView;
    private TextView titleView;
    private TextView bodyView;
    Toolbar toolbar;
    private LinearLayout trnxLayout;
    private TableLayout trnxTable1;
    private TableLayout trnxTable2;
    private TableLayout statTable;
    private TableLayout descTable;
    private Gallery attachGallery;
    private TextView descView;
    TextView titleText;
    TextView contentText;
    private ImageView addTransactionButton;
    private ImageView prevButton;
    private ImageView nextButton;
    ImageView starButton;
    private ImageView addAttachButton;
    private ImageView scannerButton;
    private ImageView webLinkButton;
    ImageView thumbnailView;

    /**
     * Navigation and thumbnail state
     */
    private boolean multiItems;
    /**
     * Set in onPause and cleared in onResume. generateThumbnails reads it on the worker thread and
     * stops before the next file once it is true.
     */
    boolean paused;
    /**
     * Paths still lacking thumbnails, and the entry they belong to. Both fields are written on the
     * UI thread and copied by the worker, always inside thumbLock, so the worker never sees a list
     * paired with another entry's id.
     */
    private List<String> missingThumbs;
    private long missingThumbsItemId;
    private final Object thumbLock = new Object();

    /**
     * Configuration items
     */
    private int todoSortOrder;
    private boolean autoQtyUpdate;
    private int localeId;
    String markerLinkLabel;
    /**
     * Number of description characters shown before the text is cut with an ellipsis. The
     * preference default is 300.
     */
    private int descLength;
    /**
     * A value of 0 titles the new-list dialog as a task list; any other value titles it as an
     * expense list.
     */
    int listType;
    private int expnSortOrder;
    Cursor todoCursor;
    Cursor expenseCursor;
    /**
     * scanLabels and categoryIds are parallel and list only the entries offered in the scanner
     * menu. fieldNames and fieldKeys cover every category and option field and are indexed by
     * requestCode - 100.
     */
    String[] scanLabels;
    Integer[] categoryIds;
    
    /**
     * Handler for messages from other threads
     */
    final Handler handler = new ViewEntryHandler(this);

    /**
     * True after updateAttachmentPreview finds the target file or list. It stays false when the
     * attachment is missing.
     */
    boolean hasPreview;
    private TextView reminderText;
    private ImageView reminderIcon;
    private LinearLayout reminderLayout;
    String[] fieldNames;
    String[] fieldKeys;
    /**
     * Gallery position that loadItemList restores. navigateItem resets it to -1 so a new entry
     * starts at the gallery default, and a stored attachment sets it to the last row.
     */
    int cursorPos;

    /**
     * Remove all managed dialogs and dismiss the date and time pickers
     */
    public void dismissAllDialogs(){
        // Each id that onCreateDialog handles is removed here, so each dialog is rebuilt on its
        // next showDialog. A dialog id added to onCreateDialog needs to be added to this list as
        // well.
        removeDialog(0);
        removeDialog(1);
        removeDialog(2);
        removeDialog(51);
        removeDialog(52);
        removeDialog(53);
        removeDialog(54);
        removeDialog(55);
        removeDialog(56);
        removeDialog(8);
        removeDialog(9);
        removeDialog(10);
        removeDialog(14);
        removeDialog(15);
        removeDialog(16);
        removeDialog(17);
        removeDialog(18);
        removeDialog(19);
        removeDialog(20);
        // The date and time pickers are fragments rather than managed dialogs, so removeDialog
        // does not reach them.
        if(datePicker != null){
            datePicker.dismiss();
        }
        if(timePicker != null){
            timePicker.dismiss();
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // A share from another app creates an entry straight away and sets itemId. The launch
        // extras are read only when the action is not ACTION_SEND.
        if(action != null && action.equals(Intent.ACTION_SEND)){
            // handle the share function
            handleShareIntent(intent);

        }else{
            // Retrieve any extras that were passed.
            Bundle extras = getIntent().getExtras();
            // Without extras the fields keep their Java defaults: itemId 0, itemIds null and
            // marker 0. The -1 quick-create case therefore comes only from an explicit extra.
            if (extras != null) {
                itemIds = extras.getLongArray("mExtraNoteIdArray");
                itemPosition = extras.getInt("mExtraNotePosition");
                itemId = extras.getLong("mExtraId");
                defaultAction = extras.getInt("mExtraDefaultAction");
                quickCreateType = extras.getInt("mQuickCreate");
                tagId = extras.getLong("mExtraTagId");
                locId = extras.getLong("mExtraLocId");
                catId = extras.getLong("mExtraCatId");
                marker = extras.getInt("mExtraMarker");
            }
        }

        // navigation needs a list of several items and a valid position in it
        if(itemIds != null && itemIds.length > 1 && itemPosition >= 0 && itemPosition <= itemIds.length - 1){
            multiItems = true;
        }else{
            multiItems = false;
        }

        if(MyApp.debugMode){
            Log.e("ViewEntry", "Extras: Id." + itemId + ", Type: " + quickCreateType);
        }

        // Services
        inflater = LayoutInflater.from(this);
        // All stores get the same DBAdapter instance, so opening and closing it here covers every
        // one of them.
        db = new DBAdapter(this);
        itemStore = new com.mellezo.data.ItemRepository(this, db);
        tranxStore = new com.mellezo.data.TrnxOper(this, db);
        attachmentStore = new com.mellezo.data.ItemOperations(this, db);
        labelStore = new com.mellezo.data.LabelOperations(this, db);
        iconStore = new com.mellezo.data.MarkerSelection(this);

        // Preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // Read here and kept for new entries; handleShareIntent reads the same key on its own
        // because it runs before this line.
        defaultGroupId = prefs.getInt("default_groupid", 45);

        entryData = new com.mellezo.data.EntryData();

        // Layout
        initViews();

        // Listeners
        addTransactionButton.setOnClickListener(new AddItemClickListener(this));
        starButton.setOnClickListener(new IconPickClickListener(this));
        reminderLayout.setOnClickListener(new ReminderClickListener(this));
        addAttachButton.setOnClickListener(new ShowDialog51ClickListener(this));
        scannerButton.setOnClickListener(new ShowDialog52ClickListener(this));
        webLinkButton.setOnClickListener(new RefreshClickListener(this));
        attachGallery.setOnItemClickListener(new ViewEntryItemClickListener(this));
        attachGallery.setOnCreateContextMenuListener(new ViewEntryContextMenuListener(this));

        // load requested item
        if(multiItems){
            // The array id takes precedence over the mExtraId extra whenever navigation is
            // enabled.
            itemId = itemIds[itemPosition];
        }

        // Opened last in onCreate. onResume, which runs next, queries through every store and
        // needs the adapter open.
        db.open();

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(MyApp.debugMode) Log.e("ViewEntry", "onResume-start");
        paused = false;
        // Preferences are reread on each resume so that changes from the elements dialog or other
        // screens take effect after returning.
        loadPreferences();
        
        // load the label lists
        tagList = labelStore.createLabelList(0);
        categoryList = labelStore.createLabelList(1);
        locationList = labelStore.createLabelList(2);

        // Set element visiblity
        for(int i=0; i<ELEMENT_COUNT; i++){
            setElementVisible(i, elementVisible[i]);
        }

        // load content for new item
        if(itemId == -1){
            if(MyApp.debugMode) Log.e("ViewEntry", "New item - launching option picker");
            launchPicker(quickCreateType);

        }else{
            // load content for existing item
            preprocessThumbs();
            loadItem();
            loadItemList();
            updatePrevNextButtons();
        }

        // Reset before starting the transaction screen, so returning from it and resuming again
        // does not start another transaction.
        if(defaultAction == 1){
            defaultAction = 0;
            Navigator.startNewTranx(this, itemId, -1);
        }
    }

    @Override
    protected void onPause(){
        if(MyApp.debugMode) Log.e("ViewEntry", "onPause");
        // paused is set before super so that a running thumbnail loop stops at its next file
        // check.
        paused = true;
        super.onPause();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if(MyApp.debugMode) Log.e("ViewEntry", "onDestroy");
        // The gallery cursor is closed before the shared adapter so that it is not left open over
        // a closed database.
        if(itemCursor != null){ itemCursor.close(); }
        db.close();
        super.onDestroy();
    }

    /**
     * Each element flag comes from its ELEMENT_KEYS preference, or from ELEMENT_DEFAULTS when
     * unset. The sort orders, description length, locale index and auto quantity flag are read
     * here too.
     */
    public void loadPreferences(){
        for(int i=0; i<ELEMENT_COUNT; i++){
            elementVisible[i] = prefs.getBoolean(ELEMENT_KEYS[i], ELEMENT_DEFAULTS[i]);
        }
        todoSortOrder = prefs.getInt("todo_sort_order", 0);
        expnSortOrder = prefs.getInt("expn_sort_order", 0);
        descLength = prefs.getInt("default_desc_length", 300);
        markerLinkLabel = prefs.getString("marker_link_to_label", "0");
        localeId = prefs.getInt("key_prod_db_locale", 0);
        autoQtyUpdate = prefs.getBoolean("key_auto_qty_update", true);
    }

    /**
     * Instance state is not saved
     * */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(MyApp.debugMode) Log.e("ViewEntry", "onSaveInstanceState");
    }

    @Override
    public void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        if(MyApp.debugMode) Log.e("ViewEntry", "onRestoreInstanceState");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if(MyApp.debugMode) Log.e("ViewEntry", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // dismiss open dialogs
        dismissAllDialogs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        int list = 0;

        // Menu ids map in onOptionsItemSelected: 1 opens the edit screen, 0 the delete dialog, 4
        // the share dialog (20) and 5 the display options dialog (2).
        menu.add(list, 1, 1, R.string.share_edit).setIcon(R.drawable.ic_md_edit_l).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Item action
        menu.add(list, 0, 1, R.string.share_delete).setIcon(R.drawable.ic_md_delete_l).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);

        // Global action
        menu.add(list, 4, 1, R.string.share_send).setIcon(R.drawable.ic_md_share_l).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(list, 5, 1, R.string.share_disp_option).setIcon(R.drawable.ic_md_scrset_l).setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        Intent intent = new Intent();

        switch(item.getItemId()){

            // Item action

            case 0:
                showDialog(0);
                break;
            case 1:
                // The edit screen starts without a request code. When the user comes back,
                // onResume reloads the entry by itemId, so the edits still show.
                intent.setClass(this, EditEntry.class);
                intent.putExtra("mExtraId", itemId);
                startActivity(intent);
                break;

            // Global action
            case 4:
                showDialog(20);
                break;
            case 5:
                showDialog(2);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // Ids 40 to 44 act on the current attachment field: open, preview, delete, share, and
        // rebuild thumbnail.
        switch(item.getItemId()){
            case 40:
                MediaFiles.openFile(this, attachment.displayText, attachment.type);
                break;
            case 41:
                showDialog(55);
                break;
                
            case 42:
                // Types 0, 1, 3 and 4 use the plain delete confirmation (54). Other types get
                // dialog 53, which offers removing only the link or deleting everything.
                if(attachment.type == 0 || attachment.type == 1 || attachment.type == 3 || attachment.type == 4){
                    showDialog(54);
                }else{
                    showDialog(53);
                }
                break;
            case 43:
                ShareLauncher sl1 = new ShareLauncher(this);
                // Types 0 and 1 are shared as a picture list. Every other type is sent as an email
                // attachment built from the displayText path.
                if(attachment.type == 0 || attachment.type == 1){
                    List<String> uris = new ArrayList<String>();
                    uris.add(attachment.displayText);
                    sl1.sharePictures("", "", uris);
                }else{
                    sl1.sendEmailWithFile("", "", new File(attachment.displayText));
                }
                break;
            case 44:
                // The thumbnail is named itemId, an underscore, then the source file name. For
                // item 12 with /x/a.jpg that is 12_a.jpg in MyApp.thumbDir. It is deleted, the
                // gallery is reloaded, and a rebuild is queued only if the source still exists.
                File file = new File(attachment.displayText);
                File thmFile = new File(MyApp.thumbDir, itemId + "_" + file.getName());
                boolean result = FileUtils.deleteFile(thmFile);
                loadItemList();
                if(MyApp.debugMode) Log.e("ViewEntry", "re-generating thumb: " + attachment.displayText + ", " + thmFile.isFile() + ", " + result);
                
                // if the file exist - re-generate the missing thumbnails
                if(file.isFile() && !thmFile.isFile()){
                    List<String> thumbs = new ArrayList<String>();
                    thumbs.add(attachment.displayText);
                    // Written under thumbLock because a worker started by preprocessThumbs may be
                    // copying the same fields.
                    synchronized(thumbLock){
                        missingThumbs = thumbs;
                        missingThumbsItemId = itemId;
                    }
                    new ThumbnailThread(this).start();
                }
                
                break;
            default:
                break;
        }
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        super.onActivityResult(requestCode, resultCode, intent);

        if(MyApp.debugMode){
            Log.e("ViewEntry", "onActivityResult: requestCode:"+requestCode+", resultCode: "+resultCode);
        }

        // Only RESULT_OK results are handled. On any other result a quick-create launch (itemId
        // -1) finishes, because no entry exists to show.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 0:
                    // The camera returns no data here. handleAttachmentResult uses photoPath, or
                    // the copy saved in preferences.
                    handleAttachmentResult(null, requestCode);
                    break;

                    // media pickers
                case 1:
                case 2:
                case 3:
                case 4:
                    // The media pickers must return a non-empty data uri. Each failed check shows
                    // its own error code and stores nothing.
                    if(intent == null){
                        Toast.makeText(this, "Error 200\nIntent not received", Toast.LENGTH_LONG).show();
                    }else{
                        Uri uri = intent.getData();
                        if(uri == null){
                            Toast.makeText(this, "Error 201\nContent uri not received", Toast.LENGTH_LONG).show();
                        }else{
                            String uriString = uri.toString();
                            if(uriString == null || uriString.length() == 0){
                                Toast.makeText(this, "Error 202\nContent uri not received", Toast.LENGTH_LONG).show();
                            }else{
                                // launch attachment handler
                                handleAttachmentResult(uri, requestCode);
                            }
                        }
                    }
                    break;

                case 5:
                    // file picker
                    Bundle extras1 = intent.getExtras();
                    if(extras1 != null){
                        // The file picker puts the chosen path into scanResult, which
                        // handleAttachmentResult case 5 reads as a file path.
                        scanResult = extras1.getString("mExtrageneralFile");
                    }else{
                        Toast.makeText(this, "Error 204\nIntent,extra not received", Toast.LENGTH_LONG).show();
                    }
                    handleAttachmentResult(null, requestCode);
                    break;

                case 9:
                    Bundle extras3 = intent.getExtras();
                    if(extras3 != null){
                        // The product details are kept in productDetail and read by case 9 of
                        // handleAttachmentResult and by its title and detail steps.
                        productDetail = extras3.getStringArray("mExtraProductDetail");
                    }else{
                        Toast.makeText(this, "Error 806\nIntent,extra not received", Toast.LENGTH_LONG).show();
                    }

                    // set attachment details for new items
                    handleAttachmentResult(null, requestCode);
                    break;

                case 12:
                case 13:
                    // edit page returned with the item id
                    Bundle extras = intent.getExtras();
                    if(extras != null){
                        // The edit screen returns the id it created. itemId is then no longer -1,
                        // so the next onResume loads that entry instead of reopening a picker.
                        itemId = extras.getLong("mExtraId");
                    }else{
                        Toast.makeText(this, "Error 203\nIntent,extra not received", Toast.LENGTH_LONG).show();
                    }
                    break;

                    // scanner results
                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 111:
                case 112:
                case 113:
                case 114:
                    // -- add scanned item --
                    if(intent == null){
                        Toast.makeText(this, "Error 802\nIntent not received", Toast.LENGTH_LONG).show();
                    }else{
                        // launch attachment handler
                        scanResult = intent.getStringExtra("SCAN_RESULT");
                        handleAttachmentResult(null, requestCode);
                    }
                    break;
                default:
                    break;
            }
        }else{
            if(itemId == -1){
                // for quick create, user has cancelled object selection
                finish();
            }
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onCreateDialog(int)
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if(MyApp.debugMode) Log.e("ViewEntry", "onCreateDialog");
        Dialog result = null;

        // Maps each managed dialog id to its builder. An unknown id returns null, which showDialog
        // does not accept, so each id passed to showDialog needs a case here.
        switch(id) {
            case 0:
                result = createDeleteItemDialog();
                break;
            case 1:
                result = createIconDialog();
                break;
            case 2:
                result = createElementsDialog();
                break;
            case 8:
                result = createTaskDialog();
                break;
            case 9:
                result = createExpenseDialog();
                break;
            case 10:
                result = createNewListDialog();
                break;
            case 14:
                result = createCategoryDialog();
                break;
            case 15:
                result = createTagsDialog();
                break;
            case 16:
                result = createLocationDialog();
                break;
            case 17:
                result = createNewNameDialog();
                break;
            case 18:
                result = createPriceDialog();
                break;
            case 19:
                result = createProductDescDialog();
                break;
            case 20:
                result = createItemDialog();
                break;
            case 51:
                result = createAttachmentDialog();
                break;
            case 52:
                result = createScanOptionsDialog();
                break;
            case 53:
                result = createAttachDeleteDialog();
                break;
            case 54:
                result = createDeleteDialog();
                break;
            case 55:
                result = createAttachPreviewDialog();
                break;
            case 56:
                result = createFileNotFoundDialog();
                break;
            default:
                result = null;
                break;
        }
        return result;
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
     */
    @Override
    protected void onPrepareDialog (int id, Dialog dialog) {
        if(MyApp.debugMode) Log.e("ViewEntry", "onPrepareDialog");
        // Runs before every display of a managed dialog. Dialogs 19 and 55 are therefore refilled
        // from the current entry and attachment each time, not only when first built.
        switch(id){
            case 19:
                descriptionView.setText(entryData.productDesc);
                break;
            case 55:
                updateAttachmentPreview();
                break;
            case 56:
                String message = "File: " + attachment.displayText + "\n\n" + getString(R.string.noteedit_no_attachment);
                String noAttachmentMessage = getString(R.string.noteedit_no_attachment);
                ((AlertDialog)dialog).setTitle(R.string.noteedit_file_not_found);
                ((AlertDialog)dialog).setMessage(noAttachmentMessage);
                break;
            default:
                break;
        }
    }

    /**
     * Dialog built by the item repository for the current item
     */
    public Dialog createItemDialog(){
        return itemStore.createShareDialog(itemId);
    }

    /**
     * descriptionView is kept as a field because onPrepareDialog sets its text to the full product
     * description before each show.
     */
    public AlertDialog createProductDescDialog(){
        LayoutInflater factory = LayoutInflater.from(this);
        final View textEntryView = factory.inflate(R.layout.diag_tv, null);
        descriptionView = (TextView) textEntryView.findViewById(R.id.tv_01);

        return new AlertDialog.Builder(this)
            .setTitle("Product description")
            .setView(textEntryView)
            .setNegativeButton(R.string.share_close, null)
            .create();
    }

    public AlertDialog createNewNameDialog(){
        LayoutInflater factory1 = LayoutInflater.from(this);
        final View textEntryView1 = factory1.inflate(R.layout.diag_et1, null);
        tagEditText = (EditText)textEntryView1.findViewById(R.id.et_01);
        String labelText = "New tag";
        // tagEditText is kept as a field for the save listener. The title follows dialogType, so
        // dialogType must be set before this dialog is first created.
        if(dialogType == 14){
            labelText = "New category";
        }else if(dialogType == 16){
            labelText = "New location";
        }
        return new AlertDialog.Builder(this)
            .setTitle(labelText)
            .setView(textEntryView1)
            .setPositiveButton(R.string.share_save, new ShareCreateClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    /**
     * Create and show the datepicker
     */
    public void showDatePicker(){
        if(datePicker == null){
            // Built once and reused. The date given to newInstance is replaced by setDate below
            // before every show.
            datePicker = DatePickerFragment.newInstance(new DatePickListener(this), 1999, 2, 28, true);
            datePicker.setOptions(true, false, true);
        }

        Calendar c = Calendar.getInstance();
        // The picker is preset from the entry's creation time. Calendar.MONTH is zero-based and is
        // passed through unchanged.
        c.setTimeInMillis(entryData.createdMillis);
        datePicker.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePicker.show(getFragmentManager(), "mDatePickerDialog");
    }

    /**
     * Create and show the time picker
     */
    public void showTimePicker(){
        if(timePicker == null){
            // Built once. The fourth argument is true when MyApp.timeFormat is 1, and setTime
            // replaces the initial hour and minute before every show.
            timePicker = TimePickerDialog.newInstance(new TimePickListener(this), 11, 59, MyApp.timeFormat==1, true);
            timePicker.setOptions(true, false, true);
        }

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(entryData.createdMillis);
        timePicker.setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        timePicker.show(getFragmentManager(), "mTimePickerDialog");
    }

    public AlertDialog createTagsDialog(){
        // show dialog with all items, preselect already assigned ids
        tagList = labelStore.createFilteredLabelList(0, -1);
        List<Long> assignedIds = itemStore.getCategoryIds(entryData.rowId);
        tagList.selectIds(assignedIds);
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_tag)
            .setMultiChoiceItems(tagList.getDisplayNames(), tagList.getCheckedStates(), new CheckItemChangeListener(this))
            .setPositiveButton(R.string.share_save, new DeleteSelectedClickListener(this))
            .setNeutralButton(R.string.share_add, new DialogType15ClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public AlertDialog createCategoryDialog(){
        // show dialog with all items, preselect the assigned category
        categoryList = labelStore.createFilteredLabelList(1, 0);
        categoryList.selectId(entryData.groupId);
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_category)
            .setSingleChoiceItems(categoryList.getDisplayNames(), categoryList.selectedIndex, new SelectHeaderIndexListener(this))
            .setPositiveButton(R.string.share_save, new SelectHeaderDateClickListener(this))
            .setNeutralButton(R.string.share_add, new DialogType14ClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public AlertDialog createLocationDialog(){
        // show dialog with all items, preselect the assigned location
        locationList = labelStore.createFilteredLabelList(2, 0);
        // The entry's parentId is treated as its location and preselected. The same selection is
        // logged in debug mode.
        locationList.selectId(entryData.parentId);
        if(MyApp.debugMode){
            Log.e("ViewEntry", "CreateDialog: " + locationList.getSelectedLabels() + ", " + locationList.selectedIndex);
        }
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_location)
            .setSingleChoiceItems(locationList.getDisplayNames(), locationList.selectedIndex, new SelectFieldIndexListener(this))
            .setPositiveButton(R.string.share_save, new SelectHeaderFieldClickListener(this))
            .setNeutralButton(R.string.share_add, new DialogType16ClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public PriceQtyDialog createPriceDialog(){
        // noEdit becomes true only when autoQtyUpdate is on and hasTrnx reports transactions for
        // this item. Otherwise it stays false.
        TrnxOper st = new TrnxOper(this, db);
        boolean noEdit = false;
        if(autoQtyUpdate){
            noEdit = st.hasTrnx(itemId);
        }
        return new PriceQtyDialog(this,
            entryData.price1, entryData.price2, entryData.quantity, noEdit,
            new LocationCallback(this));
    }

    /**
     * Show the web search links for the product codes
     */
    public void refreshPage(){
        int itemCount = searchLinks.size();
        SearchLink[] storeUrls = new SearchLink[itemCount];

        // prepare the list data
        for(int i=0; i<itemCount; i++){
            // Each stored map becomes one SearchLink, built from its desc text and its target text
            // parsed by parseIntOrZero, in the same order as searchLinks.
            String desc = searchLinks.get(i).get("desc");
            int resId = AppUtils.parseIntOrZero(searchLinks.get(i).get("target"));
            storeUrls[i] = new SearchLink(desc, resId);
        }

        // prepare the list adapter
        Context context = this;
        com.afollestad.materialdialogs.b.a_2 listAdapter = new com.afollestad.materialdialogs.b.a_2(this);
        for(SearchLink url : storeUrls){
            listAdapter.add(new com.afollestad.materialdialogs.b.d(context).a(url.title).a(url.icon).a());
        }

        // finally show the custom dialog
        new com.afollestad.materialdialogs.m(this)
            .a("Web search")
            .a(listAdapter, new OpenUrlItemListener(this))
            .c(R.string.share_close)
            .e();
    }

    public AlertDialog createElementsDialog(){
        // The checked array is elementVisible itself, so the dialog opens showing the current
        // visibility of each element.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.noteedit_screen_element)
            .setMultiChoiceItems(ELEMENT_LABELS, elementVisible, new PreferenceCheckListener(this))
            .setPositiveButton(R.string.share_close, null)
            .create();
    }

    public Dialog createScanOptionsDialog(){
        List<String> primaryList = new ArrayList<String>();
        List<String> primaryList1 = new ArrayList<String>();
        List<String> secondaryList = new ArrayList<String>();
        List<Integer> secondaryCode = new ArrayList<Integer>();
        // Builds the scanner menu. Each ItemOperations category name gets request code 100 + i,
        // and each of the seven option fields checked in MyApp.optionChecked gets 100 + category
        // count + option index. onActivityResult handles only codes 100 to 114.
        int customs = ItemOperations.categoryNames.length;

        // scanner request codes start at 100
        for(int i=0; i<customs; i++){
            primaryList.add(ItemOperations.categoryNames[i]);
            primaryList1.add(ItemOperations.categoryNames[i]);
            secondaryList.add(ItemOperations.columnKeys[i]);
            secondaryCode.add(i + 100);
        }

        // fieldKeys gets all seven tail columns whether checked or not, so requestCode - 100
        // indexes it directly. With 8 categories, option 2 gets code 110, and fieldKeys[10] is
        // f001TailColumns[2].
        for(int i=0; i<7; i++){
            if(MyApp.optionChecked[i]){
                primaryList.add(MyApp.optionNames[i]);
                secondaryCode.add(ItemOperations.categoryNames.length + 100 + i);
            }

            secondaryList.add(DBAdapter.f001TailColumns[i]);
            primaryList1.add(MyApp.optionNames[i]);
        }

        // scanLabels and categoryIds hold only the offered entries, so a menu position must be
        // mapped through categoryIds, not used as a code.
        scanLabels = primaryList.toArray(new String[primaryList.size()]);
        fieldNames =  primaryList1.toArray(new String[primaryList.size()]);
        fieldKeys =  secondaryList.toArray(new String[secondaryList.size()]);
        categoryIds = secondaryCode.toArray(new Integer[secondaryCode.size()]);
        return new AlertDialog.Builder(this)
            .setTitle("Scan barcode for ...")
            .setItems(scanLabels, new SelectDialogItemListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
    }

    public AlertDialog createIconDialog(){
        // The dialog lists every marker icon and name, with iconStore's selection and the entry's
        // current iconIndex.
        int[] iconIds = MarkerSelection.markerIcons;
        String[] labels = MarkerSelection.markerNames;
        List<Integer> selectedIds = iconStore.selectedIds;
        int value = entryData.iconIndex;
        IconDialog idl = new IconDialog(this, "Icon markers",
            iconIds, labels, selectedIds, value, new MarkerIconListener(this));
        return idl;
    }

    public void updateAttachmentPreview(){
        // Fills the preview views by type. Types 0 and 1 show pixel size, types 2 to 4 show
        // duration, type 5 shows the file name, and types 6 and 7 summarize task and expense
        // lists. The message is HTML text.
        hasPreview = false;
        String title = attachment.note;
        String message = "";

        switch(attachment.type){
            case 0:
            case 1:
                // displayText is the local path that is checked on disk, and value is only shown
                // as the file label.
                if(attachment.displayText == null || attachment.displayText.length() <= 0){
                    // no value
                    message = getString(R.string.share_file) + ": " + attachment.value + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
                }else{
                    // refer to actual attachment
                    File file = new File(attachment.displayText);
                    if(file.isFile()){
                        // attachment present, produce image size
                        int[] imgSize = MediaFiles.readImageSize(file);
                        // readImageSize returns width then height; an image of 640 by 480 reads
                        // "640 x 480".
                        String size = imgSize[0] + " x " + imgSize[1];
                        String time = DateFormatter.formatDateTime(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                        String bytes = AppUtils.formatBytes((float)file.length());
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_image_size) + ": </font>" + size + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_size) + ": </font>" + bytes + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_time) + ": </font>" + time + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value;
                        hasPreview = true;
                    }else{
                        // attachment not found
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value + "<br><br>"
                            + getString(R.string.noteedit_no_attachment);
                    }
                }
                break;
            case 2:
            case 3:
            case 4:
                if(attachment.displayText == null || attachment.displayText.length() <= 0){
                    // no value
                    message = getString(R.string.share_file) + ": " + attachment.value + "<br><br>"
                    + getString(R.string.noteedit_no_attachment);
                }else{
                    // refer to actual attachment
                    File file = new File(attachment.displayText);
                    if(file.isFile()){
                        // attachment present, produce info
                        int msec = MediaFiles.getVideoDuration(attachment.displayText);
                        String time = DateFormatter.formatDateTime(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                        String timeStr = AppUtils.formatDuration(msec);
                        String bytes = AppUtils.formatBytes((float)file.length());
                        hasPreview = true;
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_size) + ": </font>" + bytes + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.noteedit_duration) + ": </font>" + timeStr + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_time) + ": </font>" + time + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value;
                    }else{
                        // attachment not found
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value + "<br><br>"
                            + getString(R.string.noteedit_no_attachment);
                    }
                }
                break;
            case 5:
                if(attachment.displayText == null || attachment.displayText.length() <= 0){
                    // no value
                    message = getString(R.string.share_file) + ": " + attachment.value + "<br><br>"
                    + getString(R.string.noteedit_no_attachment);
                }else{
                    // refer to actual attachment
                    File file = new File(attachment.displayText);
                    if(file.isFile()){
                        // attachment present, produce file size
                        title = attachment.displayText.substring(attachment.displayText.lastIndexOf("/")+1);
                        String time = DateFormatter.formatDateTime(this, file.lastModified(), MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, false, true);
                        String bytes = AppUtils.formatBytes((float)file.length());
                        hasPreview = true;
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_size) + ": </font>" + bytes + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_time) + ": </font>" + time + "<br>"
                            + "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value;
                    }else{
                        // attachment not found
                        message = "<font color='#bbbbbb'>" + getString(R.string.share_file) + ": </font><br>"
                            + attachment.value + "<br><br>"
                            + getString(R.string.noteedit_no_attachment);
                    }
                }
                break;
            case 6:
                title = getString(R.string.share_tasks);
                if(attachment.displayText == null || attachment.displayText.length() <= 0){
                    // no value
                    message = getString(R.string.noteedit_todo_list) + "<br><br>"
                    + getString(R.string.noteedit_no_attachment);
                }else{
                    // refer to actual attachment
                    long id = Long.parseLong(attachment.displayText);
                    TaskHelper st = new TaskHelper(this, db);
                    // produce list
                    message = st.getItemsSummary(0, id);
                    if(message == null){
                        // list not found
                        message = getString(R.string.noteedit_todo_list) + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
                    }else{
                        hasPreview = true;
                    }
                }
                break;
            case 7:
                title = getString(R.string.share_expenses);
                if(attachment.displayText == null || attachment.displayText.length() <= 0){
                    // no value
                    message = getString(R.string.share_m_expn_title) + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
                }else{
                    // refer to actual attachment
                    long id = Long.parseLong(attachment.displayText);
                    ExpenseManager st = new ExpenseManager(this, db);
                    // produce list
                    message = st.buildHeaderSummary(0, id);
                    if(message == null){
                        // list not found
                        message = getString(R.string.share_m_expn_title) + "<br><br>"
                        + getString(R.string.noteedit_no_attachment);
                    }else{
                        hasPreview = true;
                    }
                }
                break;
            default:
                break;
        }

        // typeIconIds is indexed by attachment type, so the type must lie within that array.
        thumbnailView.setImageResource(ItemOperations.typeIconIds[attachment.type]);
        titleText.setText(title);
        contentText.setText(Html.fromHtml(message));
    }

    /**
     * Initialize the views
     */
    public void initViews(){
        // Must run before any view field is used. onCreate attaches listeners directly after this
        // call.
        setContentView(R.layout.view_note1);

        setupToolbar();
        addAttachButton = (ImageView)findViewById(R.id.iv_add_attach);
        trnxLayout = (LinearLayout)findViewById(R.id.ll_trnx);
        trnxTable1 = (TableLayout)findViewById(R.id.tbl_trnx1);
        trnxTable2 = (TableLayout)findViewById(R.id.tbl_trnx2);
        addTransactionButton = (ImageView)findViewById(R.id.iv_add_trnx);
        starButton = (ImageView)findViewById(R.id.iv_star);
        reminderLayout = (LinearLayout)findViewById(R.id.ll_reminder);
        reminderIcon = (ImageView)findViewById(R.id.iv_reminder);
        reminderText = (TextView)findViewById(R.id.tv_reminder);
        statTable = (TableLayout)findViewById(R.id.tbl_stat);

        prevButton = (ImageView)findViewById(R.id.iv_prev);
        nextButton = (ImageView)findViewById(R.id.iv_next);

        attachGallery = (Gallery)findViewById(R.id.ga_01);
        attachGallery.setAnimationDuration(2000);
        bodyView = (TextView)findViewById(R.id.tv_body01);
        titleView = (TextView)findViewById(R.id.tv_title01);
        prodDescLayout = (LinearLayout)findViewById(R.id.ll_prod_desc);
        descView = (TextView)findViewById(R.id.tv_desc);
        descTable = (TableLayout)findViewById(R.id.tbl_desc);
        scannerButton = (ImageView)findViewById(R.id.iv_scanner);
        webLinkButton = (ImageView)findViewById(R.id.iv_weblink);

        // add listeners for the navigation buttons
        prevButton.setOnClickListener(new PrevPageClickListener(this));
        nextButton.setOnClickListener(new NextPageClickListener(this));

    }

    /**
     * Set up the toolbar as the action bar
     */
    public void setupToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        a(toolbar);

        // Modify the action bar
        android.support.v7.a.a_2 ab = h();
        ab.a(false);
        setTitle("");

        ab.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
    }

    /**
     * Load the transaction panel
     */
    public void refreshTransactions(){
        // Shown only when element 7 is on. Both tables are cleared on each call, so repeated loads
        // do not stack rows.
        if(elementVisible[7] == true){
            trnxLayout.setVisibility(View.VISIBLE);
            trnxTable1.setVisibility(View.VISIBLE);
            trnxTable2.setVisibility(View.VISIBLE);
            addTransactionButton.setVisibility(View.VISIBLE);
            trnxTable1.removeAllViews();
            trnxTable2.removeAllViews();

            // load up to 3 latest transactions in the bottom table
            String[] displayFields = DBAdapter.l001ExtraColumns;
            long categoryId = itemId;
            // Transactions of this item, ordered by inte03 descending and limited by the text "3",
            // so at most three rows appear.
            Cursor c = tranxStore.queryByEntryFilter(displayFields, categoryId, "inte03 DESC", "3");

            TrnxEntry e;
            int itemCount = c.getCount();
            // The details array is reused for every row. addRowFour copies its values into
            // TextViews at once, so overwriting it for the next row is harmless.
            String[] details = new String[4];
            for(int i=0; i<itemCount; i++){
                c.moveToPosition(i);
                e = new TrnxEntry();
                e.loadFromCursor(c);
                details[0] = DateFormatter.formatDate(MyApp.dateFormat, e.created) + " " + DateFormatter.format(this, "EE", e.created);
                details[1] = DateFormatter.formatTime(MyApp.timeFormat, e.created, "h:mm");
                details[2] = "" + e.quantity;
                details[3] = e.note.replace("\n", " ");
                addRowFour(trnxTable2, details);
            }
            c.close();

            // if we have records, load summary string in top table
            if(itemCount > 0){
                int[] counts = tranxStore.getItemCounts(categoryId);
                details[0] = "Count: " + counts[0] + ", Total qty: " + counts[1];
                details[1] = "";
                details[2] = "";
                details[3] = "";
                addRowFour(trnxTable1, details);
            }

            trnxLayout.setOnClickListener(new OpenTranxListClickListener(this));

        }else{
            trnxLayout.setVisibility(View.GONE);
            trnxTable1.setVisibility(View.GONE);
            trnxTable2.setVisibility(View.GONE);
            addTransactionButton.setVisibility(View.GONE);
        }
    }

    /**
     * Refresh stats
     */
    public void refreshStats(){
        // A row for category, location, tags, price 2 or minimum quantity is added when its
        // element is switched on or when the entry has a value for it. Stored data therefore shows
        // even when its element is off.
        String categoryText = "";
        if(categoryList != null){
            categoryText = categoryList.getLabelsForId(entryData.groupId);
        }

        String locationText ="";
        if(locationList != null){
            locationText = locationList.getLabelsForId(entryData.parentId);
        }

        String tagString = itemStore.getCategoryNames(itemId);

        String timeString = DateFormatter.formatDateTime(this, entryData.createdMillis,
            MyApp.dateFormat, MyApp.timeFormat, "EEE", "h:mm", true, true, true);

        // Add a row of descriptions as table rows
        statTable.removeAllViews();
        if(elementVisible[2] == true || (categoryText != null && categoryText.length() > 0)){ // showhide_viewer_elem2
            addRow(statTable, "Category", categoryText, 14);
        }
        if(elementVisible[3] == true || (locationText != null && locationText.length() > 0)){ // showhide_viewer_elem3
            addRow(statTable, "Location", locationText, 16);
        }
        if(elementVisible[4] == true || (tagString != null && tagString.length() > 0)){ // showhide_viewer_elem4
            addRow(statTable, "Tags", tagString, 15);
        }
        // With element 5 on, price 2.5 and quantity 4 give the price, a slash, the quantity, then
        // a grey Total amt of 10. With element 5 off, only a price gives a Price row and only a
        // quantity gives a Quantity row.
        if(elementVisible[5] == true){ // showhide_viewer_elem5
            String priceString = MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price1) + " / " + AppUtils.groupedDecimalFormat.format(entryData.quantity);
            if(entryData.price1 * entryData.quantity != 0d){
                priceString += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#808080'>Total amt</font> "
                    + MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price1*entryData.quantity);
            }
            addRow(statTable, "Prc & Qty", priceString, 18);

        }else if(entryData.price1 != 0d && entryData.quantity == 0){
            String priceString = MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price1);
            addRow(statTable, "Price", priceString, 18);

        }else if(entryData.price1 == 0d && entryData.quantity != 0){
            String qtyString = AppUtils.groupedDecimalFormat.format(entryData.quantity);
            addRow(statTable, "Quantity", qtyString, 18);

        }else if(entryData.price1 != 0d && entryData.quantity != 0){
            String priceString = MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price1) + " / " + AppUtils.groupedDecimalFormat.format(entryData.quantity);
            if(entryData.price1 * entryData.quantity != 0d){
                priceString += "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;<font color='#808080'>Total amt</font> "
                    + MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price1*entryData.quantity);
            }
            addRow(statTable, "Prc & Qty", priceString, 18);
        }

        if(elementVisible[6] == true || entryData.price2 != 0d){ // showhide_viewer_elem6
            String priceString2 = MyApp.currencySymbol + AppUtils.groupedDecimalFormat.format(entryData.price2);
            addRow(statTable, "Price 2", priceString2, 18);
        }

        if(elementVisible[8] == true || entryData.minQuantity != 0d){ // showhide_viewer_elem8
            String qtyString2 = AppUtils.groupedDecimalFormat.format(entryData.minQuantity);
            addRow(statTable, "Min.Qty", qtyString2, -1);
        }

        // custom fields 5 and 6
        for(int i=5; i<7; i++){
            if(MyApp.optionChecked[i] && entryData.customFields[i] != null && entryData.customFields[i].length() > 0){
                addRow(statTable, MyApp.optionNames[i], entryData.customFields[i], -1);
            }
        }

        // The creation time row is always added last.
        addRow(statTable, "Created", timeString, 30);
    }

    /**
     * Refresh product description
     */
    public void refreshDescription(){

        // With a descLength of 300, a 450-character description shows its first 300 characters
        // plus "..." and becomes clickable to open the full text in dialog 19. A 200-character one
        // shows whole and has no click listener.
        StringBuilder b = new StringBuilder();
        if(entryData.productTitle != null && entryData.productTitle.length() > 0){
            b.append(entryData.productTitle + "\n\n");
        }

        if(entryData.productDesc != null && entryData.productDesc.length() > 0){
            if(entryData.productDesc.length() < descLength){
                b.append(entryData.productDesc + "\n");
            }else{
                b.append(entryData.productDesc.substring(0, descLength) + "...\n");
            }
        }

        // displayCount counts the shown parts. When it stays zero, the panel becomes INVISIBLE,
        // which keeps its space in the layout.
        int displayCount = 0;
        if(b.length() > 0){
            descView.setVisibility(View.VISIBLE);
            descView.setText(b.toString());
            if(entryData.productDesc == null || entryData.productDesc.length() < descLength){
                descView.setOnClickListener(null);
            }else{
                descView.setOnClickListener(new ShowDialog19ClickListener(this));
            }
            displayCount++;
        }else{
            descView.setVisibility(View.GONE);
        }

        // Search links are added only for an ASIN, UPC, ISBN or EAN that passes the validator.
        // Model and serial numbers add links whenever they are non-empty.
        CodeValidator validator = new CodeValidator();
        searchLinks = new ArrayList<HashMap<String, String>>();
        descTable.removeAllViews();
        if(entryData.customCode != null && entryData.customCode.length() > 0){
            displayCount++;
            addRow(descTable, "Custom Barcode", entryData.customCode, -1);
        }
        if(entryData.asin != null && entryData.asin.length() > 0){
            displayCount++;
            addRow(descTable, "Amazon ASIN", entryData.asin, -1);
            if(validator.isValidAsin(entryData.asin)){
                searchLinks.add(makeSearchEntry(
                    CodeValidator.amazonProductUrl(localeId, entryData.asin),
                    "ASIN:" + entryData.asin, "amazon" ));
            }
        }
        if(entryData.upc != null && entryData.upc.length() > 0){
            displayCount++;
            addRow(descTable, "UPC", entryData.upc, -1);
            if(validator.isValidUpc(entryData.upc)){
                searchLinks.add(makeSearchEntry(
                    CodeValidator.amazonSearchUrl(localeId, entryData.upc),
                    "UPC:" + entryData.upc, "amazon" ));
                searchLinks.add(makeSearchEntry(
                    CodeValidator.googleShoppingUrl(localeId, entryData.upc),
                    "UPC:" + entryData.upc, "google" ));
            }
        }
        if(entryData.isbn != null && entryData.isbn.length() > 0){
            displayCount++;
            addRow(descTable, "ISBN", entryData.isbn, -1);
            if(validator.isValidIsbn(entryData.isbn)){
                searchLinks.add(makeSearchEntry(
                    CodeValidator.amazonProductUrl(localeId, entryData.isbn),
                    "ISBN:" + entryData.isbn, "amazon" ));
                searchLinks.add(makeSearchEntry(
                    CodeValidator.googleShoppingUrl(localeId, entryData.isbn),
                    "ISBN:" + entryData.isbn, "google" ));
            }
        }
        if(entryData.ean != null && entryData.ean.length() > 0){
            displayCount++;
            addRow(descTable, "EAN", entryData.ean, -1);
            if(validator.isValidEan(entryData.ean)){
                searchLinks.add(makeSearchEntry(
                    CodeValidator.amazonSearchUrl(localeId, entryData.ean),
                    "EAN:" + entryData.ean, "amazon" ));
                searchLinks.add(makeSearchEntry(
                    CodeValidator.googleShoppingUrl(localeId, entryData.ean),
                    "EAN:" + entryData.ean, "google" ));
            }
        }
        if(entryData.model != null && entryData.model.length() > 0){
            displayCount++;
            addRow(descTable, "Model Num", entryData.model, -1);
            searchLinks.add(makeSearchEntry(
                CodeValidator.amazonSearchUrl(localeId, entryData.model),
                "Model:" + entryData.model, "amazon" ));
            searchLinks.add(makeSearchEntry(
                CodeValidator.googleShoppingUrl(localeId, entryData.model),
                "Model:" + entryData.model, "google" ));
        }
        if(entryData.serial != null && entryData.serial.length() > 0){
            displayCount++;
            addRow(descTable, "Serial Num", entryData.serial, -1);
            searchLinks.add(makeSearchEntry(
                CodeValidator.amazonSearchUrl(localeId, entryData.serial),
                "Serial:" + entryData.serial, "amazon" ));
            searchLinks.add(makeSearchEntry(
                CodeValidator.googleShoppingUrl(localeId, entryData.serial),
                "Serial:" + entryData.serial, "google" ));
        }

        // custom fields 0 to 4
        for(int i=0; i<5; i++){
            if(MyApp.optionChecked[i] && entryData.customFields[i] != null &&
                    entryData.customFields[i].length() > 0){
                displayCount++;
                addRow(descTable, MyApp.optionNames[i], entryData.customFields[i], -1);
            }
        }

        if(displayCount == 0){
            prodDescLayout.setVisibility(View.INVISIBLE);
        }else{
            prodDescLayout.setVisibility(View.VISIBLE);
        }

        // The web search button is hidden when no code produced a link.
        if(searchLinks.size() > 0){
            webLinkButton.setVisibility(View.VISIBLE);
        }else{
            webLinkButton.setVisibility(View.GONE);
        }
    }

    /**
     * Item + description for web page search
     */
    public HashMap<String, String> makeSearchEntry(String url, String desc, String target){
        // Each map holds a url, a desc and a target; refreshPage reads desc and target.
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("url", url);
        item.put("desc", desc);
        item.put("target", target);
        return item;
    }

    public void refreshReminder(){
        if(MyApp.debugMode) Log.e("ViewEntry", "reminder:" + entryData.flags + "/" + System.currentTimeMillis());
        // flags is compared with the current time in milliseconds, so only a reminder time in the
        // future is shown. Status 0 picks one icon and any other status picks another.
        if(entryData.flags > System.currentTimeMillis()){
            // display reminder
            String timeStr = DateFormatter.formatDateTime(this, entryData.flags,
                MyApp.dateFormat, MyApp.timeFormat, "EE", "h:mm", false, true, true);
            reminderLayout.setVisibility(View.VISIBLE);
            reminderText.setText(timeStr);
            if(entryData.status == 0){
                reminderIcon.setImageResource(R.drawable.ic_tiny_notif);
            }else{
                reminderIcon.setImageResource(R.drawable.ic_tiny_alarm);
            }
        }else{
            // hide reminder section
            reminderLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Handle shared intent from external apps
     * @param intent
     */
    public void handleShareIntent(Intent intent){
        // Uses its own adapter because onCreate calls this before db is created. The adapter is
        // opened and closed within this method.
        DBAdapter db2 = new DBAdapter(this);
        if(MyApp.debugMode){
            String s1 = "Action: " + intent.getAction() + "\n"
            + "getDataString: " + intent.getDataString() + "\n"
            + "getScheme: " + intent.getScheme() + "\n"
            + "getType: " + intent.getType() + "\n"
            ;
            Log.e("ViewEntry", s1);
        }

        // fill items details
        int groupId = PreferenceManager.getDefaultSharedPreferences(this).getInt("default_groupid", 45);

        String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if(title == null || title.length() <= 0){ title = ""; }

        // The body becomes a String by concatenation, which makes the (String) cast in addEntry
        // valid.
        CharSequence body = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if(body == null || body.length() <= 0){
            body = "";
        }else{
            body = "" + body;
        }

        // create row to get unique id
        db2.open();
        com.mellezo.data.ItemRepository st2 = new com.mellezo.data.ItemRepository(this, db2);
        long id = st2.addEntry(title, (String)body, groupId, -1, -1);
        if(id > 0){
            // Only a single EXTRA_STREAM is read. Other stream types still leave the text-only
            // entry that was created.
            if(intent.hasExtra(Intent.EXTRA_STREAM)){
                // only a single shared stream is handled
                String type = intent.getType();
                String typeStr = "";
                if(type != null){ typeStr = type.substring(0, type.indexOf("/")); }

                Uri uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String uriString = uri.toString();

                if(MyApp.debugMode){
                    Log.e("ViewEntry", "Type: " + type + ", " + "Stream: " + uri);
                }

                String imagePath = "";
                String imageTitle = "";
                boolean imageExists = false;

                // For content uris, all columns are queried and title, display name and data path
                // are looked up by name. A column absent from the provider gives index -1 and is
                // skipped.
                if(typeStr.equals("image") && uriString.contains("content:")){
                    String[] columns = new String[]{"_id","_data","_size","mime_type","title","date_added","_display_name"};
                    android.database.Cursor c =
                        getContentResolver().query(uri, null, null, null, null);
                    if(c != null && c.moveToFirst()){
                        String[] cols = c.getColumnNames();
                        if(MyApp.debugMode){
                            for(int i=0; i<c.getColumnCount(); i++){
                                Log.e("ViewEntry", "Column " + i + ": " + cols[i]);
                            }
                        }

                        int titleIdx = c.getColumnIndex(columns[4]);
                        int nameIdx = c.getColumnIndex(columns[6]);
                        int dataIdx = c.getColumnIndex(columns[1]);
                        // The title column is preferred, and the display name is used only when no
                        // title is present.
                        if(titleIdx >= 0 && !c.isNull(titleIdx)){
                            imageTitle = c.getString(titleIdx);

                        }else if(nameIdx >= 0 && !c.isNull(nameIdx)){
                            imageTitle = c.getString(nameIdx);
                        }

                        if(dataIdx >= 0 && !c.isNull(dataIdx)){
                            imagePath = c.getString(dataIdx);

                            // check if this is a valid image
                            File file = new File(imagePath);
                            // Files inside this app's private data directory are refused, as are
                            // paths that are not regular files.
                            if(file.isFile() && !isPrivateAppFile(file)){
                                imageExists = true;
                            }else{
                                Toast.makeText(this, "Error 400\nCannot import image!", Toast.LENGTH_LONG).show();
                            }
                        }

                    }else{
                        Toast.makeText(this, "Error 401\nCannot import image!", Toast.LENGTH_LONG).show();
                    }

                    if(c != null){
                        c.close();
                    }

                }else if(typeStr.equals("image") && uriString.contains("file:")){
                    try{
                        // this should be a proper uri with slashes and stuff
                        File file = new File(new URI(uriString));
                        if(file.isFile() && !isPrivateAppFile(file)){
                            imagePath = file.getAbsolutePath();
                            imageExists = true;
                        }else{
                            Toast.makeText(this, "Error 403\nCannot import image!", Toast.LENGTH_LONG).show();
                        }
                    }catch(Exception e){
                        Toast.makeText(this, "Error 404\nCannot import image!", Toast.LENGTH_LONG).show();
                    }
                }

                // Images outside the app's photo folder are copied in through importFile, and the
                // copy is what gets recorded. Images already there are recorded in place. The
                // label is imageTitle, or the file name when imageTitle is empty.
                if(imageExists){
                    // we have a valid image, copy it to app data
                    File file = new File(imagePath);
                    String photoDir = file.getParent();
                    if(!photoDir.contains("/BarcodeExpPro/photo/")){
                        // this image is not in local folder, move to local folder
                        String localPath = MediaFiles.importFile(file.getAbsolutePath(), 1, id);
                        if(localPath != null){
                            db2.insertFile(id, (imageTitle.length() == 0? file.getName() : imageTitle), localPath, 1);
                        }else{
                            Toast.makeText(this, "Error 404\nFailed to bring image into local folder", Toast.LENGTH_LONG).show();
                        }

                    }else{
                        // this is already in local folder, add to database
                        db2.insertFile(id, (imageTitle.length() == 0? file.getName() : imageTitle), imagePath, 1);
                    }
                }
            }

        }else{
            Toast.makeText(this, "Error 403\nCreation failed", Toast.LENGTH_LONG).show();
            finish();
        }
        db2.close();
        // Setting itemId and quickCreateType makes onResume load the shared entry rather than open
        // a picker.
        itemId = id;
        quickCreateType = 0;
    }

    /**
     * Set the visibility of previous and next buttons, based on item position
     */
    public void updatePrevNextButtons(){
        // For example, with three ids, position 0 hides previous and shows next, and position 2
        // shows previous and hides next. A single id hides both.
        if(itemIds != null && itemIds.length > 1){
            if(itemPosition == 0){
                prevButton.setVisibility(View.INVISIBLE);
            }else{
                prevButton.setVisibility(View.VISIBLE);
            }
            if(itemPosition == itemIds.length - 1){
                nextButton.setVisibility(View.INVISIBLE);
            }else{
                nextButton.setVisibility(View.VISIBLE);
            }
        }else{
            prevButton.setVisibility(View.INVISIBLE);
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Add table row with two text fields
     * @param table
     * @param text1
     * @param text2
     * @param dialogType dialog shown on click, no click action if negative
     */
    public void addRow(TableLayout table, String text1, String text2, int dialogType){
        // Add a row of descriptions as table row
        View layoutRow = inflater.inflate(R.layout.shr_tablerow2x, null);
        TextView itemText = (TextView)layoutRow.findViewById(R.id.shr_tv_01);
        TextView itemText2 = (TextView)layoutRow.findViewById(R.id.shr_tv_02);
        itemText.setTextColor(0xFF999999);
        itemText.setText(text1);
        // text2 is parsed as HTML, which the price rows rely on for their spacing and grey labels.
        // Linkify then turns web addresses, email addresses and phone numbers in it into links.
        itemText2.setText(Html.fromHtml(text2));
        Linkify.addLinks(itemText2, Linkify.ALL);
        table.addView(layoutRow);

        // Clicking the row opens the given dialog id; a negative id leaves the row without a click
        // listener.
        if(dialogType >= 0){
            layoutRow.setOnClickListener(new ViewDialogClickListener(this,
                    dialogType));
        }
    }

    /**
     * Add table row with 4 text fields
     * @param table
     * @param values
     */
    public void addRowFour(TableLayout table, String[] values){
        // Add a row of descriptions as table row
        View layoutRow2 = inflater.inflate(R.layout.shr_tablerow4x, null);
        // values must hold at least four strings; the fourth column is left-aligned.
        int[] colIds = new int[]{R.id.shr_tv_01, R.id.shr_tv_02, R.id.shr_tv_03, R.id.shr_tv_04};
        TextView[] itemText2 = new TextView[4];
        for(int i=0; i<4; i++){
            itemText2[i] = (TextView)layoutRow2.findViewById(colIds[i]);
            itemText2[i].setText(values[i]);
        }
        itemText2[3].setGravity(Gravity.LEFT);

        table.addView(layoutRow2);
    }

    /**
     * Launch the picker for the given attachment type
     */
    public void launchPicker(int type){
        if(MyApp.debugMode) Log.e("ViewEntry", "launchPickrPre");
        Intent pickIntent = new Intent();

        // Each launcher is given type. onActivityResult's cases 0 to 5, 9, 12 and 13 line up with
        // the picker types here.
        switch(type){

            // Essentials
            case 0:
                photoTime = System.currentTimeMillis();
                // we must generate a new photo path every time
                String photoName = DateFormat.format("yyMMdd_kkmmss", photoTime).toString()+".jpg";
                photoPath = MyApp.photoDir + File.separator + photoName;
                // Committed before the camera starts, so handleAttachmentResult can recover the
                // path if this instance is recreated in the meantime.
                prefsEditor.putString("key_attachment_photo_file_path", photoPath);
                prefsEditor.commit();
                ShareIntents.takePhoto(this, type, photoPath);
                break;
            case 1:
                ShareIntents.pickImage(this, type);
                break;
            case 2:
                ShareIntents.pickVideo(this, type);
                break;

            case 3:
                // When recordSound throws, a voice recording is started with a generated .3gpp
                // path in MyApp.voiceDir instead.
                try{
                    ShareIntents.recordSound(this, type);
                }catch(Exception e){
                    // try built in voice recorder
                    audioTime = System.currentTimeMillis();
                    String voiceName = DateFormat.format("yyMMdd_kkmmss", audioTime).toString()+".3gpp";
                    voicePath = MyApp.voiceDir + File.separator + voiceName;
                    ShareIntents.recordVoice(this, type, voicePath);
                }
                break;
            case 4:
                ShareIntents.pickAudio(this, type);
                break;
            case 5:
                ShareIntents.pickFile(this, type);
                break;
            case 6:
                TaskHelper st = new TaskHelper(this, db);
                todoCursor = st.queryHeaders(DBAdapter.f001KeyColumns, TaskHelper.headerSortOrders[todoSortOrder]);
                removeDialog(8);
                showDialog(8);
                break;
            case 7:
                ExpenseManager st1 = new ExpenseManager(this, db);
                expenseCursor = st1.queryHeaders(DBAdapter.f001NameColumns, ExpenseManager.headerSortOrders[expnSortOrder]);
                removeDialog(9);
                showDialog(9);
                break;
            case 8:
                // Type 8 opens the scanner options menu instead of a picker.
                showDialog(52);
                break;
                // specific product search
            case 9:
                Navigator.startProductPicker(this, type, entryData.asin, entryData.isbn, entryData.upc, entryData.ean);
                break;

                // show the edit page for a new item
            case 12:
            case 13:
                // The edit screen creates the entry with the preset labels and returns its id to
                // onActivityResult.
                Navigator.startEditEntryForResult(this, type, -1, quickCreateType, tagId, catId, locId, marker);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * Handle the result of a picker and store it as attachment
     * @param data content uri of the picked media, if any
     * @param requestCode picker type
     */
    public void handleAttachmentResult(Uri data, int requestCode){
        // Works in three stages: build the attachment from the request-specific source and set
        // success; if successful and itemId is -1, create the entry with a title chosen by type;
        // then store product details, a scanned column value or the attachment row, and refresh
        // the gallery.
        if(MyApp.debugMode) Log.e("ViewEntry", "launchPickrPost");

        String uriString = null;
        boolean success = true;
        attachment = new EntryRecord3();
        // The type starts as the request code. Product results (9) are changed to type 1 before
        // they are inserted.
        attachment.type = requestCode;
        File originalFile;

        switch(requestCode){
            case 0:
                // A null path, or one lacking the app folder name, is replaced by the copy saved
                // in preferences. That saved copy is then cleared so it is not reused by a later
                // result.
                if(photoPath == null || !photoPath.contains("BarcodeExp")){
                    // when this activity is recreated, photopath must be picked up from shared pref!!
                    photoPath = prefs.getString("key_attachment_photo_file_path", "");
                    prefsEditor.putString("key_attachment_photo_file_path", "");
                    prefsEditor.commit();
                }

                originalFile = new File(photoPath);
                if(originalFile.isFile()){
                    // we have a valid image in local folder
                    attachment.note = "Photo " + DateFormat.format("yyMMdd_kkmmss", photoTime).toString();
                    attachment.displayText = photoPath;
                }else{
                    success = false;
                    Toast.makeText(this, "Error 301\nPhoto file not found", Toast.LENGTH_LONG).show();
                }
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                uriString = data.toString();
                if(MyApp.debugMode) Log.e("ViewEntry", "uriString: " + uriString);
                if(uriString.contains("content:")){
                    // For content uris, column 0 gives the note and column 1 the file path.
                    android.database.Cursor c = managedQuery(data,
                        new String[]{"title", "_data"}, null, null, null);
                    if(c != null && c.moveToFirst()){
                        String filePath = c.getString(1);
                        if(filePath == null || filePath.length() <= 0){
                            Toast.makeText(this, "Error 312\nReceived empty file name", Toast.LENGTH_LONG).show();
                        }else{
                            attachment.note = c.getString(0);
                            attachment.displayText = filePath;
                        }
                    }else{
                        Toast.makeText(this, "Error 313\nProblme in received content id", Toast.LENGTH_LONG).show();
                    }

                }else if(uriString.contains("file:")){
                    // this should be a proper uri with slashes and stuff
                    try{
                        originalFile = new File(new URI(uriString));
                        attachment.note = ItemOperations.typeNames[requestCode];
                        attachment.displayText = originalFile.getAbsolutePath();
                    }catch(Exception e){
                        Toast.makeText(this, "Error 315\nFailed to verify the the received file", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                    }
                }else{
                    Toast.makeText(this, "Error 316\nUnknown uri prefix\n" + uriString, Toast.LENGTH_LONG).show();
                }

                // When no path was found, an empty path is checked. It is never a regular file, so
                // error 314 follows and nothing is stored.
                originalFile = new File(attachment.displayText == null ? "" : attachment.displayText);
                if(originalFile.isFile() && !isPrivateAppFile(originalFile)){
                    // we have a valid file
                    if((requestCode == 1) || (requestCode == 0)){
                        // check images - copy to local folder
                        String photoDir = originalFile.getParent();
                        // Images outside the app photo folder are copied in under the entry's
                        // rowId, and the attachment then points to the copy. A failed copy clears
                        // success.
                        if(!photoDir.contains("/BarcodeExpPro/photo/")){
                            // this image is not in local folder, move to local folder
                            String localPath = MediaFiles.importFile(originalFile.getAbsolutePath(), 1, entryData.rowId);
                            if(localPath != null){
                                // update attachment with local uri
                                attachment.displayText = localPath;
                            }else{
                                success = false;
                                Toast.makeText(this, "Error 317\nFailed to copy the selected image to local folder", Toast.LENGTH_LONG).show();
                            }
                        }

                    }else if((requestCode == 3) || (requestCode == 4)){
                        // check audio - copy to local folder
                        String voiceDir = originalFile.getParent();
                        // Voice and audio files outside the app voice folder are copied the same
                        // way, with importFile type 4.
                        if(!voiceDir.contains("/BarcodeExpPro/voice/")){
                            // this audio is not in local folder, move to local folder
                            String localPath = MediaFiles.importFile(originalFile.getAbsolutePath(), 4, entryData.rowId);
                            if(localPath != null){
                                // update attachment with local uri
                                attachment.displayText = localPath;
                            }else{
                                success = false;
                                Toast.makeText(this, "Error 317\nFailed to copy the selected image to local folder", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }else{
                    // file not found
                    success = false;
                    Toast.makeText(this, "Error 314\nMultimedia file not found", Toast.LENGTH_LONG).show();
                }

                break;

            case 5:
                // The path chosen in the file picker is stored only if it is an existing regular
                // file.
                originalFile = new File(scanResult);
                if(originalFile.isFile()){
                    // we have a valid document in local folder
                    attachment.note = getString(R.string.share_file);
                    attachment.displayText = scanResult;
                }else{
                    success = false;
                    Toast.makeText(this, "Error 321\nSelected file not found", Toast.LENGTH_LONG).show();
                }
                break;

                // we created these in local storage, now put them into attachment also
            case 6:
                // Task and expense attachments take the list id text from scanResult as their
                // displayText.
                attachment.note = getString(R.string.share_task);
                attachment.displayText = scanResult;
                break;
            case 7:
                attachment.note = getString(R.string.share_expense);
                attachment.displayText = scanResult;
                break;

            case 9:
                // Only results marked "all" or "image" continue. The image at index 8 is copied
                // into MyApp.photoDir under its own file name.
                if(productDetail != null &&
                    (productDetail[0].equals("all") || productDetail[0].equals("image"))){
                    // we have a valid attachment
                }else{
                    success = false;
                    break;
                }

                // we have an image attachment
                if(productDetail[8] != null && productDetail[8].length() > 0){
                    // we have a valid image, copy to storage
                    originalFile = new File(productDetail[8]);
                    File file = new File(MyApp.photoDir, originalFile.getName());
                    if(FileUtils.copyFile(originalFile, file)){
                        // this attachment will be attached later
                        attachment.note = "Product search";
                        attachment.displayText = file.getAbsolutePath();
                    }
                }
                break;

            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 109:
            case 110:
            case 111:
            case 112:
            case 113:
            case 114:
                // An empty or null scanned code fails the request.
                if (scanResult == null || scanResult.length() <= 0){
                    // we have no result
                    success = false;
                }else{
                    attachment.note = "Barcode scan";
                }
                break;

            default:
                success = false;
                break;
        }

        if(success){
            // A new entry is titled by type: fixed words for media, the product title for 9, and
            // the scanned code itself for scanner results.
            if(itemId == -1){
                // we are creating a new item, generate its title
                String title = "";
                switch(requestCode){
                    case 0:
                        title = "Camera";
                        break;
                    case 1:
                        title = "Image";
                        break;
                    case 2:
                        title = "Video";
                        break;
                    case 3:
                        title = "Voice";
                        break;
                    case 4:
                        title = "Audio";
                        break;
                    case 5:
                        title = "File";
                        break;
                    case 6:
                        title = "Task";
                        break;
                    case 7:
                        title = "Expense";
                        break;
                    case 9:
                        title = productDetail[1];
                        break;
                    case 100:
                    case 101:
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                    case 107:
                    case 108:
                    case 109:
                    case 110:
                    case 111:
                    case 112:
                    case 113:
                    case 114:
                        title = scanResult;
                        break;
                    default:
                        break;
                }

                long locCatTagId = catId;
                long locPlaceId = locId;
                // The marker extra wins when it is zero or more. Otherwise defaultGroupId marks
                // the new entry.
                int newItemMarker = defaultGroupId;
                if(marker >= 0){
                    newItemMarker = marker;
                }
                itemId = itemStore.addEntry(title, "", newItemMarker, locCatTagId, locPlaceId);
                // A negative tagId means no tag is linked.
                if(tagId >= 0){ itemStore.addListItem(itemId, tagId); }
            }

            // update item with product description first
            if(requestCode == 9){
                long entryId = itemId;
                String productTitle = productDetail[1];
                String productDesc = productDetail[2];
                String detail3 = productDetail[3];
                String detail4 = productDetail[4];
                String detail5 = productDetail[5];
                String detail6 = productDetail[6];
                String detail9 = productDetail[9];

                // an image-only result keeps the current title and description
                if(productDetail[0].equals("image")){
                    productTitle = null;
                    productDesc = null;
                }
                itemStore.updateDetails(entryId, productTitle, productDesc, detail3, detail4, detail5, detail6, detail9);

                // now add an image attachment to this item
                attachment.groupId = itemId;
                attachment.type = 1;
                attachment.rowId = attachmentStore.insertEntry(attachment);

                // scanned barcode goes into its field
            }else if(requestCode >= 100 && requestCode <= 199){
                // The column comes from fieldKeys[requestCode - 100]. For example, code 110 writes
                // scanResult into fieldKeys[10]. The toast appears only when at least one row was
                // updated.
                String columnKey = fieldKeys[requestCode-100];
                if(db.updateRecordColumn(columnKey, itemId, scanResult) > 0){
                    Toast.makeText(this,"Barcode added in " + fieldNames[requestCode-100] + " field",
                        Toast.LENGTH_LONG).show();
                }
            }else{
                // Regular attachment creation
                attachment.groupId = itemId;
                attachment.rowId = attachmentStore.insertEntry(attachment);
            }

            // update the gallery
            if(attachment.rowId > 0L && itemCursor != null && attachGallery != null){
                itemCursor.requery();
                cursorPos = itemCursor.getCount() - 1;
                if(requestCode == 6 || requestCode == 7){
                    attachGallery.setSelection(cursorPos, true);
                }
            }

        }else{
            // The failure toast includes displayText, which may be null when the source was never
            // found.
            Toast.makeText(this, getString(R.string.noteedit_file_not_found) + "\n" +
                attachment.displayText, Toast.LENGTH_LONG).show();
        }
    }

    /**
     *  =================================================
     *  Navigation methods, for previous and next buttons
     *  =================================================
     */

    /**
     * Load the previous or next item
     * @param delta -1 (previous) or 1 (next), other values are ignored
     */
    public void navigateItem(int delta){
        if(itemIds != null){
            // Reset so loadItemList leaves the new entry's gallery at its default position.
            cursorPos = -1;
            if(delta == -1){
                itemPosition--;
                // Stepping back from position 0 sets it to -1, which is clamped back to 0 without
                // reloading. The next direction is clamped at the last index the same way.
                if(itemPosition < 0){
                    itemPosition = 0;
                }else{
                    itemId = itemIds[itemPosition];
                    preprocessThumbs();
                    loadItem();
                    loadItemList();
                    updatePrevNextButtons();
                }
            }else if(delta == 1){
                itemPosition++;
                if(itemPosition >= itemIds.length){
                    itemPosition = itemIds.length-1;
                }else{
                    itemId = itemIds[itemPosition];
                    preprocessThumbs();
                    loadItem();
                    loadItemList();
                    updatePrevNextButtons();
                }
            }
        }
    }


    /**
     * Generate missing thumbnails of the item's attachments
     */
    public synchronized void generateThumbnails(){
        if(MyApp.debugMode){
            Log.e("ViewEntry", "generateThmBck - start");
        }

        // create the thumbnails if missing
        com.mellezo.data.MediaFiles tn = new com.mellezo.data.MediaFiles(this);
        List<String> thumbs;
        long thumbsItemId;
        // The list and id are copied under the lock, and the slow work runs outside it so the UI
        // thread can replace them meanwhile. The method itself is synchronized, so two workers run
        // one after the other.
        synchronized(thumbLock){
            thumbs = missingThumbs;
            thumbsItemId = missingThumbsItemId;
        }
        int missingCount = thumbs.size();
        String filePath;
        int result;
        for(int i=0; i<missingCount; i++){
            // paused is checked before each file, so leaving the screen stops the loop after the
            // current thumbnail. A 200 ms sleep follows each file.
            if(!paused){
                filePath = thumbs.get(i);
                System.gc();
                result = tn.createThumbnails(filePath, thumbsItemId);
                System.gc();
                if(MyApp.debugMode){
                    Log.e("ViewEntry", "Created missing Thumb:" + result + ", " + filePath);
                }

                try{
                    Thread.sleep(200);
                }catch (InterruptedException e) {
                    //nothing
                }
            }else{
                if(MyApp.debugMode){
                    Log.e("ViewEntry", "mforceCloseThread:" + paused);
                }
                break;
            }
        }

        if(MyApp.debugMode){
            Log.e("ViewEntry", "generateThmBck - end");
        }
    }

    /**
     * Set the visibility of screen elements
     * @param element
     * @param isVisible
     */
    public void setElementVisible(int element, boolean isVisible){
        // The flag is always stored. Only elements 0 and 1 change views here; the refresh methods
        // read the rest.
        elementVisible[element] = isVisible;
        switch(element){
            case 0:
                if(isVisible){
                    addAttachButton.setVisibility(View.VISIBLE);
                }else{
                    addAttachButton.setVisibility(View.GONE);
                }
                break;
            case 1:
                if(isVisible){
                    findViewById(R.id.ll_prevnext).setVisibility(View.VISIBLE);
                }else{
                    findViewById(R.id.ll_prevnext).setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    public void loadItemList(){
        // The old cursor is closed before its replacement is queried. The adapter is rebuilt over
        // the new cursor, and cursorPos is restored only if it falls inside the new row count.
        if(itemCursor != null){ itemCursor.close(); }
        String[] displayFields = ItemOperations.defaultDirs;
        long categoryId = itemId;
        itemCursor = db.queryFilesByParent(displayFields, categoryId);
        int itemCount = itemCursor.getCount();
        ThumbnailCursorAdapter adapter =
            new ThumbnailCursorAdapter(this, R.layout.view_note1_item_detail, itemCursor);
        attachGallery.setAdapter(adapter);

        // return to last used position, if it is still valid
        if(cursorPos >= 0 && cursorPos < itemCount){
            attachGallery.setSelection(cursorPos, true);
        }
    }

    public void preprocessThumbs(){
        if(MyApp.debugMode){
            Log.e("ViewEntry", "preprocessing001: start");
        }
        // Each attachment path from text02 is resolved. Zero-length source files and zero-length
        // thumbnails are deleted, and sources still lacking a thumbnail are listed. For example, a
        // 0-byte a.jpg is deleted and never listed.
        List<String> thumbs = new ArrayList<String>();
        String[] displayFields = new String[]{"text02"};
        long categoryId = itemId;
        Cursor c = db.queryFilesByParentOrdered(displayFields, categoryId, "0,1");
        int completeCount = c.getCount();
        String filePath;
        for(int i=0; i<completeCount; i++){
            c.moveToPosition(i);
            filePath = MediaFiles.resolveFilePath(1, c.getString(0));

            if(MyApp.debugMode){
                Log.e("ViewEntry", "preprocessing001: fileuri:" + filePath);
            }

            // remove empty files and look for missing thumbnails
            File file = new File(filePath);
            File thmFile = new File(MyApp.thumbDir, itemId + "_" + file.getName());
            if(file.isFile() && file.length() == 0){
                FileUtils.deleteFile(file);
            }
            if(thmFile.isFile() && thmFile.length() == 0){
                FileUtils.deleteFile(thmFile);
            }
            if(file.isFile() && !thmFile.isFile()){
                thumbs.add(filePath);
                if(MyApp.debugMode){
                    Log.e("ViewEntry", "preprocessing001: thumb:" + filePath);
                }
            }
        }
        c.close();
        // The new list and its item id are published together under thumbLock for the worker
        // started below.
        synchronized(thumbLock){
            missingThumbs = thumbs;
            missingThumbsItemId = itemId;
        }

        if(MyApp.debugMode){
            Log.e("ViewEntry", "preprocessing001: missingCount:" + missingThumbs.size());
        }

        // A worker is started only when at least one thumbnail is missing.
        if(missingThumbs.size() > 0){
            new MissingThumbThread(this).start();
        }

    }

    final void openScanner(int requestCode){
        new ScannerLauncher(this).launch(requestCode);
    }

    /**
     * Check whether a file lies inside this application's private data directory
     */
    private boolean isPrivateAppFile(File file){
        try{
            // Both paths are canonical, so links and ".." segments are resolved before comparing.
            // With data dir /d, /d/f matches and /dx/f does not, because the separator is
            // appended. An IOException counts as private, so the file is refused.
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        }catch(IOException e){
            return true;
        }
    }

    /**
     * Dialog section
     */

    public AlertDialog createTaskDialog(){
        AlertDialog d = new AlertDialog.Builder(this)
            .setTitle(R.string.share_task)
            .setCursor(todoCursor, new SelectTaskListener(this), "text01")
            .setPositiveButton(R.string.share_add, new NewTaskTypeListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
        return d;
    }

    public AlertDialog createExpenseDialog(){
        // The same pattern over expenseCursor, which launchPicker sets for type 7.
        AlertDialog d = new AlertDialog.Builder(this)
            .setTitle(R.string.share_expense)
            .setCursor(expenseCursor, new SelectExpenseListener(this), "text01")
            .setPositiveButton(R.string.share_add, new NewExpenseTypeListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
        return d;
    }

    public AlertDialog createNewListDialog(){
        // EditText
        LayoutInflater factory1 = LayoutInflater.from(this);
        final View textEntryView1 = factory1.inflate(R.layout.diag_et1, null);
        EditText et1 = (EditText)textEntryView1.findViewById(R.id.et_01);
        // The title follows listType. The EditText is handed to the save listener directly, not
        // kept as a field.
        String labelText1 = "New task list";
        if(listType != 0){
            labelText1 = "New expense list";
        }
        return new AlertDialog.Builder(this)
            .setTitle(labelText1)
            .setView(textEntryView1)
            .setPositiveButton(R.string.share_save, new CreateItemClickListener(this, et1))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public Dialog createAttachmentDialog(){
        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView1 = factory.inflate(R.layout.diag_gv, null);
        GridView gv = (GridView)textEntryView1.findViewById(R.id.gv_01);
        // The grid shows every attachment type icon with its name. The -1 argument passes no
        // selected index.
        gv.setAdapter(new IconGridAdapter(this, ItemOperations.typeIconIds, ItemOperations.typeNames, -1));
        gv.setOnItemClickListener(new ItemPickListener(this));

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_attachment)
            .setView(textEntryView1)
            .setNegativeButton(R.string.share_close, null)
            .create();
    }

    public AlertDialog createFileNotFoundDialog(){
        // The delete button is neutral, beside cancel; onPrepareDialog resets the title and
        // message before each show.
        AlertDialog d = new AlertDialog.Builder(this)
            .setTitle(R.string.noteedit_file_not_found)
            .setMessage(R.string.noteedit_no_attachment)
            .setNeutralButton(R.string.share_delete, new DeleteItemClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
        return d;
    }

    public AlertDialog createDeleteDialog(){
        // Yes No Item
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.share_m_dia_item_will_delete)
            .setPositiveButton(R.string.share_ok, new DeleteEntryClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    /**
     * Offers two kinds of delete: only the link, or everything. It is used for attachment types
     * other than 0, 1, 3 and 4.
     */
    public AlertDialog createAttachDeleteDialog(){
        // Yes No Item
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.share_m_dia_attach_del_msg)
            .setPositiveButton(R.string.share_delete_link, new DeleteSubItemClickListener(this))
            .setNeutralButton(R.string.share_delete_all, new DeleteRowClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public AlertDialog createAttachPreviewDialog(){

        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView2 = factory.inflate(R.layout.shr_dia_attach_preview, null);
        // These views are kept as fields because updateAttachmentPreview, called from
        // onPrepareDialog, fills them before each show.
        thumbnailView = (ImageView)textEntryView2.findViewById(R.id.iv_thumbnail);
        titleText = (TextView)textEntryView2.findViewById(R.id.tv_title);
        contentText = (TextView)textEntryView2.findViewById(R.id.tv_content);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_m_item_detail)
            .setView(textEntryView2)
            .setPositiveButton(R.string.share_view, new OpenAttachmentClickListener(this))
            .setNeutralButton(R.string.share_delete, new ConfirmDeleteClickListener(this))
            .setNegativeButton(R.string.share_close, null)
            .create();
    }

    public AlertDialog createDeleteItemDialog(){
        // Yes No Item
        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_delete)
            .setMessage(R.string.share_m_dia_item_will_delete)
            .setPositiveButton(R.string.share_ok, new DeleteHeaderClickListener(this))
            .setNegativeButton(R.string.share_cancel, null)
            .create();
    }

    public void loadItem(){
        Cursor c = null;
        // The entry row fills entryData and its assigned label ids. The refresh methods below all
        // read entryData, so loading must happen first.
        c = db.queryRecordById(DBAdapter.f001Columns, itemId);
        if(c.moveToFirst()){
            entryData.load(c);
            entryData.ids = itemStore.getCategoryIds(itemId);

        }else{
            Toast.makeText(this, "Cannot find requested Item", Toast.LENGTH_LONG).show();
            finish();
        }
        c.close();

        refreshReminder();
        refreshTransactions();
        refreshStats();
        refreshDescription();

        // load item info
        setTitle(entryData.title);
        titleView.setText(entryData.title);
        if(entryData.note != null && entryData.note.length() > 0){
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(entryData.note);
        }else{
            bodyView.setVisibility(View.GONE);
        }
        // The marker icon is shown only when MyApp.upgraded is set, using the entry's iconIndex
        // into MarkerSelection.markerIcons.
        if(MyApp.upgraded){
            starButton.setVisibility(View.VISIBLE);
            starButton.setImageResource(MarkerSelection.markerIcons[entryData.iconIndex]);
        }else{
            starButton.setVisibility(View.GONE);
        }
    }

}
