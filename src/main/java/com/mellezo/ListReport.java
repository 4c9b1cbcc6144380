/*
 * Displays inventory entries as a paged table and exports them. The launching intent picks the
 * query, and the extras are read once in onCreate. onResume then opens the database, loads
 * preferences, rebuilds the field choices and runs loadCursor. loadCursor chooses the query and
 * calls rebuildTable, which draws the header, the current page of rows and the summary. Dialogs
 * for fields, sorting, display and export change the preferences or start an export. cursorLock
 * guards the cursor and database adapter, which are shared by the UI code, by exportReport and by
 * onPause, which closes both.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.dialog.SearchLink;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.FileUtils;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryData;
import com.mellezo.data.EntryTotals;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.LabelOperations;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.mellezo.data.ShareDialogs;
import com.mellezo.data.TrnxEntry;
import com.mellezo.data.TrnxOper;
import com.britenex.mellezo.mod.xml.CsvImporter;
import com.torletor.share.mod.api.google.GoogleOAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class ListReport extends android.support.v7.a.u {
	//max. columns = 20	
    public static final int[] labelTypes = {0,1,2};
	/**
	 * Each array position is a field index: getCellText reads the same index, and fieldShortTitles
	 * gives the header text at that position.
	 */
	public static final String[] fieldTitles = {"Title","Note","Created","Icon","Tag","Category","Location", 
		"Price1", "Quantity","Price2","Min.Qty","Product title","Product description","Custom barcode", 
		"Amazon ASIN","UPC","ISBN","EAN","Model","Serial"};
	public static final String[] fieldShortTitles = {"Title","Note","Date","Icon","Tag","Cat.","Loc.", 
		"Prc1", "Qty","Prc2","Min.Qty","PrdTitle","PrdDesc.","Barcode", 
		"ASIN","UPC","ISBN","EAN","Model","Serial"};	
    
    Toolbar toolbar;
    
    private long labelId;//mExtraLabelId
	private int requestType;//mExtraRequestType Specifies the type of parent label
	private String searchSelStr;//mExtraSearchSelStr
	private String[] searchSelArgs;//mExtraSearchSelArgs
	private String searchSelDesc;//mExtraSearchSelDesc
    private Display display;//Screen size
    
    /**
     * Multiplies the column width in styleCell; nothing here changes it from 1.0.
     */
    private float widthScale = 1.0f;
    private LabelOperations labelOp;//Entry label handler
	
    //Entry loading and browsing variables
    private DBAdapter dbAdapter;
    private ItemRepository itemRepo;//Entry handler
    private Cursor cursor;//entry data cursor
    /**
     * A ReentrantLock is needed because loadCursor already holds it when it calls rebuildTable,
     * which locks it again on the same thread.
     */
    private final ReentrantLock cursorLock = new ReentrantLock();//guards cursor and database use
    /**
     * Counts the data rows added by the last rebuildTable; addDataRow reads it to shade alternate
     * rows, and updateSummary shows it as the page's item count.
     */
    private int rowCount;//rows shown on the current page
//value used in paging  
    public static int itemsPerPage = 200;
    private String reportTitle;//Report title
    
//Export variables
    ChoiceList fieldChoices;//field select choices
    
    /**
     * Index into ShareDialogs.fileExtensions and the argument passed to EntryData.formatAs;
     * startExport sets it to 4 for the Drive document choice and to 1 for the others.
     */
    private int dataFormat = 1;//export data format
    int shareTarget = 1;//shareIdx: 0=device 1=email 2=google drive
    /**
     * Set to the last failure message from exportReport, or empty when every file was written.
     */
    String exportError;
    /**
     * Absolute paths of the files exportReport wrote, in the order they were written.
     */
    List<String> exportFiles;    
    
	/**
	 * Zero-based page index used by rebuildTable and shown one-based in the summary.
	 */
	int currentPage;//mCurrentPage
	/**
	 * Derived in updateSummary from the cursor count and itemsPerPage.
	 */
	int totalPages;//mTotalPages
	
	/**
	 * Index into ItemRepository.sortOrders and the checked item in the sort dialog.
	 */
	int prefSortOrder;//preference: sort order
	/**
	 * Comma-separated list of checked field indexes, as fed to fieldChoices.selectFromCsv.
	 */
	String prefFieldSel;//preference: fields to show
	boolean prefFixedWidth;//preference: fixed column width check
	
	int prefColWidth;//preference: column width
	int textSize;//preference: text size
	String prefEmailSubject;//preference: email subject

	private GoogleOAuth googleAuth;
	private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    
//display option variables
    CheckBox fixedWidthCheck;//fixed column width option    
    private LinearLayout colWidthLayout;//layout: col_width
    private ImageView colWidthDown;//view: left
    private ImageView colWidthUp;//view: right
    EditText colWidthEdit;//view: center
    
    private ImageView textSizeDown;//view: left
    private ImageView textSizeUp;//view: right
    EditText textSizeEdit;//view: center
    ProgressDialog progressDialog;
    
    private TextView searchDesc;//View: search description
    private TextView summaryView;//View: summary
    private TableLayout table;//layout container
    private ImageView pageBack;//view: page back
    private ImageView pageForward;//view: page forward
    
  //handler for UI updates
    final Handler handler = new ReportHandler(this); 
    
	//==========================================
	//    Operation
	//==========================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read only when present, so with no extras requestType and labelId keep their
        // default of 0. initViews must run before itemsPerPage is set, since it binds the views
        // that later code uses. itemsPerPage is static, so the value derived from this screen's
        // height is shared by every instance. For example, a height of 1920 with sizeFactor 2
        // gives 1920 / 32 = 60 rows per page.
        super.onCreate(savedInstanceState);
        
    	//get requested list type      	
    	Bundle extras = getIntent().getExtras();
    	if (extras != null) {         		
    		requestType = extras.getInt("mExtraRequestType");
    		labelId = extras.getLong("mExtraLabelId");
    		searchSelStr = extras.getString("mExtraSearchSelStr");
    		searchSelArgs = extras.getStringArray("mExtraSearchSelArgs");
    		searchSelDesc = extras.getString("mExtraSearchSelDesc"); 
    	}   
    	if (MyApp.debugMode) Log.e("ListEntry", "mExtraListType:" + requestType);

		display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
	    dbAdapter = new DBAdapter(this);	//adapter is used for preference and loading cursor, so should be open before loadCursor
	    itemRepo = new ItemRepository(this, dbAdapter);
	    googleAuth = new GoogleOAuth(this);
	    
	    prefs = PreferenceManager.getDefaultSharedPreferences(this);
	    prefsEditor = prefs.edit();	    
	    
	    initViews();//set view
	    itemsPerPage = (int)(display.getHeight()/(16.0f*MyApp.sizeFactor));
	    if (MyApp.debugMode) Log.e("ListEntry", "height: " + (float) display.getHeight());		    
	    if (MyApp.debugMode) Log.e("ListEntry", "type: " + 16.0f * MyApp.sizeFactor);		    
    }

	/**
	 * The adapter is opened before LabelOperations is built and before loadCursor queries, and
	 * onPause closes it again. For types 0 to 2 this replaces the generic title from initViews: it
	 * becomes the label's name, or "No <type> items" when labelId is negative. fieldChoices is
	 * rebuilt each time from the saved selection, so the table columns always follow prefFieldSel.
	 */
	@Override
	protected void onResume() {
		dbAdapter.open();
		googleAuth.loadRefreshToken();
		loadPreferences();			
	    labelOp = new LabelOperations(this, dbAdapter);//must be called after dbAdapter has been opened
	    if (requestType>=0 && requestType<=2) {
		    if (labelId>=0) {
		    	reportTitle = labelOp.getLabelName(labelId);
		        setTitle(reportTitle);
		    } else
		    	setTitle("No " + LabelOperations.typeNames[requestType] + " items");
	    }
	    
	    //initialize fieldList for export
	    fieldChoices = new ChoiceList();
	    //set choiceList
	    fieldChoices.addItems(fieldTitles);
	    fieldChoices.selectFromCsv(prefFieldSel);//load mark to choiceList
	    if (MyApp.debugMode) Log.e("ListEntry","mPrefFeildSel:" + prefFieldSel);
	    loadCursor();

		super.onResume(); 		
	}	
	
	/**
	 * Closing happens under cursorLock, so an export running on another thread is not cut off
	 * mid-read. exportReport checks isClosed for a cursor closed here.
	 */
	@Override
	protected void onPause() {
	    if (MyApp.debugMode) Log.e("ListEntry", "onPause");
		super.onPause();
		cursorLock.lock();
		if (cursor != null) {
        	cursor.close();
	    }
		dbAdapter.close();		
		cursorLock.unlock();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}	

	/**
	 * Defaults are sort order 0, field indexes 0 to 18 (serial, index 19, starts unchecked),
	 * variable width of 100 and text size 12.
	 */
	public void loadPreferences() {
		prefSortOrder = prefs.getInt("key_listreport_sort_order",0);
		prefFieldSel = prefs.getString("key_report_field_sel","0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18");
		prefFixedWidth = prefs.getBoolean("key_report_col_width1", false);		
		prefColWidth = prefs.getInt("key_report_col_width2",100);		
		textSize = prefs.getInt("key_report_text_size", 12);
		prefEmailSubject = prefs.getString("default_email_subject", "");		
	}

	//==========================================
	//    Menu
	//==========================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu item ids (0, 1, 42, 41) are what onOptionsItemSelected switches on to pick
		// dialog ids 0, 1, 2 and 3.
		super.onCreateOptionsMenu(menu);		
		menu.add(0, 0, 1, "Fields").setIcon(R.drawable.ic_md_task_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 1, 1, R.string.share_export).setIcon(R.drawable.ic_md_share_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
 		menu.add(0, 42, 1, R.string.share_display_option).setIcon(R.drawable.ic_md_scrset_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);	
 		menu.add(0, 41, 1, R.string.share_sort_option).setIcon(R.drawable.ic_md_sort_l).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
        return true;
    }

    /**
     * Menu id 41 opens the sort dialog (id 3), and 42 opens the display dialog (id 2), so menu ids
     * and dialog ids differ for these two.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent mIntent = new Intent();
		switch(item.getItemId()) {
			case 0://select fields
				showDialog(0);
				break;		
			case 1://export
				showDialog(1);
				break;				
			case 41://sort order
				showDialog(3);
				break;
			case 42://set look
				showDialog(2);
				break;			
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}
	
	/**
	 * showDialog calls this only the first time for each id and then reuses that dialog. With
	 * onPrepareDialog empty, a dialog keeps the views and checked states it was built with.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog result = null;
		switch(id) {
		case 0:
			result = createFieldsDialog();
			break;
		case 1:
			result = createExportDialog();
			break;
		case 2:
			result = createDisplayDialog();
			break;
		case 3:
			result=createSortDialog();
			break;			
		}
		return result;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
	}
	
    //==========================================
    //    Sort, share, display options
    //==========================================
    public AlertDialog createSortDialog() {
    	// The preselected item is the saved prefSortOrder; the listener gets this activity to act
    	// on a choice.
    	ReportSortListener clickListener = new ReportSortListener(this);
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		return  builder.setTitle(R.string.share_sort_option).
			setSingleChoiceItems(ItemRepository.sortLabels, prefSortOrder, clickListener).
			setNegativeButton(R.string.share_close, null).
			create();
    }
    
    /**
     * The inflated views are stored in fields so that onDisplayOptionClicked and the save listener
     * can read them later. The column width row is hidden when fixed width is checked, because
     * styleCell applies the width only when that option is off.
     */
    public AlertDialog createDisplayDialog() {
    	View view = LayoutInflater.from(this).inflate(R.layout.diag_report_appr, null);
        fixedWidthCheck = (CheckBox)view.findViewById(R.id.cb_01);
        colWidthLayout = (LinearLayout)view.findViewById(R.id.ll_col_width);    
        colWidthDown = (ImageView)view.findViewById(R.id.iv_01);
        colWidthUp = (ImageView)view.findViewById(R.id.iv_02);
        colWidthEdit = (EditText)view.findViewById(R.id.et_01);
        textSizeDown = (ImageView)view.findViewById(R.id.iv_11);
        textSizeUp = (ImageView)view.findViewById(R.id.iv_12);
        textSizeEdit = (EditText)view.findViewById(R.id.et_11);        

        fixedWidthCheck.setOnClickListener(new ReportOptionClickListener(this));
        colWidthDown.setOnClickListener(new ReportViewClickListener(this));
        colWidthUp.setOnClickListener(new ReportMenuClickListener(this));
        textSizeDown.setOnClickListener(new ReportToolbarClickListener(this));
        textSizeUp.setOnClickListener(new ReportFooterClickListener(this));      
        
        fixedWidthCheck.setChecked(prefFixedWidth);
        colWidthEdit.setText("" +prefColWidth);
        textSizeEdit.setText("" +textSize);
        if (prefFixedWidth)
        	colWidthLayout.setVisibility(View.INVISIBLE);
        else
        	colWidthLayout.setVisibility(View.VISIBLE);        
        
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		return  builder.setTitle(R.string.share_display_option).
			setView(view).
			setPositiveButton(R.string.share_save, new ReportOptionsSaveListener(this)).
			setNegativeButton(R.string.share_cancel, new ReportDialogCancelListener(this)).			
			create();
    }  
    
	/**
	 * Adjusts the display dialog's edit fields in place; nothing is saved until the dialog's save
	 * button. Column width steps by 5 and text size by 1, and a value that fails to parse resets
	 * to a default.
	 */
	public void onDisplayOptionClicked(int id) {    	
		int value = 0;	    	
		switch(id) {    		
		// Increase width: parse failure gives 50. The 300 cap is applied only to a value already
		// at or above 300, so 298 becomes 303 and the next click sets 300.
		case R.id.iv_02:
			try {
		    	value = Integer.parseInt(colWidthEdit.getText().toString(),10);
		    	if (value < 300)		    		
		    		value = value + 5;
		    	else
		    		value = 300;		    
			} catch(Exception e) {
				value = 50;
			}		 	
			colWidthEdit.setText("" + value);
			break;
    	// Decrease width: 55 becomes 50, and any value of 50 or less, such as 47, becomes 50.
    	case R.id.iv_01:    		
    		try {
	    		value = Integer.parseInt(colWidthEdit.getText().toString(), 10);
				if (value > 50) 
		    		value = value - 5;
	    		else
	    			value = 50;
    		} catch(Exception e) {
    			value = 50;
    		}    		
			colWidthEdit.setText("" + value);			
    		break;		
		// Keeps the width controls hidden whenever fixed width is checked, matching the initial
		// state set in createDisplayDialog.
		case R.id.cb_01:
			if (fixedWidthCheck.isChecked()) {
	        	colWidthLayout.setVisibility(View.INVISIBLE);
	        } else {
	        	colWidthLayout.setVisibility(View.VISIBLE);
	        }
			break;    		
		// Decrease text size down to a floor of 8; parse failure gives 10.
		case R.id.iv_11:    			
			try {
				value = Integer.parseInt(textSizeEdit.getText().toString(),10);
				if (value > 8) {
					value = value - 1;
				} else {
					value=8;
				} 				
			} catch(Exception e) {
				value = 10;
			}
			textSizeEdit.setText(""+value);
			break;
		// Increase text size up to a ceiling of 20; parse failure gives 10.
		case R.id.iv_12:    			
			try {
				value = Integer.parseInt(textSizeEdit.getText().toString(),10);
				if (value < 20) {
					value = value + 1;
				} else {
					value=20;
				} 				
			} catch(Exception e) {
				value = 10;
			}
			textSizeEdit.setText(""+value);			
			break;								
		default:
			break;
		}	    	
									
	}  

	/**
	 * Names and checked states come from fieldChoices as they were when the dialog was first
	 * built; the check listener and the save listener both get this activity.
	 */
	public AlertDialog createFieldsDialog() {
    	ReportFieldCheckListener clickListener = new ReportFieldCheckListener(this);
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);
		return  builder.setTitle("Select fields").
			setMultiChoiceItems(fieldChoices.getDisplayNames(), fieldChoices.getCheckedStates(), clickListener).
			setPositiveButton(R.string.share_save, new ReportFieldSelectListener(this)).
			setNegativeButton(R.string.share_cancel, null).
			create();
    }      
	
	public Dialog createExportDialog() {    	
		// The array order sets the type that startExport receives: 0 SD card, 1 email, 2 Drive
		// document, 3 Drive spreadsheet.
		final SearchLink[] shareChoice = {
			new SearchLink("SD card",R.drawable.ic_menuc_folder),
			new SearchLink("Email. CSV",R.drawable.ic_launcher_email),			
			new SearchLink("Google Drive. Document",R.drawable.logo_gdrive),
			new SearchLink("Google Drive. Spreadsheet",R.drawable.logo_gdrive)
		};

		return ShareDialogs.createSendDialog(this, shareChoice);
	}	
	
    //==========================================
    //    View elements handling
    //==========================================
	public void initViews() {
		// setContentView must come first so that setupToolbar and the findViewById calls find the
		// report layout.
		setContentView(R.layout.shr_list_report);
		setupToolbar();
	    
	    searchDesc = (TextView)findViewById(R.id.tv_search);
	    summaryView = (TextView)findViewById(R.id.tv_summary);
	    table = (TableLayout)findViewById(R.id.tb_11);
	    pageBack = (ImageView)findViewById(R.id.iv_back);
	    pageForward = (ImageView)findViewById(R.id.iv_forward);	
	    
		// Types 0 to 2 get a generic title here, which onResume may replace with the label name.
		// Types 3 and 5 show the search description, rendered from HTML.
		switch (requestType) {
			case 0:
				setTitle("Inv.Items (Tag)");
				searchDesc.setVisibility(View.GONE);			
				break;
			case 1:
				setTitle("Inv.items (Cat)");
				searchDesc.setVisibility(View.GONE);
				break;		                
			case 2:
				setTitle("Inv.Items (Loc)");
				searchDesc.setVisibility(View.GONE);				
				break;
			case 3:
			case 5:
				setTitle("Inv.Items (Srch)");
				searchDesc.setVisibility(View.VISIBLE);
				searchDesc.setText(Html.fromHtml(searchSelDesc));
				break;
			case 4:
				setTitle("Inv.items (All)");
				searchDesc.setVisibility(View.GONE);				
				break;
		}
		pageBack.setOnClickListener(new ReportPrevPageListener(this));
		pageForward.setOnClickListener(new ReportNextPageListener(this));		
		
	}		

	/**
	 * The bar's background takes the colour at MyApp.themeIndex in ThemeColors.colors.
	 */
	public void setupToolbar() {
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		a(toolbar);
		android.support.v7.a.a_2 actionBar = h();	
		actionBar.a(false);
		actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));		
	}	    

	
	//==========================================
	//    Load entry, summary
	//==========================================
	public void loadCursor() {
		// The lock is held across the query and rebuildTable, so no other holder sees a half-built
		// table or a cursor being swapped.
		cursorLock.lock();
		String[] columns = DBAdapter.f001Columns;		
		String sortOrder = ItemRepository.sortOrders[prefSortOrder];
		
		// For types 0 to 2, a labelId of -1 selects items with no such label; otherwise items with
		// that label are selected. Types 3 and 5 reuse the selection string and arguments from the
		// intent. Type 4 calls queryNotMarked.
		switch(requestType) {
			case 0:
				if (labelId==-1) {
					cursor = itemRepo.queryNotInList(columns,sortOrder);
				} else {
					cursor = itemRepo.queryInList(columns, labelId, sortOrder);
				}
				break;
			case 1:
				if (labelId==-1) {
					cursor = itemRepo.queryWithoutCategory(columns,sortOrder);
				} else {
					cursor = itemRepo.queryByCategory(columns, labelId, sortOrder);
				}
				break;
			case 2:
				if (labelId==-1) {
					cursor = itemRepo.queryWithoutTag(columns,sortOrder);					
				} else {
					cursor = itemRepo.queryByTag(columns, labelId, sortOrder);
				}
				break;
			case 3:
			case 5:
				cursor = itemRepo.searchEntries(columns, this.searchSelStr, this.searchSelArgs, sortOrder);
				break;
			case 4:
				cursor = itemRepo.queryNotMarked(columns, sortOrder);
				break;
			default:
				break;
		}
		
		// Rebuilds the visible table from the new cursor, starting at the current currentPage.
		rebuildTable();
		cursorLock.unlock();
	}	
	
	/**
	 * Works on the whole cursor, not just the visible page. For example, 450 items at 200 per page
	 * give 450/200 = 2 plus 1 for the remainder, so 3 pages. The paging arrows and page line
	 * appear only when there is more than one page.
	 */
	public void updateSummary() {
		String summary="";
		if (cursor!=null && cursor.getCount()>0) {			
			int itemCount = cursor.getCount();
			// Integer division plus one extra page when a remainder exists, so a partial last page
			// still counts.
			totalPages = (itemCount/itemsPerPage) + ((itemCount%itemsPerPage)>0?1:0);
			if (totalPages>1) {
				summary = "\nCurrent page: " + (currentPage+1) + "/" + totalPages + ",  items: " + rowCount;
				pageBack.setVisibility(View.VISIBLE);
				pageForward.setVisibility(View.VISIBLE);
			} else {
				pageBack.setVisibility(View.GONE);
				pageForward.setVisibility(View.GONE);	
				summary = "";
			}			
			
			EntryTotals totals = new EntryTotals();
			totals.computeTotals(cursor);
			summaryView.setText("Total: " + totals.formatSummary(0) + summary);
		} else {
			// With no rows the summary line is hidden entirely.
			summaryView.setVisibility(View.GONE);			
		}
	}
	
	//==========================================
	//    Display Table
	//==========================================
	public void rebuildTable() {
		// Reentrant acquire: it nests inside loadCursor's hold, and it also protects direct calls.
		cursorLock.lock();
		table.removeAllViews();
		
		int fromTo[] = new int[2];
		int totalItems = cursor.getCount();
		// Only a cursor larger than one page is sliced by page. For example, page 1 at 200 per
		// page covers positions 200 to 399. Otherwise every row is shown from position 0.
		if (totalItems>itemsPerPage) {
			fromTo[0] = currentPage*itemsPerPage;
			fromTo[1] = (currentPage+1)*itemsPerPage;
		} else {
			fromTo[0] = 0;
			fromTo[1] = totalItems;			
		}
		if (MyApp.debugMode) Log.e("ListEntry","fromTo: " + fromTo[0] + "~" +  fromTo[1]);
		
		EntryData iData;
		addHeaderRow();
		rowCount=0;
		// The i < totalItems check clips the last page, so 450 items on page 2 stop at 449 instead
		// of 599.
		for(int i=fromTo[0];i<fromTo[1] && i<totalItems;i++) {
			iData = new EntryData();
			cursor.moveToPosition(i);
			iData.load(cursor);
			
			addDataRow(iData);
			rowCount++;
		}			
		
		updateSummary();
		cursorLock.unlock();
	}
		
	/**
	 * Each cell is added in field-index order for checked fields only, so the columns line up with
	 * addHeaderRow, which uses the same test.
	 */
	private void addDataRow(EntryData iData) {
		TableRow tr=new TableRow(this);
		tr.setPadding(4,2,4,2);
		// Odd-numbered rows get a translucent black tint, giving alternating row shading.
		if (rowCount%2==1) tr.setBackgroundColor(0x0D000000);
		
		int i;
		String iStr;		
		int icount = fieldChoices.items.size();
		double price;
		for(i=0;i<icount;i++) {
			if (fieldChoices.items.get(i).checked) {
				iStr = getCellText(iData, i);
				final TextView tv = new TextView(this);				
				tv.setText(iStr);
				styleCell(tv);
				// Price1, quantity and price2 are right-aligned as numbers.
				if(i==7 || i==8 || i==9) tv.setGravity(Gravity.RIGHT);
				tr.addView(tv,new TableRow.LayoutParams(1));
			}
			// extra total column (price1 * quantity) right after quantity
			if (i==8 && fieldChoices.items.get(7).checked && fieldChoices.items.get(8).checked) {
				// The extra Total cell appears only when price1 and quantity are both checked, and
				// it sits just after quantity. For example, price1 2.5 and quantity 4 show 10 in
				// grouped decimal format.
				price = iData.price1 * iData.quantity;
				iStr = AppUtils.groupedDecimalFormat.format(price);
				final TextView tv = new TextView(this);				
				tv.setText(iStr);
				styleCell(tv);
				tv.setGravity(Gravity.RIGHT);
				tr.addView(tv,new TableRow.LayoutParams(1));
			}			
		}
		table.addView(tr,new TableLayout.LayoutParams());
	}	
	
	/**
	 * Uses the short titles and adds a bold Total header under the same condition as addDataRow,
	 * keeping column counts equal.
	 */
	private void addHeaderRow() {
		TableRow tr=new TableRow(this);
		tr.setPadding(4,2,4,2);
		
		int i;
		int icount = fieldChoices.items.size();
		for(i=0;i<icount;i++) {
			if (fieldChoices.items.get(i).checked) {
				final TextView tv = new TextView(this);				
				tv.setText(fieldShortTitles[i]);
				styleCell(tv);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tr.addView(tv,new TableRow.LayoutParams(1));
			}	
			if (i==8 && fieldChoices.items.get(7).checked && fieldChoices.items.get(8).checked) {
				final TextView tv = new TextView(this);				
				tv.setText("Total");
				styleCell(tv);
				tv.setTypeface(Typeface.DEFAULT_BOLD);
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tr.addView(tv,new TableRow.LayoutParams(1));
			}					
		}
		table.addView(tr,new TableLayout.LayoutParams());
	}	

	/**
	 * Maps a field index from fieldTitles to display text for one entry; an index outside 0 to 19
	 * gives an empty string.
	 */
	public String getCellText(EntryData iData, int i) {
		// A new LabelOperations is built on every call, meaning once per checked cell, and is used
		// only by cases 5 and 6.
		LabelOperations iLabelOp = new LabelOperations(this, dbAdapter);
		String iStr = "";
		switch(i) {
			case 0:
				iStr=iData.title;
				break;
			case 1:
				iStr=iData.note;
				break;
			case 2:				
				// Two-digit year, month and day, weekday, then 24-hour time from createdMillis.
				iStr="" + DateFormat.format("yyMMdd E kk:mm", iData.createdMillis);				
				break;			
			case 3:
				// iconIndex is used directly as an index into MarkerSelection.markerNames.
				iStr=MarkerSelection.markerNames[iData.iconIndex];
				break;
			case 4:				
				// Runs one query per row and joins the third column of each result with commas;
				// the cursor is closed before the text is returned.
				Cursor tagCursor = dbAdapter.queryCategoriesInList(0, iData.rowId);
				StringBuilder sb = new StringBuilder();
				int tagCount = tagCursor.getCount();
				
				for(int j=0;j<tagCount;j++) {
					tagCursor.moveToPosition(j);					
					if (j>0) sb.append(",");
					sb.append(tagCursor.getString(2));					
				}
				tagCursor.close();
				iStr = sb.toString();
				break;				
			case 5:			
				iStr=iLabelOp.getLabelName(iData.groupId);			
				break;
			case 6:
				iStr=iLabelOp.getLabelName(iData.parentId);			
				break;
			case 7:
				iStr= AppUtils.groupedDecimalFormat.format(iData.price1);				
				break;
			case 8:
				iStr="" + iData.quantity;				
				break;
			case 9:
				iStr=AppUtils.groupedDecimalFormat.format(iData.price2);				
				break;
			case 10:
				iStr=AppUtils.groupedDecimalFormat.format(iData.minQuantity);				
				break;
			case 11:
				iStr=iData.productTitle;
				break;
			case 12:
				iStr=iData.productDesc;
				break;
			case 13:
				iStr=iData.customCode;
				break;	
			case 14:
				iStr=iData.asin;
				break;
			case 15:
				iStr=iData.upc;
				break;
			case 16:
				iStr=iData.isbn;
				break;
			case 17:
				iStr=iData.ean;
				break;	
			case 18:
				iStr=iData.model;
				break;
			case 19:
				iStr=iData.serial;
				break;											
		}
		return iStr;
	}

	/**
	 * Applies the saved text size, limits each cell to one line, and sets small side padding.
	 */
	public void styleCell(TextView tv) {
		tv.setTextSize(textSize);
		
		// A maximum width, prefColWidth times widthScale, is set only when the fixed width option
		// is off; with it on, cells size to their content.
		if (prefFixedWidth==false) tv.setMaxWidth((int)(prefColWidth*widthScale));
		tv.setLines(1);
		
		tv.setPadding(4, 0, 4, 0);
	}	
	
	
	//==========================================
	//    Export
	//==========================================
	public void startExport(int type) {
		// An empty or missing cursor stops the export before any dialog or thread is started.
		if (cursor == null || cursor.getCount()==0) {
			Toast.makeText(this, "No items to send", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Maps the export dialog choice to a target and a format: 0 device (format 1), 1 email
		// (format 1), 2 Drive document (format 4), 3 Drive spreadsheet (format 1).
		switch(type) {
		case 0:
			this.shareTarget = 0;
			dataFormat = 1;
			break;
		case 1:
			this.shareTarget = 1;
			dataFormat = 1;
			break;
		case 2:
			this.shareTarget = 2;
			dataFormat = 4;
			break;
		case 3:
			this.shareTarget = 2;
			dataFormat = 1;
			break;
		}
		
		// Drive exports pass the original query parameters to a service rather than this cursor,
		// and they run only when a refresh token is already loaded; otherwise sign-in info is
		// shown.
		if (shareTarget==2) {
			if (googleAuth.hasRefreshToken) {
				Navigator.startExportService(this, dataFormat, requestType, labelId, searchSelStr, searchSelArgs, searchSelDesc);
			} else {
				googleAuth.showSignInInfo();
			}					
		} else {						
			// Device and email exports show a cancelable progress dialog and do the work on a
			// ReportLoadThread rather than the UI thread.
			progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
			ReportLoadThread exportThread;
			exportThread = new ReportLoadThread(this);				
			exportThread.start();		
		}		
	}
	
	/**
	 * Writes every row of the cursor, not just the visible page, to an items file. It also writes
	 * a transactions file holding each item's transactions. Results go to exportError and
	 * exportFiles for the caller to read afterwards.
	 */
	public void exportReport() {
		// Taken once so that both file names carry the same timestamp.
		long cTime = System.currentTimeMillis();
		cursorLock.lock();
		ItemRepository iItemRepo2 = new ItemRepository(this, dbAdapter);
		TrnxOper iTrnxOper = new TrnxOper(this, dbAdapter);

		SharedPreferences shP = PreferenceManager.getDefaultSharedPreferences(this);
		// Transactions are ordered by the transaction list's sort preference (default 3), not the
		// report's own sort order.
		int sOrder = shP.getInt("key_listtrnx_sort_order",3);
		
		List<EntryData> iDataList = new ArrayList<EntryData>();
		int icount;
		// A cursor closed by onPause yields an empty item list, leaving only the header in the
		// items file.
		if (cursor!=null && !cursor.isClosed()) {
			EntryData iData;
			icount = cursor.getCount();
			for(int i=0;i<icount;i++) {
				cursor.moveToPosition(i);
				iData = iItemRepo2.loadDetails(cursor);
				iDataList.add(iData);
			}				
		}
		
		EntryData iData;		
		StringBuffer sb = new StringBuffer();
		// The items text starts with the CSV header, and each entry then adds its text in
		// dataFormat.
		sb.append(CsvImporter.buildHeader());
		
		icount = iDataList.size();
		for(int i=0;i<icount;i++) {
			iData = iDataList.get(i);
			sb.append(iData.formatAs(dataFormat));
		}	
		
//export transactions
		Cursor trnxCursor;
		TrnxEntry iTrnxEntry;
		int tcount = 0;
		StringBuilder sb2 = new StringBuilder();		
		sb2.append(CsvImporter.buildTrnxHeader(true));
		
		icount = iDataList.size();
		for(int i=0;i<icount;i++) {
			iData = iDataList.get(i);	
			String sortOrder = TrnxOper.sortOrders[sOrder];
			// One query per exported item. Each transaction line carries the item's title, and
			// each cursor is closed after use.
			trnxCursor = iTrnxOper.queryByEntryWhere(null, iData.rowId, sortOrder);
			int trnxCount = trnxCursor.getCount();
			for(int j=0;j<trnxCount;j++) {
				trnxCursor.moveToPosition(j);
				iTrnxEntry = new TrnxEntry(trnxCursor);
				iTrnxEntry.itemTitle = iData.title;
				sb2.append(iTrnxEntry.toText(1, true));
				tcount++;
			}
			trnxCursor.close();
		}			
			
		// The lock is released before the files are written, so disk writes do not block other
		// lock holders.
		cursorLock.unlock();
		exportError = "";
		exportFiles = new ArrayList<String>();						

		// The items file uses prefix 0 and the transactions file uses prefix 3. Both use the
		// extension chosen by dataFormat.
		String fName2 = ShareDialogs.filePrefixes[0] + ShareDialogs.dateFormat.format(cTime) + "." + ShareDialogs.fileExtensions[dataFormat];
		File file2 = new File(MyApp.exportDir, fName2);
		String res = FileUtils.writeTextFile(file2, sb.toString(), false, false);
		// The writer's result text is compared against the seven-character marker "Failed!", so a
		// failure message becomes exportError and no path is added.
		if (res.substring(0, 7).equals("Failed!")) {
			exportError = res;
		} else {
			exportFiles.add(file2.getAbsolutePath());
		}
		
		// The transactions file is written only when at least one transaction was found, so
		// exportFiles holds one or two paths.
		if (tcount>0) {
			String fName3 = ShareDialogs.filePrefixes[3] + ShareDialogs.dateFormat.format(cTime) + "." + ShareDialogs.fileExtensions[dataFormat];
			File file3 = new File(MyApp.exportDir, fName3);
			String res_2 = FileUtils.writeTextFile(file3, sb2.toString(), false, false);
			if (res_2.substring(0, 7).equals("Failed!")) {
				exportError = res_2;
			} else {
				exportFiles.add(file3.getAbsolutePath());
			}				
		}		
    }	

}
