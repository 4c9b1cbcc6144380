/*
 * Bulk-edits one column of table f001 for a chosen set of rows. The user picks a target field
 * (sFieldNames, indexed by mTargetKey) and a selection mode (sSelectionOptions, indexed by
 * mSelectType: tags, categories, locations, period or all); label dialogs and date pickers fill in
 * the selection state. buildWhereClause turns that state into an SQL condition. The same condition
 * counts rows for the confirmation dialog (id 5) and limits the write in applyUpdate, which picks
 * the DBAdapter call by valueType and then signals mHandler with message 1. The adapter is opened
 * in onCreate before the label lists are loaded and is closed in onDestroy.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MyApp;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerFragment;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every click and dialog listener is a separate class constructed with this activity, so the
 * fields left package-private here are the state those classes can reach.
 */
public class ViewUpdate extends android.support.v7.a.u {
	
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mPrefsEditor;
	/**
	 * Built on first use in showDatePickerF and showDatePickerT and reused on later calls.
	 */
	DatePickerFragment mDatePickerDialogF, mDatePickerDialogT;
	/**
	 * Tag, category and location lists from LabelOperations; their checked flags decide which ids
	 * buildWhereClause puts into its IN lists.
	 */
	ChoiceList mTagChfs, mCategoryChfs, mLocationChfs;
	/**
	 * Period bounds in milliseconds, compared inclusively against column inte01; a value of 0
	 * makes the date pickers open on today.
	 */
	long mDateF, mDateT;
	/**
	 * Progress dialog opened by startUpdate.
	 */
	ProgressDialog mDialog;
	
	private DBAdapter mDb;
	private LabelOperations mCompHelper;

	int mPos1=-1, mPos2=-1;
	private LinearLayout mValueEditPanel;
	private Button mSelectButton;
	Button mValueButton;
	EditText mValueEditText;
	/**
	 * mTargetKey indexes sFieldNames; valueType chooses which DBAdapter method and which value
	 * field applyUpdate uses.
	 */
	int mTargetKey, valueType;
	/**
	 * fieldKey is the column name applyUpdate writes; mValueS is the text value, and it is also
	 * what the confirmation message shows as the update value.
	 */
	String fieldKey, mValueS;
	double mValueD;
	double mValueL;
	/**
	 * mSelectType starts at 4 (all items); mCounts holds the result of the last update call.
	 */
	int mValueI, mSelectType=4, mCounts=0;
	int errorCount = 0;
	
	private LinearLayout mSelectValuePanel;	
	private Button mTargetButton;
	private TextView mItemLabelText;
	Button mItemSelectButton, mDateFButton, mDateTButton;
	private LinearLayout mItemSelectPanel, mDatePanel;
	private Button mUpdateButton;
	String statusMessage = "";
	Toolbar toolbar;
	
	/**
	 * Filled by buildWhereClause for the matching mode and null until it has run for that mode.
	 */
	private List<Long> mTagsSelected;
	private List<Long> mCategoriesSelected;
	private List<Long> mLocationsSelected;
	
    /**
     * Receives message 1 from applyUpdate once the write call has returned.
     */
    private final Handler mHandler = new ViewUpdateHandler(this);
 
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		if(getIntent().getExtras() != null){
		}

    	// prepare data
		mDb = new DBAdapter(this);
		// LabelOperations shares this DBAdapter, which is opened below, before the label lists are
		// queried.
		mCompHelper = new LabelOperations(this, mDb);
		
		mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		mPrefsEditor = mPrefs.edit();
        
    	// set up views
    	initViews();
        // initViews must run first, because these buttons are only looked up there.
        mDateFButton.setOnClickListener(new ViewUpdateButtonOneListener(this));
        mDateTButton.setOnClickListener(new ViewUpdateButtonTwoListener(this));
        mTargetButton.setOnClickListener(new ViewUpdateDialog7Listener(this));
        mSelectButton.setOnClickListener(new ViewUpdateDialog8Listener(this));
        mValueButton.setOnClickListener(new CategoryClickListener(this));
        mItemSelectButton.setOnClickListener(new SelectorClickListener(this));
        mUpdateButton.setOnClickListener(new SaveValueClickListener(this));
        
        // The adapter must be open before the three createFilteredLabelList calls; their first
        // arguments 0, 1 and 2 are the same numbers mSelectType uses for tags, categories and
        // locations.
        mDb.open();   
        mTagChfs = mCompHelper.createFilteredLabelList(0, -1);
        mCategoryChfs = mCompHelper.createFilteredLabelList(1, -1);
        mLocationChfs = mCompHelper.createFilteredLabelList(2, -1);
        
        // Lays out the panels for the default mode 4 before the first resume.
        refreshSelectionViews();
        loadDefaults();
        findViewById(R.id.ll_00).requestFocus();
    }
    
    @Override
    protected void onResume() {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onResume");
		
    		// Both refreshes run on every resume, not only the first. In mode 3 the period is
    		// therefore reset to the current time, and in modes 0–2 the label selections are
    		// reset, each time the activity comes back to the foreground.
    		refreshFieldInput();
    		refreshSelectionViews();
    	
        super.onResume();
    }
    
    @Override
    protected void onPause() {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onPause");
		
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onDestroy");
		
		// Closes the adapter opened in onCreate.
		mDb.close();
        super.onDestroy();
    }
    
    public void loadDefaults(){
    }
    	
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (MyApp.debugMode) Log.e("ViewUpdate", "onSaveInstanceState");
	}	
    
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (MyApp.debugMode) Log.e("ViewUpdate", "onRestoreInstanceState");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	/**
	 * Managed dialogs are built once per id and reused by later showDialog calls until
	 * removeDialog runs, so the multi-choice dialogs keep the checked arrays they were given when
	 * first built. Ids: 7 field list, 8 selection modes, 0 categories, 1 locations, 2 tags
	 * (multi-choice), 10 and 11 single-pick category and location, 5 confirmation. Any other id
	 * yields null. These dialog ids do not follow the mSelectType numbering.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onCreateDialog");
		
        AlertDialog dialog;
        switch(id) {
        case 7:
        	dialog = createFieldDialog();
        	break;
        case 8:
        	dialog = createSelectionDialog();
        	break;
        case 0:
        	dialog = createCategoryDialog();
        	break;
        case 1:
        	dialog = createLocationDialog();
        	break;
        case 2:
        	dialog = createTagDialog();
        	break;
        case 10:
        	dialog = createCategoryItemDialog();
        	break; 
        case 11:
        	dialog = createLocationItemDialog();
        	break;
        case 5:
        	dialog = createConfirmDialog();
        	break;	
        default :
        	dialog = null;
        }
        return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		if (MyApp.debugMode) Log.e("ViewUpdate", "onPrepareDialog");
		
        switch(id) {
        case 5:	// update confirmation dialog
        	 String msgB;
        	 msgB = buildConfirmMessage();
        	 ((AlertDialog) dialog).setMessage(msgB);
        	 break;	 
        default :
        }
	}
	
	/**
	 * List positions follow sFieldNames, so position n is sFieldNames[n], the same array
	 * refreshFieldInput reads through mTargetKey.
	 */
	public AlertDialog createFieldDialog() {
        final DialogInterface.OnClickListener listener0 = new FieldChoiceListener(this);

        return (AlertDialog) new AlertDialog.Builder(this)
        	.setTitle("Target fields")
        	.setItems(sFieldNames, listener0)
        	.setPositiveButton(R.string.share_close, null)
        	.create();

	}

	/**
	 * List positions follow sSelectionOptions, so position n matches mSelectType value n in
	 * buildWhereClause.
	 */
	public AlertDialog createSelectionDialog() {
        final DialogInterface.OnClickListener listener = new ViewUpdateChoiceListener(this);

        return (AlertDialog) new AlertDialog.Builder(this)
        	.setTitle("Selection option")
        	.setItems(sSelectionOptions, listener)
        	.setPositiveButton(R.string.share_close, null)
        	.create();

	}
	
	/**
	 * The message set here is replaced in onPrepareDialog before the dialog appears. Only the
	 * update button has a listener; cancel just dismisses.
	 */
	public AlertDialog createConfirmDialog() {
        final DialogInterface.OnClickListener listener0 = new ViewUpdateConfirmListener(this);

        return new AlertDialog.Builder(this)
        	.setTitle(R.string.share_update)
        	.setMessage("??")
        	.setPositiveButton(R.string.share_update, listener0)
        	.setNegativeButton(R.string.share_cancel, null)
        	.create();
	}
	
	
	/**
	 * Builds the fragment once, with the start-date listener and a fixed initial date. On every
	 * call it then moves the picker to mDateF, or to today when mDateF is 0. Calendar.MONTH is
	 * zero-based and is passed on unchanged.
	 */
	public void showDatePickerF() {
		if (mDatePickerDialogF == null) {
			mDatePickerDialogF = DatePickerFragment.newInstance(new ViewUpdateStartDateListener(this), 
					1999, 2, 28, true);
			mDatePickerDialogF.setOptions(true, false, true);
		}

		Calendar calDef = Calendar.getInstance();
		calDef.setTimeInMillis(mDateF == 0 ? System.currentTimeMillis() : mDateF);
		
		mDatePickerDialogF.setDate(calDef.get(Calendar.YEAR), 
				calDef.get(Calendar.MONTH), calDef.get(Calendar.DAY_OF_MONTH));
		
		// The tag lets the fragment manager tell this picker apart from the end-date one.
		mDatePickerDialogF.show(getFragmentManager(), "mDatePickerDialogF");
	
	}
	
	/**
	 * Works the same way as showDatePickerF for the end of the period, using mDateT and the
	 * end-date listener.
	 */
	public void showDatePickerT() {
		if (mDatePickerDialogT == null) {
			mDatePickerDialogT = DatePickerFragment.newInstance(new ViewUpdateEndDateListener(this), 
					1999, 2, 28, true);
			mDatePickerDialogT.setOptions(true, false, true);
		}

		Calendar calDef = Calendar.getInstance();
		calDef.setTimeInMillis(mDateT == 0 ? System.currentTimeMillis() : mDateT);
		
		mDatePickerDialogT.setDate(mDateT != 0 ? calDef.get(Calendar.YEAR) : calDef.get(Calendar.YEAR), 
				calDef.get(Calendar.MONTH), calDef.get(Calendar.DAY_OF_MONTH));
		
		mDatePickerDialogT.show(getFragmentManager(), "mDatePickerDialogT");
	
	}
	
	/**
	 * The checked states are read from mCategoryChfs only when the dialog is first built; each
	 * toggle is reported to ViewUpdateCategoryCheckListener.
	 */
	public AlertDialog createCategoryDialog() {
        final DialogInterface.OnMultiChoiceClickListener listener = new ViewUpdateCategoryCheckListener(this);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_category)
            .setMultiChoiceItems(mCategoryChfs.getDisplayNames(), mCategoryChfs.getCheckedStates(), listener)
            .setNegativeButton(R.string.share_close, null)
            .create();

	}
	
	/**
	 * The same multi-choice pattern as for categories, over mLocationChfs.
	 */
	public AlertDialog createLocationDialog() {
        final DialogInterface.OnMultiChoiceClickListener listener = new ViewUpdateLocationCheckListener(this);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_location)
            .setMultiChoiceItems(mLocationChfs.getDisplayNames(), mLocationChfs.getCheckedStates(), listener)
            .setNegativeButton(R.string.share_close, null)
            .create();

	}
	
	/**
	 * The same multi-choice pattern as for categories, over mTagChfs.
	 */
	public AlertDialog createTagDialog() {
        final DialogInterface.OnMultiChoiceClickListener listener = new ViewUpdateTagCheckListener(this);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_tag)
            .setMultiChoiceItems(mTagChfs.getDisplayNames(), mTagChfs.getCheckedStates(), listener)
            .setNegativeButton(R.string.share_close, null)
            .create();

	}
	
	/**
	 * Single-pick variant: a tap reports its index into mCategoryChfs.getDisplayNames() to
	 * ViewUpdateCategorySelectListener and closes the dialog.
	 */
	public AlertDialog createCategoryItemDialog() {
        final DialogInterface.OnClickListener listener = new ViewUpdateCategorySelectListener(this);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_category)
            .setItems(mCategoryChfs.getDisplayNames(), listener)
            .setNegativeButton(R.string.share_close, null)
            .create();

	}
	
	/**
	 * Single-pick variant over mLocationChfs, reporting the tapped index to
	 * ViewUpdateLocationSelectListener.
	 */
	public AlertDialog createLocationItemDialog() {
        final DialogInterface.OnClickListener listener = new ViewUpdateLocationSelectListener(this);

        return new AlertDialog.Builder(this)
            .setTitle(R.string.share_location)
            .setItems(mLocationChfs.getDisplayNames(), listener)
            .setNegativeButton(R.string.share_close, null)
            .create();

	}


    //===============================================================================
    // other methods
	//===============================================================================
	private final static String[] sFieldNames = {"Price 1", "Quantity", "Price 2", 
		"Product title", "Product description", "Custom barcode", "Amazon ASIN", "UPC",
		"ISBN", "EAN, ISBN13", "Model No.", "Serial No.",
		"Category", "Location"};
	/**
	 * Indexed by mSelectType: 0 tags, 1 categories, 2 locations, 3 period, 4 all. buildWhereClause
	 * and buildConfirmMessage branch on the same numbers.
	 */
	private final static String[] sSelectionOptions = {"by tags", "by categories",
		"by locations","by period", "all inventory items"};
	
	/**
	 * Must run before any listener is attached or any refresh is called, since every view field is
	 * assigned here; setContentView comes first so that findViewById can find the views.
	 */
	public void initViews() {
		setContentView(R.layout.view_update);

        initToolbar();
        
		mTargetButton = (Button) findViewById(R.id.bt_option1);	// select update field name

		mSelectValuePanel = (LinearLayout) findViewById(R.id. ll_target_bt);
		mValueButton = (Button) findViewById(R.id. bt_value);
		
		mValueEditPanel = (LinearLayout) findViewById(R.id. ll_target_et);
		mValueEditText = (EditText) findViewById(R.id. et_value);
		
		mSelectButton = (Button) findViewById(R.id. bt_option2);	// select items to update
		
		mItemSelectPanel = (LinearLayout) findViewById(R.id.ll_label);
		mItemLabelText = (TextView) findViewById(R.id.tv_label1);
		mItemSelectButton = (Button) findViewById(R.id.bt_label);	// for tag, category or location select
		
		mDatePanel = (LinearLayout) findViewById(R.id.ll_period);
		mDateFButton = (Button) findViewById(R.id.bt_date_f);
		mDateTButton = (Button) findViewById(R.id.bt_date_t);
		
		mUpdateButton = (Button) findViewById(R.id.inc202_bt_01);
		mUpdateButton.setText(R.string.share_update);
	}
	
	/**
	 * Sets the screen title and gives the action bar a background color taken from
	 * ThemeColors.colors at MyApp.themeIndex.
	 */
	public void initToolbar(){
		 
    	toolbar = (Toolbar) findViewById(R.id.toolbar);
    	a(toolbar);
    	
    	final android.support.v7.a.a_2 ab = h();
    	ab.a(false);
    	setTitle("Update field value");
    	
    	final ColorDrawable cd = new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]);
    	ab.a(cd);
	}
	
	/**
	 * Switches the value input to suit mTargetKey, an index into sFieldNames (0–13).
	 */
	public void refreshFieldInput() {
		mTargetButton.setText(sFieldNames[mTargetKey]);
		
		// Indices 0–11 take typed input; 12 (Category) and 13 (Location) take a value picked
		// through mValueButton instead.
		if (mTargetKey < 12) {	// fields edited as text or number
			mSelectValuePanel.setVisibility(View.GONE);
			mValueEditPanel.setVisibility(View.VISIBLE);
			
			// Price 1 and Price 2 (0 and 2) accept signed decimals, Quantity (1) accepts signed
			// whole numbers, and 3–11 accept free text.
			if (mTargetKey == 0) {		// Price
    			mValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); 
    		} else if (mTargetKey == 1) {	// Quantity

    			mValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    		} else if (mTargetKey == 2) {	// Price 2

    			mValueEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED); 
    		} else {

    			mValueEditText.setInputType(InputType.TYPE_CLASS_TEXT);
    		}
		} else {	// category and location selection
			mSelectValuePanel.setVisibility(View.VISIBLE);
			mValueEditPanel.setVisibility(View.GONE);
			// The button text is cleared every time this runs, including on each resume.
			mValueButton.setText("");
		}
	}
	
	/**
	 * Shows the panel that mSelectType needs and resets that mode's selection state.
	 */
	public void refreshSelectionViews() {
    	mSelectButton.setText(sSelectionOptions[mSelectType]);
    	
    	switch (mSelectType){
    		case 0:	// tags
    		case 1:	// category
    		case 2:	// location
    			mItemSelectPanel.setVisibility(View.VISIBLE);
    			mDatePanel.setVisibility(View.GONE);
    		    // change label text
    			mItemLabelText.setText(LabelOperations.typeNames[mSelectType]);  
        		mItemSelectButton.setText("");

        		// All three lists get selectFromCsv("-1"), not only the one the current mode
        		// shows.
        		mCategoryChfs.selectFromCsv("-1");
        		mLocationChfs.selectFromCsv("-1");
        		mTagChfs.selectFromCsv("-1");

    			break;

    		case 3:	// period
    			mItemSelectPanel.setVisibility(View.GONE);
    			mDatePanel.setVisibility(View.VISIBLE);
    			// The period starts as now to now + 1 ms; for example, now = 1000 makes
    			// buildWhereClause match inte01 from 1000 to 1001 until a date picker changes the
    			// bounds.
    			mDateF = System.currentTimeMillis();
    			mDateT = System.currentTimeMillis() + 1;
    			// Button text is the date in MyApp.dateFormat followed by the "EE" weekday
    			// pattern, built from mDateT.
    			String d1 = DateFormatter.formatDate(MyApp.dateFormat, mDateT) + " " + DateFormatter.format(this, "EE", mDateT);
    			mDateTButton.setText(d1);
    			String d0 = DateFormatter.formatDate(MyApp.dateFormat, mDateT) + " " + DateFormatter.format(this, "EE", mDateT);
    			mDateFButton.setText(d0);
    			break;
    			
    		case 4:	// all
    			mItemSelectPanel.setVisibility(View.GONE);
    			mDatePanel.setVisibility(View.GONE);
    			break;

    		default:
    			break;
    	}
	}
	
	/**
	 * Shows an indeterminate, cancelable progress dialog, kept in mDialog, then starts
	 * ViewUpdateWorkerThread with this activity; the method returns at once.
	 */
	public void startUpdate() {

		mDialog = ProgressDialog.show(this, 
				null, 
				"Updating inventory items...", 
				true,
				true);

		new ViewUpdateWorkerThread(this).start();
	}
	
    /**
     * Declared synchronized on the activity, so two concurrent calls cannot interleave their
     * mCounts reset, clause building and write.
     */
    public synchronized void applyUpdate() {	
    	
    	mCounts = 0;
    	// The clause is rebuilt here, not reused from the confirmation dialog, so it reflects the
    	// checked flags at the moment of the write.
    	String where = buildWhereClause();
    	if (MyApp.debugMode) Log.e("ViewUpdate", "update data: fieldKey: " + fieldKey 
    			+ "\nmValueS: " + mValueS 
    			+ "\nmValueI: " + mValueI 
    			+ "\nmValueD: " + mValueD 
    			+ "\nmValueL: " + mValueL 
    			+ "\nmDataType: " + valueType
    			+ "\nwhere" + where + "\n");

		// valueType 1 writes mValueI through updateIntColumn, 2 writes mValueD and 3 writes
		// mValueL through updateDoubleColumn, and any other value writes mValueS as text. Each
		// call targets column fieldKey of table f001, limited by the clause.
		if (valueType == 1) {	// qty
			mCounts = mDb.updateIntColumn("f001", fieldKey, mValueI, where);
		} else if (valueType == 2) {	// prices
			mCounts = mDb.updateDoubleColumn("f001", fieldKey, mValueD, where);
		} else if (valueType == 3) {
			mCounts = mDb.updateDoubleColumn("f001", fieldKey, mValueL, where);
		} else {	// default is text
			mCounts = mDb.updateTextColumn("f001", fieldKey, mValueS, where);
		} 

		// Message 1 is sent whether or not any row changed; mCounts carries the update call's
		// result for the handler.
		mHandler.sendEmptyMessage(1);

	}
    
    /**
     * Every branch starts with text03='N', so rows with any other text03 value are never counted
     * or updated. Period mode bounds inte01 inclusively on both ends. As a side effect, this
     * refills mTagsSelected, mCategoriesSelected or mLocationsSelected, which buildConfirmMessage
     * reads afterwards. An mSelectType outside 0–4 returns an empty string.
     */
    public String buildWhereClause() {
		String where = "";
    	if (mSelectType == 0) {	// by tags
    		mTagsSelected = new ArrayList<Long>();
    		
			// Rows match when their _id appears as inte01 in an l002 row whose inte02 is a checked
			// tag id; for example, with tags 3 and 7 checked, an item linked in l002 to either one
			// is chosen.
			for (int i = 0, iLength = mTagChfs.items.size(); i < iLength; i++) {
				if (mTagChfs.items.get(i).checked) {
					long value = mTagChfs.items.get(i).id;
					mTagsSelected.add(value);
				}
			}
			
			where = "text03='N'"
					+ " AND _id IN"
	    			+ " ( SELECT inte01"
	    			+ " FROM l002"
	    			+ " WHERE inte02 IN (" + AppUtils.joinLongs(mTagsSelected) + ")"
	    			+ " ) ";
			
    	} else if (mSelectType == 1) {	// category (also its sub-categories)
    		mCategoriesSelected = new ArrayList<Long>();
    		
			// Each checked category contributes the ids collectDescendants returns for it, and the
			// clause matches those ids against inte04. An id reached from two checked roots is
			// added only once.
			for (int i = 0, iLength1 = mCategoryChfs.items.size(); i < iLength1; i++) {	// check root branches
				if (mCategoryChfs.items.get(i).checked) {
					long rootId = mCategoryChfs.items.get(i).id;
					List<Long> values = mCompHelper.collectDescendants(1, rootId, true);

					for (int j = 0, jLength = values.size(); j < jLength; j++) {
						long value = values.get(j);
						if (!mCategoriesSelected.contains(value)) {
							mCategoriesSelected.add(value);
						}
					}
				}
			}

			where = "text03='N' AND " 
					+ "inte04 IN (" 
					+ AppUtils.joinLongs(mCategoriesSelected) + ") ";

    	} else if (mSelectType == 2) {	// by locations (also sub-locations)
    		mLocationsSelected = new ArrayList<Long>();

			// Location ids are appended without the duplicate check used for categories; a
			// repeated id in the IN list does not change which rows match inte06.
			for (int i = 0, iLength1 = mLocationChfs.items.size(); i < iLength1; i++) {	// check root branches
				if (mLocationChfs.items.get(i).checked) {
					long rootId = mLocationChfs.items.get(i).id;
					List<Long> values = mCompHelper.collectDescendants(2, rootId, true);
					mLocationsSelected.addAll(values);
				}
			}	

			where = "text03='N' AND " 
						+ "inte06 IN (" 
						+ AppUtils.joinLongs(mLocationsSelected) + ") ";
    	} else if (mSelectType == 3) {	// by period
    			where = "text03='N'"
    					+ " AND inte01>=" + mDateF + " AND "
    					+ "inte01<=" + mDateT;
    		
    	} else if (mSelectType == 4) {	// all

    		where = "text03='N'";
    	}
    	
    	return where;
    
    }
    
    /**
     * Calls buildWhereClause first, which both yields the clause for countRows and refills the id
     * lists that the tag, category and location branches print. The count is of f001 rows matching
     * that clause at the moment the dialog is prepared.
     */
    public String buildConfirmMessage() {
    	 
    	String msgB;
    	String where = buildWhereClause();
		int count = mDb.countRows("f001", where);

    	if (mSelectType == 0) {	// by tags
    		StringBuilder sB = new StringBuilder();
    		 sB.append("All items in selected tags will be updated.\n\n")
    			.append("1. Update field: " + sFieldNames[mTargetKey] + "\n")
    			.append("2. Update value: " + mValueS + "\n")
    			.append("3. Selected tags: " + mTagsSelected.size()); 
    		 
			// The first id is preceded by a line break and later ones by ", ", so two tags print
			// as "\nA, B".
			for (int i = 0, iLength = mTagsSelected.size(); i < iLength; i++) {
				if (i > 0) sB.append(", ");
				else sB.append("\n");
				// Tag names come from mTagChfs; the category and location branches below take
				// names from mCompHelper.getLabelName instead.
				sB.append(mTagChfs.getLabel(mTagsSelected.get(i)));
			}
			
    		msgB = sB.append("\n\nItems to be updated: " + count) 
    			.append("\n\nIf not sure, please backup your data before proceeding.")
    			.toString();
    	} else if (mSelectType == 1) {	
    		StringBuilder sB = new StringBuilder();
    		 sB.append("All the inventory items in selected catogory and its sub-categories will be updated.\n\n")
    			.append("1. Update field: " + sFieldNames[mTargetKey] + "\n")
    			.append("2. Update value: " + mValueS + "\n")
    			.append("3. Selected categories: " + mCategoriesSelected.size()); 
    		 
			for (int i = 0, iLength = mCategoriesSelected.size(); i < iLength; i++) {
				if (i > 0) sB.append(", ");
				else sB.append("\n");
				sB.append(mCompHelper.getLabelName(mCategoriesSelected.get(i)));
			}
			
    		msgB = sB.append("\n\nItems to be updated: " + count) 
    			.append("\n\nIf not sure, please backup your data before proceeding.")
    			.toString();
    	} else if (mSelectType == 2) {	// by locations (also sub-locations)
    		StringBuilder sB = new StringBuilder();
    		sB.append("All the inventory items in selected location and its sub-locations will be updated.\n\n")
    			.append("1. Update field: " + sFieldNames[mTargetKey] + "\n")
    			.append("2. Update value: " + mValueS + "\n")
    			.append("3. Selected locations: " + mLocationsSelected.size()); 
    		 
			for (int i = 0, iLength = mLocationsSelected.size(); i < iLength; i++) {
				if (i > 0) sB.append(", ");
				else sB.append("\n");
				sB.append(mCompHelper.getLabelName(mLocationsSelected.get(i)));
			}
			
			msgB = sB.append("\n\nItems to be updated: " + count) 
				.append("\n\nIf not sure, please backup your data before proceeding.")
				.toString();
			
    	} else if (mSelectType == 3) {	// by period
        	
        	// The period and all modes name no field or value, only the matching row count.
        	msgB = "All the inventory items in selected period will be updated. \n\nItems to be updated: " + count + "\n\nIf not sure, please backup your data before proceeding.";
        	
    	} else if (mSelectType == 4) {	// all
        	
        	msgB = "All the inventory items will be updated.\n\nItems to be updated: " + count + "\n\nIf not sure, please backup your data before proceeding.";
        	
    	} else {
        	// Any other mode gives an empty message.
        	msgB = "";
    	}
        
    	return msgB;
    	
    }
    
	/**
	 * Writes millis to the button as a date and time using MyApp's formats; 0 or a negative value
	 * leaves the button blank.
	 */
	public void showTime(long millis, Button setF){
		if (millis > 0)
			setF.setText(DateFormatter.formatDateTime(this, millis, MyApp.dateFormat, MyApp.timeFormat, "E", "h:mm", true, true, false));
		else
			setF.setText("");
		
	}

}
