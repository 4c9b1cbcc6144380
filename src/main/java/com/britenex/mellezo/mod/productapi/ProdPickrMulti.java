/*
 * Collects product search results into one growing list shown in a grid. A search starts in
 * validateAndSearch, which picks a lookup mode from the chosen search type and whether the code is
 * valid, shows a progress dialog the user cannot cancel, and starts a search thread. That thread
 * calls prepareSearch, which appends matching inventory rows from the database opened in onCreate.
 * The grid, the detail dialogs and deleteProduct all work on the shared products list and
 * selectedIndex.
 */
package com.britenex.mellezo.mod.productapi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.ItemOperations;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.api.amazon.AmazonProductApi;
import com.britenex.share.mod.api.amazon.CodeValidator;
import com.britenex.share.mod.api.amazon.ProductInfo;
import com.britenex.share.mod.scanner.ScannerLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/*
 * Multi-product search: each search (ISBN, UPC/EAN, ASIN, or title when the
 * input is no valid code) adds the inventory items with that code and the
 * Amazon results to one list.
 */
public class ProdPickrMulti extends android.support.v7.a.u {

	ProgressDialog progressDialog;
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	final Handler handler = new ProdPickrMultiResultHandler(this);

	/**
	 * Shared by the grid adapter, the detail dialogs and prepareSearch; each search adds its
	 * results to this list instead of replacing it.
	 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	int localeIndex;
	/**
	 * Index into products of the entry shown in the detail dialogs; -1 means none, and
	 * updateDetailView ignores any value outside the list.
	 */
	int selectedIndex = -1;
	int searchType;
	String searchCode = "";
	String errorMessage = "";

	EditText searchInput;
	RadioGroup searchTypeGroup;
	private TextView lengthText;
	private Button localeButton;
	private GridView resultGrid;
	private TextView detailText;
	private ImageView detailImage;
	Toolbar toolbar;

	private DBAdapter database;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		// The locale index defaults to 0 and the search type to 1 (UPC/EAN) when nothing is
		// stored.
		localeIndex = prefs.getInt("key_prod_db_locale", 0);
		searchType = prefs.getInt("prod_search_type", 1);
		// A stored type outside ProdPickr.searchTypeNames falls back to 1, which keeps later array
		// lookups by searchType in range.
		if (searchType < 0 || searchType >= ProdPickr.searchTypeNames.length) searchType = 1;

		database = new DBAdapter(this);
		// The database stays open until onDestroy, and prepareSearch and deleteProduct rely on it.
		database.open();

		initLayout();
		updateList(false);
		updateSearchLength();
	}

	@Override
	protected void onDestroy() {
		database.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == ScannerLauncher.REQUEST_CODE && resultCode == RESULT_OK) {
			String format = intent.getStringExtra("SCAN_RESULT_FORMAT");
			// An EAN-13 scan is searched as an ISBN (type 0), and every other format as UPC/EAN
			// (type 1).
			searchType = "EAN_13".equals(format) ? 0 : 1;
			searchInput.setText(intent.getStringExtra("SCAN_RESULT"));
			searchCode = searchInput.getText().toString();
			// validateAndSearch reads the input again and trims it, so the scanned text is
			// searched at once.
			validateAndSearch();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1: // web product detail
			dialog = new AlertDialog.Builder(this)
					.setTitle("Web product detail")
					.setView(createDetailView())
					.setPositiveButton("Remove", new ProdPickrMultiRemoveItemListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			break;
		case 2: // clear the list
			dialog = new AlertDialog.Builder(this)
					.setTitle("Clear all")
					.setMessage("Remove all products from the list?")
					.setPositiveButton(R.string.share_ok, new ProdPickrMultiClearAllListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			break;
		case 3: // Amazon locale
			dialog = new AlertDialog.Builder(this)
					.setTitle("Amazon locale")
					.setSingleChoiceItems(AmazonProductApi.countryNames, localeIndex,
							new ProdPickrMultiLocaleDialogListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			// Sets the button to whatever localeIndex holds when the dialog closes, whether or not
			// a choice was made.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface d) {
					localeButton.setText(AmazonProductApi.countryNames[localeIndex]);
				}
			});
			break;
		case 4: // search type, then search
			// The radio group is kept in a field so onPrepareDialog can check the current type
			// each time the dialog opens.
			View v = LayoutInflater.from(this).inflate(R.layout.mod_prodpickr_diag_type, null);
			searchTypeGroup = (RadioGroup) v.findViewById(R.id.rg_01);
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.share_search)
					.setView(v)
					.setPositiveButton(R.string.share_search, new ProdPickrMultiSearchTypeRadioListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			break;
		case 6: // item of the inventory
			dialog = new AlertDialog.Builder(this)
					.setTitle("Inventory item")
					.setView(createDetailView())
					.setPositiveButton("View", new ProdPickrMultiViewEntryListener(this))
					.setNeutralButton("Delete", new ProdPickrMultiRemoveConfirmListener(this))
					.setNegativeButton(R.string.share_close, null)
					.create();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1:
		case 6:
			dialog.create(); // installs the dialog's views before the first show
			// Dialogs 1 and 6 each inflate their own detail view, and createDetailView leaves the
			// fields pointing at the last one inflated, so the fields are fetched again from the
			// dialog about to show.
			detailText = (TextView) dialog.findViewById(R.id.tv_01);
			detailImage = (ImageView) dialog.findViewById(R.id.iv_01);
			updateDetailView();
			break;
		case 4:
			// Maps searchType 0, 1 and 2 to the three radio buttons; for example, type 1 checks
			// rb_02.
			int[] ids = { R.id.rb_01, R.id.rb_02, R.id.rb_03 };
			searchTypeGroup.check(ids[searchType]);
			break;
		}
	}

	private View createDetailView() {
		View v = LayoutInflater.from(this).inflate(R.layout.mod_prodpickr_diag, null);
		detailText = (TextView) v.findViewById(R.id.tv_01);
		detailImage = (ImageView) v.findViewById(R.id.iv_01);
		return v;
	}

	private void updateDetailView() {
		// When no valid product is selected, the dialog keeps its previous content.
		if (selectedIndex < 0 || selectedIndex >= products.size()) return;
		ProductInfo p = products.get(selectedIndex);
		detailText.setText(Html.fromHtml(p.getHtml(0)));
		String path = p.localImagePath;
		// A null, empty or non-file path shows the broken-image drawable.
		if (path != null && path.length() > 0 && new File(path).isFile()) {
			detailImage.setImageURI(Uri.fromFile(new File(path)));
		} else {
			detailImage.setImageResource(R.drawable.android_broken);
		}
	}

	public void initLayout() {
		setContentView(R.layout.mod_prodpickr_amazon_multi);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle("Amazon Search");

		localeButton = (Button) findViewById(R.id.bt_locale);
		localeButton.setText(AmazonProductApi.countryNames[localeIndex]);
		localeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(3);
			}
		});

		LinearLayout llSearch = (LinearLayout) findViewById(R.id.ll_search);
		searchInput = (EditText) llSearch.findViewById(R.id.et_01);
		lengthText = (TextView) llSearch.findViewById(R.id.tv_01);
		searchInput.addTextChangedListener(new ProdPickrMultiSearchTextWatcher(this));
		llSearch.findViewById(R.id.iv_02).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				searchInput.setText("");
			}
		});
		llSearch.findViewById(R.id.iv_03).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				new ScannerLauncher(ProdPickrMulti.this).launch();
			}
		});

		resultGrid = (GridView) findViewById(R.id.gv_01);
		resultGrid.setOnItemClickListener(new ProdPickrMultiItemClickListener(this));

		Button searchButton = (Button) findViewById(R.id.inc202_bt_01);
		searchButton.setText(R.string.share_search);
		searchButton.setOnClickListener(new ProdPickrMultiOpenDialog4Listener(this));

		Button clearButton = (Button) findViewById(R.id.inc202_bt_02);
		clearButton.setText("Clear all");
		clearButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				showDialog(2);
			}
		});
	}

	public void updateSearchLength() {
		// Counts the raw, untrimmed text, and an empty field hides the counter.
		int count = searchInput.getText().toString().length();
		if (count == 0) {
			lengthText.setVisibility(View.GONE);
		} else {
			lengthText.setVisibility(View.VISIBLE);
			lengthText.setText("" + count);
		}
	}

	/** Shows the list again; with scrollToEnd the newest results are shown. */
	public void updateList(boolean scrollToEnd) {
		// A new adapter over the same list is set on every call; with scrollToEnd and five
		// products, position 4 is selected.
		resultGrid.setAdapter(new ProductListAdapter(this, products));
		if (scrollToEnd && products.size() > 0) {
			resultGrid.setSelection(products.size() - 1);
		}
	}

	public int countSelected() {
		// Counts every product in the list regardless of selection, or returns 0 when the list is
		// null.
		return products == null ? 0 : products.size();
	}

	/** Searches the code of the input: searchType 0 ISBN, 1 UPC/EAN, 2 ASIN; an invalid code is searched as a title. */
	public void validateAndSearch() {
		searchCode = searchInput.getText().toString().trim();
		// Empty or whitespace-only input starts no search and stores no type.
		if (searchCode.length() == 0) return;

		prefsEditor.putInt("prod_search_type", searchType);
		// commit writes the type synchronously, so the next onCreate restores it.
		prefsEditor.commit();

		CodeValidator validator = new CodeValidator();
		int mode = 4; // 0 ASIN, 1 ISBN, 2 EAN, 3 UPC, 4 title
		// Example: type 0 with a valid 10-character ISBN gives mode 1 and a valid 13-character one
		// gives mode 2; type 1 with a valid 12-digit code gives mode 3 and any other valid length
		// gives mode 2; a code that fails its check stays at mode 4.
		switch (searchType) {
		case 0:
			if (validator.isValidIsbn(searchCode)) mode = searchCode.length() == 10 ? 1 : 2;
			break;
		case 1:
			if (validator.isValidUpcOrEan(searchCode)) mode = searchCode.length() == 12 ? 3 : 2;
			break;
		case 2:
			if (validator.isValidAsin(searchCode.toUpperCase())) mode = 0;
			break;
		}
		// Codes are upper-cased for the lookup, while a title keeps its case.
		String code = mode == 4 ? searchCode : searchCode.toUpperCase();

		// The dialog is indeterminate and not cancelable, and its message shows the locale and the
		// code being searched.
		progressDialog = ProgressDialog.show(this, null, "Fetching product detail...\nsearch locale: "
				+ AmazonProductApi.countryNames[localeIndex] + "\nsearch code: " + code, true, false);
		new ProdPickrMultiAmazonSearchThread(this, mode, code).start();
	}

	/** Run by the search thread before the web search: adds the inventory items with the code. */
	public void prepareSearch() {
		errorMessage = "";
		// Results are appended to the existing list, and errorMessage is reset for this search.
		if (products == null) products = new ArrayList<ProductInfo>();

		EntrySearch query = new EntrySearch();
		// Matches inventory by the trimmed code that validateAndSearch stored, reading only the id
		// and title columns.
		query.setSearchBarcode(searchCode);
		ItemRepository repo = new ItemRepository(this, database);
		ItemOperations ops = new ItemOperations(this, database);
		Cursor cursor = repo.searchWithParams(new String[] { "_id", "text01" }, null, query);
		// On an empty cursor moveToFirst leaves it after the last row, so the loop adds nothing.
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			ProductInfo product = new ProductInfo();
			product.dbId = cursor.getLong(0);
			product.title = cursor.getString(1);
			// The searched code is stored as the barcode, which the grid shows for entries whose
			// dbId is zero or above.
			product.barcode = searchCode;
			product.localImagePath = ops.getFirstFilePath(product.dbId);
			products.add(product);
		}
		cursor.close();
		if (MyApp.debugMode) Log.e("ProdPickrMulti", "prepareSearch: " + products.size());
	}

	/** Deletes the inventory item of a result (when fromDb); returns the count deleted. */
	public int deleteProduct(ProductInfo product, boolean fromDb) {
		// Returns 0 without touching the database unless fromDb is set and the item has a positive
		// database id.
		if (!fromDb || product.dbId <= 0) return 0;
		ItemRepository repo = new ItemRepository(this, database);
		return repo.deleteTemplate(product.dbId);
	}
}
