/*
 * Activity where the user picks a code type and an Amazon locale, types or scans a product code,
 * validates it, and fetches matching products on a background thread into a grid. On each resume,
 * intent extras or the saved preference choose the starting type. A scan result in
 * onActivityResult sets the type and code and starts a search at once. validateAndSearch checks
 * the code and maps it to a lookup kind. fetchProduct runs the lookup off the UI thread, and the
 * handler rebinds the grid and shows any error when the thread finishes. The dialogs, the handler
 * and the search path share products, errorHtml, searchType and localeIndex, and the dialogs are
 * managed by id (0 type, 1 detail, 2 error, 3 locale).
 */
package com.britenex.mellezo.mod.productapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryRecord2;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.ItemOperations;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.api.amazon.AmazonProductApi;
import com.britenex.share.mod.api.amazon.CodeValidator;
import com.britenex.share.mod.api.amazon.ProductInfo;
import com.britenex.share.mod.scanner.ScannerLauncher;
import com.britenex.share.mod.theme.ThemeColors;

import java.io.File;
import java.util.List;

public class ProdPickr extends android.support.v7.a.u {

    /**
     * Labels for the three search types, indexed by searchType everywhere; searchInputTypes is a
     * parallel array, so both must keep the same order and length.
     */
    public static final String[] searchTypeNames = {"Books (ISBN)", "Barcode (UPC,EAN)", "Amazon ASIN"};
    /**
     * Keyboard type per search type: only index 1 (UPC/EAN) gets a numeric keyboard, while ISBN
     * and ASIN get text input, which also allows letters such as an ISBN-10 check digit X.
     */
    public static final int[] searchInputTypes = {InputType.TYPE_CLASS_TEXT, InputType.TYPE_CLASS_NUMBER, InputType.TYPE_CLASS_TEXT};


    ProgressDialog progressDialog;
    private SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    /**
     * Current result list, assigned by the fetch thread and read by the grid adapter and the
     * detail dialog; it starts as null, so the first bindAdapter in onResume hands the adapter a
     * null list.
     */
    public List<ProductInfo> products;
    /**
     * Index into searchTypeNames and searchInputTypes: 0 ISBN, 1 UPC/EAN, 2 ASIN.
     */
    int searchType;
    boolean cacheEnabled;
    /**
     * Index into AmazonProductApi.countryNames, reloaded from preferences on each resume and
     * changed by the locale dialog.
     */
    int localeIndex;
    /**
     * Grid position of the last tapped result, read by updateDetailView when dialog 1 is prepared.
     */
    int selectedIndex;

    private TextView detailText;
    private ImageView detailImage;
    private TextView errorText;
    private TextView lengthText;
    private GridView resultGrid;
    private ProductListAdapter adapter;

    Button typeButton;
    Button localeButton;
    EditText searchInput;

    /**
     * Codes passed in the launching intent; onResume presets the search from the first non-empty
     * one in the order asin, isbn, upc, ean.
     */
    private String asin;
    private String isbn;
    private String upc;
    private String ean;

    private boolean runScannerOnStart = false;

    private String scanFormat;

    /**
     * Last code taken from the input box or a scan; validation, the progress message and the cache
     * lookup all read it.
     */
    private String searchCode;

    /**
     * HTML error text shared by validation, the fetch thread, the error dialog and the handler
     * toast; an empty string means no pending error.
     */
    public String errorHtml = "";

    private DBAdapter database;


    Toolbar toolbar;



    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (MyApp.debugMode) Log.e("ProdPickr", "onCreate");

        // Extras are optional; with no bundle the scanner flag stays false and all four code
        // fields stay null.
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            runScannerOnStart = b.getBoolean("mExtraRunScanner");
            asin = b.getString("mExtraAsin");
            isbn = b.getString("mExtraIsbn");
            upc = b.getString("mExtraUpc");
            ean = b.getString("mExtraEan");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        cacheEnabled = prefs.getBoolean("key_enable_cache", true);


        // The adapter is created here but opened only at the end of onCreate, and it is closed in
        // onDestroy.
        database = new DBAdapter(this);


        // Must run before the listener below, because it inflates the layout and assigns
        // resultGrid.
        initLayout();

        resultGrid.setOnItemClickListener(new OnItemClickListener() {

            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {

                // Store the tapped row before showing dialog 1, because onPrepareDialog reads
                // selectedIndex to fill the detail view.
                selectedIndex = position;

                showDialog(1);
            }

        });




        if (runScannerOnStart) {
            new ScannerLauncher(this).launch(); //start barcode scanning when this activity is started
        }

        //Initialize the database
        database.open();


    }

    protected void onResume() {
        if (MyApp.debugMode) Log.e("ProdPickr", "onResume");

        // Reload the locale first so the locale button below shows the value currently saved in
        // preferences.
        loadLocale();

        // Intent codes take priority over the saved type: ASIN beats ISBN, then UPC, then EAN, and
        // both UPC and EAN map to type 1.
        if (asin!=null && asin.length()>0) {
            searchType = 2;
            searchInput.setText(asin);
        } else
        if (isbn!=null && isbn.length()>0) {
            searchType = 0;
            searchInput.setText(isbn);
        } else
        if (upc!=null && upc.length()>0) {
            searchType = 1;
            searchInput.setText(upc);
        } else
        if (ean!=null && ean.length()>0) {
            searchType = 1;
            searchInput.setText(ean);
        } else {
            // With no intent code, use the last saved type, defaulting to 1 (UPC/EAN); a stored
            // value outside 0..2, such as 5, falls back to 1 so the array lookups below stay in
            // range.
            searchType = prefs.getInt("prod_search_type", 1);

            if (searchType<0 || searchType>=searchTypeNames.length) {
                searchType = 1;
            }
        }


        typeButton.setText(searchTypeNames[searchType]);
        localeButton.setText(AmazonProductApi.countryNames[localeIndex]);
        searchInput.setInputType(searchInputTypes[searchType]);

        // Rebind on every resume so the grid reflects whatever list products currently holds.
        bindAdapter();
        updateSearchLength();

        super.onResume();
    }

    protected void onPause() {
        if (MyApp.debugMode) Log.e("ProdPickr", "onPause");


        super.onPause();
    }

    protected void onDestroy() {

        // Closes the adapter opened at the end of onCreate.
        database.close();

        if (MyApp.debugMode) Log.e("ProdPickr", "onDestroy");
        super.onDestroy();
    }

    public void loadLocale() {
        // Defaults to index 0 of the country list when nothing has been saved.
        localeIndex = prefs.getInt("key_prod_db_locale", 0);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 49374: // barcode scanner request code
                if (resultCode == RESULT_OK) {
                    // The scanner returns the code and its format name as string extras.
                    searchCode = intent.getStringExtra("SCAN_RESULT");
                    scanFormat = intent.getStringExtra("SCAN_RESULT_FORMAT");
                    // An EAN_13 scan selects the Books (ISBN) type, so a 13-digit scan is checked
                    // with the ISBN rules; UPC_A and every other format select UPC/EAN.
                    if (scanFormat.equals("EAN_13")) {
                        searchType = 0;
                    } else if (scanFormat.equals("UPC_A")) {
                        searchType = 1;
                    } else {
                        searchType = 1;
                    }

                    // Match the button, text and keyboard to the new type before searching, so
                    // validateAndSearch reads the scanned code under that type.
                    typeButton.setText(searchTypeNames[searchType]);
                    searchInput.setText(searchCode);
                    searchInput.setInputType(searchInputTypes[searchType]);
                    updateSearchLength();
                    validateAndSearch();

                    //save the new search type
                    prefsEditor.putInt("prod_search_type", searchType);
                    prefsEditor.commit();
                }

                break;
        }
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (MyApp.debugMode) Log.e("ProdPickr", "onSaveInstanceState");

    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (MyApp.debugMode) Log.e("ProdPickr", "onRestoreInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (MyApp.debugMode) Log.e("ProdPickr", "onConfigurationChanged");

        // Managed dialogs are kept after their first creation; removing dialogs 1, 0 and 3 makes
        // the next showDialog call onCreateDialog again, which rebuilds them for the new
        // configuration and, for dialog 1, reassigns detailText and detailImage.
        removeDialog(1);
        removeDialog(0);
        removeDialog(3);

        super.onConfigurationChanged(newConfig);
    }

    public boolean onContextItemSelected(MenuItem aItem) {
        // Every context menu item is reported as handled, with no action taken.
        return true;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (MyApp.debugMode) Log.e("ProdPickr", "onCreateDialog");

        // Stays null for an id outside 0..3.
        Dialog dialog = null;

        switch (id) {
            case 0:
                dialog = createTypeDialog();
                break;
            case 1:
                dialog = createDetailDialog();
                break;
            case 2:
                dialog = createErrorDialog();
                break;
            case 3:
                dialog = createLocaleDialog();
                break;
        }

        return dialog;
    }

    /**
     * Runs on every show, not just the first, so the detail view always reflects the current
     * selectedIndex and the error dialog the current errorHtml.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (MyApp.debugMode) Log.e("ProdPickr", "onPrepareDialog");
        //The preparation code executed every time the dialog is shown
        switch (id) {
            case 1:
                updateDetailView();
                break;
            case 2:
                errorText.setText(Html.fromHtml(errorHtml));
                break;
            case 3:
                break;
        }
    }

    public AlertDialog createLocaleDialog() {

        // The checked row is localeIndex at creation time; picking a row stores it, updates the
        // button, saves it under key_prod_db_locale and closes the dialog.
        AlertDialog diag = new AlertDialog.Builder(this)
        .setTitle("Amazon locale")
        .setSingleChoiceItems(AmazonProductApi.countryNames, localeIndex, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                localeIndex = item;

                localeButton.setText(AmazonProductApi.countryNames[item]);

                prefsEditor.putInt("key_prod_db_locale", localeIndex);
                prefsEditor.commit();

                dialog.dismiss();
            }
        })
        .setNegativeButton(R.string.share_close, null)
        .create();

        return diag;
    }

    public AlertDialog createTypeDialog() {

        AlertDialog diag = new AlertDialog.Builder(this)
                .setTitle("Barcode type")
                .setItems(searchTypeNames, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {

                        // The chosen type updates the button and keyboard but is not saved to
                        // preferences; only a scan result saves prod_search_type.
                        searchType = item;

                        typeButton.setText(searchTypeNames[item]);

                        searchInput.setInputType(searchInputTypes[item]);

                        updateSearchLength();

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.share_close, null)
                .create();

        return diag;
    }

    public AlertDialog createDetailDialog() {
        // Inflating here assigns detailText and detailImage, which updateDetailView writes into
        // each time dialog 1 is prepared.
        View v = LayoutInflater.from(this).inflate(R.layout.mod_prodpickr_diag, null);
        detailText = (TextView) v.findViewById(R.id.tv_01);
        detailImage = (ImageView) v.findViewById(R.id.iv_01);

        AlertDialog diag = new AlertDialog.Builder(this)
                .setTitle("Web product detail")
                .setView(v)
                .setPositiveButton("Import all", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both action buttons hand the click to a separate listener built with
                        // this activity.
                        new ProdPickrSelectAllListener(ProdPickr.this).onClick(dialog, which);
                    }
                })
                .setNeutralButton("Get image", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ProdPickrSelectImageListener(ProdPickr.this).onClick(dialog, which);
                    }

                })
                .setNegativeButton(R.string.share_close, null)
                .create();

        return diag;
    }

    public AlertDialog createErrorDialog() {
        // Assigns errorText, which onPrepareDialog fills from errorHtml before each show.
        View v = LayoutInflater.from(this).inflate(R.layout.diag_tv, null);
        errorText = (TextView) v.findViewById(R.id.tv_01);

        AlertDialog diag = new AlertDialog.Builder(this)
                .setTitle("Error")
                .setView(v)
                .setNegativeButton(R.string.share_close, null)
                .create();

        return diag;
    }

    public void updateDetailView() {

        String html = "";

        // With results, show the selected product's HTML and its local image, or a broken-image
        // placeholder when it has no path; with a null or empty list, show errorHtml instead and
        // hide the image.
        if (products!=null && products.size()>0) {
            // selectedIndex is a grid position, so it indexes the list that was bound to the grid.
            html = products.get(selectedIndex).getHtml(0);

            detailImage.setVisibility(View.VISIBLE);
            String imagePath = products.get(selectedIndex).localImagePath;
            if (imagePath!=null && imagePath.length()>0) {
                Uri uri = Uri.fromFile(new File(imagePath));
                detailImage.setImageURI(uri);
            } else {
                //show the broken image if no image is found
                detailImage.setImageResource(R.drawable.android_broken);
            }

        } else {
            html = errorHtml;
            detailImage.setVisibility(View.GONE);
        }

        detailText.setText(Html.fromHtml(html));
    }

    public void initLayout() {

        // Inflate the layout first, because every findViewById below depends on it.
        setContentView(R.layout.mod_prodpickr_amazon);

        setupToolbar();

        bindSearchViews();

        resultGrid = (GridView) findViewById(R.id.gv_01);

        Button searchButton = (Button) findViewById(R.id.inc202_bt_01);
        // The search button runs the same validation path as a scan result.
        searchButton.setText(R.string.share_search);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSearch();
            }
        });

    }

    public void setupToolbar()
    {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Hands the toolbar to the superclass, then passes settings to the object returned by h(),
        // including a ColorDrawable of the primary color picked by MyApp.themeIndex.
        a(toolbar);

        android.support.v7.a.a_2 ab = h();
        ab.a(false);


        this.setTitle("Amazon Search");

        ab.a(new ColorDrawable(ThemeColors.primaryColors[MyApp.themeIndex]));
    }

    private void bindSearchViews() {
        typeButton = (Button) findViewById(R.id.bt_type);
        localeButton = (Button) findViewById(R.id.bt_locale);
        LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);

        // These views are looked up inside ll_search rather than the whole layout, so tv_01 here
        // is the one in that container.
        searchInput = (EditText) llSearch.findViewById(R.id.et_01);
        lengthText = (TextView) llSearch.findViewById(R.id.tv_01);

        ImageView clearButton = (ImageView) llSearch.findViewById(R.id.iv_02);
        ImageView scanButton = (ImageView) llSearch.findViewById(R.id.iv_03);

        typeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showDialog(0);
            }
        });

        localeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                showDialog(3);
            }
        });

        // Each text change refreshes the character count label.
        searchInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchLength();
            }

        });

        clearButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                // Clearing the text also fires the watcher, which hides the length label because
                // the count becomes 0.
                searchInput.setText("");
            }
        });

        scanButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                new ScannerLauncher(ProdPickr.this).launch();
            }
        });
    }

    public void bindAdapter() {
        // A new adapter is built around the current products reference, because the fetch thread
        // assigns a new list instead of changing the old one.
        adapter = new ProductListAdapter(this, products);
        resultGrid.setAdapter(adapter);
    }

    /**
     * Created as a field while the activity is constructed on the UI thread, so handleMessage runs
     * there and may touch views; the fetch thread only posts an empty message to it.
     */
    final Handler handler = new Handler() {  //message handler for handling messages from child thread
        @Override
        public void handleMessage(Message msg) {
            // Closes the progress dialog opened by fetchProduct.
            progressDialog.dismiss();

            //the fetch thread replaced the product list, so bind it again
            bindAdapter();

            if (MyApp.debugMode) Log.e("ProdPickr", "error: "+errorHtml);
            if (errorHtml!=null && errorHtml.length()>0) {
                // Prepending an empty string turns the Spanned into plain text; the error is shown
                // once and then cleared, so a later fetch starts with no pending error.
                Toast.makeText(ProdPickr.this, "" + Html.fromHtml(errorHtml), Toast.LENGTH_LONG).show();
                errorHtml = "";
            }
        }
    };

    /**
     * Reads the input and checks it with the rule for searchType. On failure it shows dialog 2
     * with the validator's message and stops; otherwise it passes a lookup kind to fetchProduct.
     * For example, the ISBN type with a valid 10-character code gives 1 and with 13 characters
     * stays 2; UPC/EAN with 12 digits gives 3 and with 13 digits stays 2; ASIN gives 0.
     */
    public void validateAndSearch() {
        int i = 2; //0=ASIN, 1=10-digit ISBN, 2=13-digit code, 3=12-digit UPC

        CodeValidator validator = new CodeValidator();

        searchCode = searchInput.getText().toString();

        switch (searchType) {
            case 0: if (validator.isValidIsbn(searchCode)) {
                if (searchCode.length() == 10) {
                    i = 1;
                }
            } else {
                errorHtml = "Wrong ISBN code<br><br>"+validator.errorMessage;
                showDialog(2);
                return;
            } break;
            case 1: if (validator.isValidUpcOrEan(searchCode)) {
                if (searchCode.length() == 12) {
                    i = 3;
                }
            } else {
                errorHtml = "Wrong UPC,EAN code<br><br>"+validator.errorMessage;
                showDialog(2);
                return;
            } break;
            // The ASIN is validated in upper case, and fetchProduct also upper-cases the code, so
            // the same form is checked and searched.
            case 2: if (validator.isValidAsin(searchCode.toUpperCase())) { i = 0;
            } else {
                errorHtml = "Wrong ASIN code<br><br>"+validator.errorMessage;
                showDialog(2);
                return;
            } break;
            default:
                // An unexpected searchType leaves i at -1, so no fetch starts.
                i = -1;
                break;
        }

        if (i>=0) {
            fetchProduct(i, searchCode);
        }
    }

    public void fetchProduct(int type, String s) {

        // Copied into final locals so the anonymous Runnable can capture them; the code is
        // upper-cased before the lookup.
        final int j = type;
        final String code = s.toUpperCase();

        // Indeterminate, cancelable progress dialog whose text shows the type name, the locale
        // name and the code as typed, before upper-casing.
        progressDialog = ProgressDialog.show(this, null, "Fetching product detail...\nsearch type: "+searchTypeNames[searchType]+"\nsearch locale: "+AmazonProductApi.countryNames[localeIndex]+"\nsearch code: "+searchCode, true, true);

        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                // Runs off the UI thread: products and errorHtml are assigned here and read by the
                // handler after the message arrives; an empty result copies
                // AmazonProductApi.lastError into errorHtml for the toast.
                products = AmazonProductApi.find(j, code, localeIndex, ProdPickr.this);
                if (products.isEmpty()) errorHtml = AmazonProductApi.lastError;

                // Message 0 carries no data; the handler reads the shared fields instead.
                handler.sendEmptyMessage(0);
            }
        });

        t.start();
    }

    //load a search result without using network search
    public void loadCachedProducts() {

        // Nothing to look up when no code has been searched or scanned yet.
        if (searchCode==null || searchCode.length()<=0) {
            return;
        }

        ItemRepository repo = new ItemRepository(ProdPickr.this, database);
        EntrySearch query;
        ItemOperations ops = new ItemOperations(this, database);

        String[] args = null;
        String[] columns;

        query = new EntrySearch();
        // The query filters stored entries by the last search code as barcode.
        query.setSearchBarcode(searchCode);

        columns = EntryRecord2.columnNames;

        Cursor dbCursor = repo.searchWithParams(columns, null, query);

        int rows = dbCursor.getCount();

        int i;
        ProductInfo product;

        for (i=0; i<rows; i++) {
            dbCursor.moveToPosition(i);
            product = new ProductInfo();

            // Columns are read by position: 0 as the row id, 1 as barcode and 2 as title, so
            // EntryRecord2.columnNames must keep that order.
            product.dbId = dbCursor.getLong(0);
            product.barcode = dbCursor.getString(1);
            product.title = dbCursor.getString(2);
            // Uses the entry's first stored file as its image path.
            product.localImagePath = ops.getFirstFilePath(product.dbId);

            // Rows are appended after any entries the list already holds.
            products.add(product);
        }

        // Closes the cursor once all rows are copied.
        dbCursor.close();
    }

    public void updateSearchLength() {
        // Counts characters, not digits: a 13-digit EAN shows 13, and an empty box hides the label
        // instead of showing 0.
        int count = searchInput.getText().toString().length();
        if (count==0) {
            lengthText.setVisibility(View.GONE);
        } else {
            lengthText.setVisibility(View.VISIBLE);
            lengthText.setText("" + count);
        }
    }
}
