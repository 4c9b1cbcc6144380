/*
 * Lists the records of one import file and lets the user import one or all of them. onCreate reads
 * the file path and three import parameters, opens the database, and startLoading reads the file
 * on FileLoadThread behind a cancellable progress dialog. recordSource.records feeds the list, the
 * record count text and detail dialog 1. Imports run on background threads behind progress dialogs
 * that cannot be cancelled, and background code reports to the UI through handler, for example via
 * setMessage2. onPause sets importer.cancelled so that a running import can stop.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryImporter;
import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.britenex.mellezo.mod.xml.CsvImporter;
import com.britenex.mellezo.mod.xml.ImportListAdapter;
import com.britenex.mellezo.mod.xml.SpreadsheetImport;
import com.britenex.share.ShareApplication;

public class ListImportFile2 extends android.support.v7.a.u{
	
	//initial params
	private long importParamL1;
	private String importParamS1, importParamS2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//initialize params
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			// The path is compared with SpreadsheetImport.tempFilePath to choose the title, the
			// help topic and the count text.
			selectedPath = extras.getString("mSelectedAbsolutePath");
			importParamL1 = extras.getLong("mExtraImportParamL1");
			importParamS1 = extras.getString("mExtraImportParamS1");
			importParamS2 = extras.getString("mExtraImportParamS2");
		}
		if(MyApp.debugMode){
			Log.e("ListImportFile2", "File:"+selectedPath);
		}
		dbHelper = new DBAdapter(this);
		recordSource = new CsvImporter(this);
		importer = new EntryImporter(this, dbHelper);
		initViews();
		fileListView.setOnItemClickListener(new ImportFileItemClickListener(this));
    	// The database is opened before startLoading starts any background work.
    	dbHelper.open();
		initData();
		startLoading();
	}

	@Override
	protected void onResume(){
		super.onResume();
	}
	@Override
	protected void onPause(){
		//signal the importer to stop
		importer.cancelled = true;
		// Holds the UI thread for 100 ms after setting the flag; an interrupt just ends the wait
		// early.
		try{Thread.sleep(100);}catch(InterruptedException e){}
		super.onPause();
	}
	@Override
	protected void onDestroy(){
		dbHelper.close();
	    super.onDestroy();
	}
	/**
	 * reinitialize variables in here
	 */
	public void initData(){}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onRestoreInstanceState(Bundle outState){
		super.onRestoreInstanceState(outState);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		// Dialogs 1 and 2 are dropped so that they are rebuilt for the new configuration when next
		// shown.
		removeDialog(2);
		removeDialog(1);
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if(ShareApplication.debugMode){
			Log.e("ListImportFile2", "onCreateOptionsMenu");
		}
		super.onCreateOptionsMenu(menu);
		//--insert local menu
		menu.add(Menu.NONE, 0, 1, R.string.share_help) //
				.setIcon(R.drawable.ic_md_help_l)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		
		return true;
	}
	@Override
	public boolean onPrepareOptionsMenu(Menu menu){
		if(ShareApplication.debugMode){
			Log.e("ListImportFile2", "onPrepareOptionsMenu");
		}
		super.onPrepareOptionsMenu(menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		if(ShareApplication.debugMode){
			Log.e("ListImportFile2", "onOptionsItemSelected");
		}
		switch(item.getItemId()){
			case 0:
				//show help depending on file
				if(selectedPath.equals(SpreadsheetImport.tempFilePath)){
					Navigator.startHelp(this, 8);
				}else{
					Navigator.startHelp(this, 7);
				}
				return true;
			default:
				return true;
		}
	}
	

	CsvImporter recordSource;
	private DBAdapter dbHelper;
	EntryImporter importer;
	String selectedPath;
	ProgressDialog progressDialog;
	/**
	 * onPrepareDialog reads this record index for dialog 1, so it must be set before that dialog
	 * is shown.
	 */
	int selectedIndex;
	String messageText;
	Toolbar toolbar;
	
	private TextView detailText;

	

	public void populateList(){
		ImportListAdapter ls = new ImportListAdapter(this,
				recordSource.records);
		fileListView.setAdapter(ls); //list contents
	}
	
	
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog dia = null;
		switch(id){
			case 1: dia = createDetailDialog(); break;
			case 2: dia = createImportAllDialog(); break;
			
			default: dia = null; break;
		}
		return dia;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		//populate dialog contents after onCreateDialog is done
		switch(id){
			case 1:
				// This runs on every showing, so the single cached detail dialog always displays
				// the currently selected record.
				String html = recordSource.records.get(selectedIndex)
							.toHtml();
				detailText.setText(Html.fromHtml(html));
				break;
			default: break;
		}
	}
	
	//Dialog showing the details of one record
	public AlertDialog createDetailDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		final View view = factory.inflate(R.layout.diag_tv, null);
		detailText = (TextView)view.findViewById(R.id.tv_01);
		
		return new AlertDialog.Builder(this)
    		.setTitle(R.string.share_m_imp_item_detail)
    		.setView(view)
    		.setPositiveButton(R.string.share_import, new ImportAllConfirmListener(this))
    		.setNegativeButton(R.string.share_close, null)
    		.create();
	}
	
	//Dialog confirming import of the whole file
		public AlertDialog createImportAllDialog(){
			return new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_info)
				.setTitle(R.string.share_import_all)
				.setMessage("Entire file content will be imported.")
				.setPositiveButton(R.string.share_ok, new ImportItemConfirmListener(this))
				.setNegativeButton(R.string.share_cancel, new ImportAllCancelListener(this))
				.create();
		}
		
	
	public void startLoading(){
		// The loading dialog can be cancelled (last argument true), while both import dialogs
		// below cannot.
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.share_loading), true, true);
		new FileLoadThread(this).start();
	}
	
	public void startImport(){
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.share_importing), true, false);
		new ImportAllThread(this).start();
	}
	
	public void startImportAll(){
		//launch background thread
		progressDialog = ProgressDialog.show(this, null,
				getString(R.string.share_importing), true, false);
		new ImportThread(this).start();
	}
	
	
	
	/** populate views/widgets */
	public void initViews(){
		setContentView(R.layout.shr_list_import_gdocs);
		initToolbar();
		initImportButton();
		progressBar = (ProgressBar) this.findViewById(R.id.pb_01);
		currentDirView = (TextView) this.findViewById(R.id.tv_currDir);
		fileListView = (ListView) this.findViewById(R.id.lv_01);
		
		progressBar.setVisibility(View.GONE);
		fileListView.setFastScrollEnabled(true);
	}
	
	public void initToolbar(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);
	    a(toolbar);
		h().a(false);
			
		//change title according to file
		if(selectedPath.equals(SpreadsheetImport.tempFilePath)){
			setTitle("Entries (Google Docs)");
		}else{
			setTitle("Entries (CSV File)");
		}
	}
	
	public void initImportButton(){
		Button bt01 = (Button) findViewById(R.id.inc202_bt_01);
		bt01.setText(R.string.share_import_all);
		bt01.setOnClickListener(new ImportAllClickListener(this));
	}
	
	
	public void updateRecordCount(){
		//change description text (current dir)
		if(recordSource.records == null || recordSource.records.size() == 0){
			currentDirView.setVisibility(View.GONE);
		}else{
			currentDirView.setVisibility(View.VISIBLE);
			if(selectedPath.equals(SpreadsheetImport.tempFilePath)){
				currentDirView.setText("\u2022 "+"Total records: "+recordSource.records.size());
			}else{
				currentDirView.setText("\u2022 "+selectedPath +"\n"
					+"\u2022 "+"Total records: "+recordSource.records.size());
			}
		}
	}
	
	
	//use handler if accessing views/widgets
	private TextView currentDirView;
	private ListView fileListView;
	private ProgressBar progressBar;
	final Handler handler = new MessageHandler(this);
	int messageType;
	/**
	 * Can be called off the UI thread: the text is stored in messageText and empty message 3 is
	 * posted to handler, which runs it on the handler's thread.
	 */
	public void setMessage2(String message){
		this.messageText = message;
		this.handler.sendEmptyMessage(3);
	}
	
}
