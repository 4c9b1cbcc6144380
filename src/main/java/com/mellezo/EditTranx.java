/*
 * Screen for adding, editing or copying one inventory transaction held in the tranx field.
 * onCreate reads the intent extras and opens the database. It then fills tranx either from
 * preference defaults (new entry) or from a stored row (existing entry), and may reset it as a
 * copy. The quantity is shown as a magnitude, and its sign is carried by two radio buttons. The
 * item is chosen through search dialog 20, or through a scan whose result may open match dialog
 * 24, and saveTranx then inserts or updates depending on whether tranx.id is negative.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.britenex.mellezo.adapter.TitleSubtitleAdapter;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntrySearch;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.britenex.share.mod.dialog.MessageDialog;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerDialog;
import com.britenex.share.mod.scanner.ScannerLauncher;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.Calendar;

public class EditTranx extends android.support.v7.a.u{
	//initial params
	private long trnxId, presetItemId;
	private int duplicateMode, runScanner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//initialize params
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// -1 requests a new entry and any positive id loads a stored one; 0, which is also
			// what the fields hold when there are no extras, matches neither branch below, so
			// tranx keeps its constructor values.
			trnxId 			= extras.getLong("mExtraTrnxId");
			presetItemId 	= extras.getLong("mExtraId");
			duplicateMode 	= extras.getInt("mExtraDuplicate");
			runScanner 		= extras.getInt("mExtraRunScanner");
		}
		
		dbHelper = new DBAdapter(this);
		itemTable = new ItemRepository(this, dbHelper);
		tranxTable = new TrnxOper(this, dbHelper);
		tranx = new TrnxEntry(); //holds data when editing
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
		initViews();
		
		dateButton.setOnClickListener(new EditTranxDateClickListener(this));
        timeButton.setOnClickListener(new EditTranxTimeClickListener(this));
        inventoryButton.setOnClickListener(new EditTranxOpenDialog20Listener(this));
        
    	// The database must be open before the queries below and in later dialogs; it is closed in
    	// onDestroy.
    	dbHelper.open();
    	
    	//populate variables
        if (trnxId == -1L){
        	// Preference fallbacks are a quantity of 1 and an empty note.
        	defaultQty = prefs.getInt("key_tranx_default_qty", 1);
    		defaultNote = prefs.getString("key_tranx_default_note", "");
    		tranx.id	= -1L;
    		tranx.created= System.currentTimeMillis();
    		// presetItemId may be 0 when no item was given; validateEntry later refuses to save
    		// with an entryId of 0 or less.
    		tranx.entryId= presetItemId;
    		tranx.note	= defaultNote;
    		tranx.quantity=defaultQty;
        }else if(trnxId > 0){
        	//load the existing transaction; close the screen if it is missing
        	Cursor c = tranxTable.queryByEntry(null, trnxId);
        	if(c.moveToFirst()){
        		// tranx takes every stored column, including its positive id, so saveTranx will
        		// take the update path.
        		tranx.loadFromCursor(c);
        		c.close();
        	}else{
        		c.close();
        		Toast.makeText(this, "Cannot find requested Item", Toast.LENGTH_LONG).show();
        		// finish() only schedules the close, so the rest of onCreate still runs on the
        		// unfilled tranx.
        		finish();
        	}
        }
        
        //duplicate flag: similar(10) / opposite(11)
        if (duplicateMode == 10){
        	// With the id cleared, saveTranx inserts a new row instead of updating the source, and
        	// the timestamp restarts at now.
        	tranx.id	= -1L;
        	tranx.created= System.currentTimeMillis();
        }else if(duplicateMode == 11){
        	tranx.id	= -1L;
        	tranx.created= System.currentTimeMillis();
        	// For example, a source quantity of 5 becomes -5, which below checks rb_02 and shows
        	// 5.
        	tranx.quantity *= -1;
        }
        init();
        
        // The sign moves to the radio group and the field keeps the magnitude: -3 checks rb_02 and
        // stores 3, and saveTranx multiplies by -1 again.
        if(tranx.quantity >= 0){
			((RadioButton)findViewById(R.id.rb_01)).setChecked(true);
			// Multiplying by 1 leaves the value unchanged.
			tranx.quantity = tranx.quantity * 1;
		}else{
			((RadioButton)findViewById(R.id.rb_02)).setChecked(true);
			tranx.quantity = tranx.quantity * -1;
		}
        updateDateTime();
		showItemName(tranx.entryId);
        qtyInput.setText(""+tranx.quantity);
        noteInput.setText(tranx.note);
        
        //auto open scanner if runScanner set
        if (runScanner == 10){
        	ScannerLauncher sl = new ScannerLauncher(this);
        	sl.launch();
        }
        
	}

	@Override
	protected void onResume(){
		if(MyApp.debugMode){
			Log.e("EditTranx", "onResume");
		}
		super.onResume();
	}
	@Override
	protected void onPause(){
		if(MyApp.debugMode){
			Log.e("EditTranx", "onPause");
		}
		super.onPause();
	}
	@Override
	protected void onDestroy(){
		if(MyApp.debugMode){
			Log.e("EditTranx", "onDestroy");
		}
	    dbHelper.close();
	    super.onDestroy();
	}
	/**
	 * reinitialize variables in here
	 */
	public void init(){}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Only the selected item id is carried across recreation; onRestoreInstanceState puts it
		// back and refreshes the item button.
		outState.putLong("mStateEntryId", tranx.entryId);
		if(MyApp.debugMode){
			Log.e("EditTranx", "onSaveInstanceState");
		}
	}
	@Override
	public void onRestoreInstanceState(Bundle outState){
		super.onRestoreInstanceState(outState);
		if(outState.containsKey("mStateEntryId")){
			tranx.entryId = outState.getLong("mStateEntryId");
			showItemName(tranx.entryId);
		}
		if(MyApp.debugMode){
			Log.e("EditTranx", "onRestoreInstanceState");
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		if(MyApp.debugMode){
			Log.e("EditTranx", "onConfigurationChanged");
		}
		// The managed dialogs and the pickers are discarded so that the next request builds them
		// again for the new configuration.
		updateDateTime();
		dismissDialogs();
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		// Every item is reported as handled without any action.
		return true;
	}
	@Override
	public boolean onContextItemSelected(MenuItem item){
		return true;
	}
	


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, and request codes other than 49374, are ignored.
		if (resultCode == RESULT_OK) {
			switch(requestCode){
				case 49374:
					String contents = data.getStringExtra("SCAN_RESULT");
					String format = data.getStringExtra("SCAN_RESULT_FORMAT");
					// A null or empty scan shows a message instead of running a search.
					if(contents != null && contents.length() != 0){
						scannedCode = contents;
						searchBarcode();
					}else{
						Toast.makeText(this, "Cannot run search.\nNo selection condition given.", Toast.LENGTH_SHORT).show();
					}			
					break;
			}
		}
	}
	
	
	

	@Override
	protected Dialog onCreateDialog(int id) {
		if(MyApp.debugMode){
			Log.e("EditTranx", "onCreateDialog");
		}
		AlertDialog dia = null;
		// Only ids 20 (item search) and 24 (barcode matches) build a dialog; any other id yields
		// null.
		switch(id){
			
			case 20: dia = createSearchDialog(); break;
			case 24: dia = createBarcodeDialog(); break;
			
			default: dia = null; break;
		}
		return dia;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if(MyApp.debugMode){
			Log.e("EditTranx", "onPrepareDialog");
		}
	}
	

	TrnxEntry tranx; //holds data when adding or editing
	private DBAdapter dbHelper;
	private ItemRepository itemTable;
	private TrnxOper tranxTable;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private LinearLayout inventoryLayout;
	private Button inventoryButton;
	private ImageView scannerIcon;
	private Button dateButton, timeButton;
	private RadioGroup typeGroup;
	private EditText qtyInput, noteInput;
	private String defaultNote;
	private int defaultQty;
	private ListView searchList, barcodeMatchList;
	/**
	 * Both cursors belong to this activity, and each is closed before it is replaced by a new
	 * query.
	 */
	private Cursor searchCursor, barcodeMatches;
	EditText searchInput;
	/**
	 * Set from a successful scan; searchBarcode uses it as the search key, and dialog 24 shows it
	 * in its title.
	 */
	private String scannedCode = "";
	DatePickerFragment datePicker;
	TimePickerDialog timePicker;
	
	
	
	
	public void dismissDialogs(){
		// removeDialog drops the cached managed dialog, so the next showDialog calls
		// onCreateDialog again.
		removeDialog(20);
		removeDialog(24);
		if(datePicker != null) datePicker.dismiss();
		if(timePicker != null) timePicker.dismiss();
	}
	
	//Dialog listing items that match a scanned barcode
	public AlertDialog createBarcodeDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.dia_et_lv, null);
		EditText et = (EditText) view.findViewById(R.id.et_01); //This is hidden for Barcode scan
		barcodeMatchList = (ListView) view.findViewById(R.id.lv_01);
		
		et.setVisibility(View.GONE);
		
		// barcodeMatches is the cursor searchBarcode filled just before it called showDialog(24).
		TitleSubtitleAdapter ca = new TitleSubtitleAdapter(this, R.layout.dia_et_lv_detail, barcodeMatches);
		barcodeMatchList.setAdapter(ca);
		barcodeMatchList.setOnItemClickListener(new EditTranxPickItem24Listener(this));
		
		return new AlertDialog.Builder(this)
			.setTitle("Barcode: "+scannedCode)
			.setView(view)
			.setNegativeButton(R.string.share_close, null)
    		.create();
	}
	
	/**
	 * Builds the item picker; the initial searchInventory("") uses the pattern "%%", which lists
	 * every item the filter allows.
	 */
	public AlertDialog createSearchDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.dia_et_lv, null);
		searchInput = (EditText) view.findViewById(R.id.et_01);
		searchList = (ListView) view.findViewById(R.id.lv_01);
		
		searchInput.addTextChangedListener(new EditTranxSearchTextWatcher(this));
		searchList.setOnItemClickListener(new EditTranxPickItem20Listener(this));
		
		//init searchCursor, searchList
		searchInventory("");
		
		return new AlertDialog.Builder(this)
			.setTitle("Select inventory item")
			.setView(view)
			.setNegativeButton(R.string.share_close, null)
    		.create();
	}
	
	public void showDatePicker(){
		if(datePicker == null){
			// The picker is created once and reused; the placeholder date passed here is replaced
			// by setDate before every show.
			datePicker = DatePickerFragment.newInstance(new EditTranxDatePickerListener(this), 1999, 2, 28, true);
			datePicker.setOptions(true, false, true);
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(tranx.created);
		
		// Calendar.MONTH is zero-based (January is 0) and is passed on unchanged.
		datePicker.setDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		datePicker.show(getFragmentManager(), "mDatePickerDialog");
		
	}
	public void showTimePicker(){
		if(timePicker == null){
			// The placeholder 11:59 is replaced by setTime before every show; the fourth argument
			// is true only when MyApp.timeFormat is 1.
			timePicker = TimePickerDialog.newInstance(new EditTranxTimePickerListener(this), 11, 59, MyApp.timeFormat == 1, true);
			timePicker.setOptions(true, false, true);
		}
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(tranx.created);
		
		// HOUR_OF_DAY runs from 0 to 23.
		timePicker.setTime(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
		timePicker.show(getFragmentManager(), "mTimePickerDialog");
		
	}
	

	//SAVE entry to DB
	public void saveTranx(){
		// Nothing is written and no form value is read when no item is selected.
		if(validateEntry()){
			String qty = qtyInput.getText().toString();
			RadioGroup radioGroup = typeGroup;
			int radioId = radioGroup.getCheckedRadioButtonId();
			
			// rb_01 gives +1, and any other result, including -1 when nothing is checked, gives
			// -1; for example, text "4" with rb_02 stores -4.
			int type = radioId == R.id.rb_01 ? 1 : -1;
			
			//id, created and entryId keep their values
			tranx.note = noteInput.getText().toString();
			tranx.quantity = type * AppUtils.parseIntOrZero(qty);
			
			//check add or edit
			if(tranx.id < 0){ //ADD
				// insertTrnx's return value becomes the id; a value above 0 counts as created.
				tranx.id = tranxTable.insertTrnx(tranx);
				if(tranx.id > 0){
					Toast.makeText(this, R.string.share_created, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, R.string.share_creation_failed, Toast.LENGTH_SHORT).show();
				}
			}else{ //EDIT
				// A count above 0 of updated rows counts as success.
				if( tranxTable.updateTrnx(tranx) > 0){
					Toast.makeText(this, R.string.share_update_success, Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, R.string.share_update_failed, Toast.LENGTH_SHORT).show();
				}
			}
			
		}
	}
	
	private boolean validateEntry(){
		boolean valid = true;
		if(tranx.entryId <= 0){ 
			Toast.makeText(this, "Cannot save entry!\nNo inventory item selected",
					Toast.LENGTH_LONG).show();
			valid = false;
		}
		return valid;
	}
	
	
	public void initViews(){
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.shri_edit_tranx);
		
		inventoryLayout = (LinearLayout)this.findViewById(R.id.ll_inv);
		inventoryButton = (Button) this.findViewById(R.id.bt_inv);
		scannerIcon = (ImageView) this.findViewById(R.id.iv_scanner);
		dateButton = (Button) this.findViewById(R.id.bt_date);
		timeButton = (Button) this.findViewById(R.id.bt_time);
		typeGroup = (RadioGroup)this.findViewById(R.id.rg_01);
		ImageView qtyD2 = (ImageView) this.findViewById(R.id.iv_left2);
		ImageView qtyD1 = (ImageView) this.findViewById(R.id.iv_left);
		qtyInput = (EditText) this.findViewById(R.id.et_qty);
		ImageView qtyI1 = (ImageView) this.findViewById(R.id.iv_right);
		ImageView qtyI2 = (ImageView) this.findViewById(R.id.iv_right2);
		noteInput = (EditText) this.findViewById(R.id.et_note);
		
		Button button01 = (Button) findViewById(R.id.inc202_bt_01);
		Button button02 = (Button) findViewById(R.id.inc202_bt_02);
		Button button03 = (Button) findViewById(R.id.inc202_bt_03);
		button01.setText(R.string.share_save);
		// Only two footer buttons are used: the first saves and the third cancels.
		button02.setVisibility(View.GONE);
		button03.setText(R.string.share_cancel);
		
		
		//Listeners binding
		scannerIcon.setOnClickListener(new EditTranxScanListener(this));
		qtyD1.setOnClickListener(new EditTranxDecrementListener(this));
		qtyI1.setOnClickListener(new EditTranxIncrementListener(this));
		qtyD2.setOnClickListener(new EditTranxDecrement10Listener(this));
		qtyI2.setOnClickListener(new EditTranxIncrement10Listener(this));
		button01.setOnClickListener(new EditTranxSaveFinishListener(this));
		button03.setOnClickListener(new EditTranxCancelListener(this));
		
	}
	
	//change text of date/time
	public void updateDateTime(){
		// The date text is the formatted date followed by the weekday name from the "EEEE"
		// pattern.
		String tDate = DateFormatter.formatDate(MyApp.dateFormat, tranx.created) + ", " +
					DateFormatter.format(this, "EEEE", tranx.created);
		String tTime = DateFormatter.formatTime(MyApp.timeFormat, tranx.created, "h:mm");
		dateButton.setText(tDate);
		timeButton.setText(tTime);
	}
	
	//change text of item reference button
	public void showItemName(long xEntryId){
		//get name of item by query
		String iName = itemTable.getTitle(xEntryId);
		inventoryButton.setText(iName);
	}
	
	//change quantity text
	public void adjustQuantity(int amount){
		String text = qtyInput.getText().toString();
		// The step is added to the current text and the result is never below 0; for example, "3"
		// with -10 gives -7, which shows as 0.
		int qtyInt = AppUtils.parseIntOrZero(text) + amount;
		if(qtyInt < 0) qtyInt = 0;
		qtyInput.setText("" + qtyInt);
	}
	
	
	
	
	//query searchCursor and set list adapter 
	public void searchInventory(String xKey){
		//exclude items whose text03 is 'M'
		if(searchCursor != null) searchCursor.close();
		String[] projection = new String[] {"_id", "text01", "text02"};
		String selection = "text01 LIKE ? AND text03!='M'";
		// For example, the key "ab" becomes "%ab%", matching any title that contains ab.
		String[] selectionArgs = {"%" + xKey + "%"};
		// Sorting is by title, ignoring case.
		String sortOrder = "text01 COLLATE NOCASE ";
		searchCursor = itemTable.searchEntries(projection, selection, selectionArgs, sortOrder);
		TitleSubtitleAdapter ca = new TitleSubtitleAdapter(this, R.layout.dia_et_lv_detail, searchCursor);
		searchList.setAdapter(ca);
	}
	
	
	
	private void searchBarcode(){
		if(barcodeMatches != null) barcodeMatches.close();
		String[] projection = new String[] {"_id", "text01", "text02"};
		final String clauses = 
			"text01 LIKE ? "+"OR text02 LIKE ? "+"OR text11 LIKE ? "+
			"OR text12 LIKE ? "+"OR text05 LIKE ? "+"OR text06 LIKE ? "+
			"OR text07 LIKE ? "+"OR text08 LIKE ? "+"OR text10 LIKE ? "+
			"OR text09 LIKE ?";
		String selection = clauses;
		// The ten placeholders in the clause need exactly ten arguments, so the count passed here
		// must follow the column list.
		String[] selectionArgs = EntrySearch.makeLikeArgs(10, scannedCode);
		String sortOrder = "text01 COLLATE NOCASE ";
		barcodeMatches = itemTable.searchEntries(projection, selection, selectionArgs, sortOrder);
		
		// One match selects the item at once, several open dialog 24, and none shows a message
		// naming the code.
		if(barcodeMatches != null && barcodeMatches.getCount() != 0){
			if(barcodeMatches.getCount() == 1){
				barcodeMatches.moveToFirst();
				// Column 0 is _id, from the projection.
				long id = barcodeMatches.getLong(0);
				tranx.entryId = id;
				showItemName(id); 
			}else{
				//launch dialog to show 1+ records found for a scanned code
				removeDialog(24);
	    		showDialog(24);
			}
		}else{
			//if no record found, inform user of scanned code
			MessageDialog.create(this, "Barcode: "+scannedCode, "No inventory item found").show();
		}
	}
	
	
}
