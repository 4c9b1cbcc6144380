/*
 * Lists a fixed set of maintenance tools in a ListView and runs the one picked, where row i shows
 * menuItems[i] and runMenuAction receives that same index. Options 0 and 6 open the log dialog or
 * the license screen at once. Options 1 to 3 start a background thread under a progress dialog.
 * Options 4 and 5 go straight to a confirmation dialog whose text comes from buildDescription. The
 * chosen index is kept in selectedOption, which buildDescription and runSelectedTask read later,
 * and text from other threads reaches the screen through showMessage and messageHandler.
 */
package com.mellezo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.britenex.mellezo.trial.AppStorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrefAdmintools extends android.support.v7.a.u {
	/**
	 * The order of this array fixes the option indexes used by every switch in this class, so
	 * inserting or reordering an entry changes which task each row runs.
	 */
	static final String[] menuItems = {"Display logs", "Download product images",
			"Delete attachments without file in SD card", "Delete image files without reference",
			"Delete all inventory items", "Update inventory quantity", "Check license"};
	int selectedOption = 0;
	
	// Database
	DBAdapter database;
	SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	
	private ListView listView;
	ProgressDialog progressDialog;
	String message = "";
	/**
	 * Receives the empty message queued by showMessage; the text itself travels in the message
	 * field, not in the message.
	 */
	final Handler messageHandler = new AdminToolsHandler(this);
	
	// Files
	int pendingTaskCount;
	/**
	 * Nothing in this class assigns these four lists, yet buildDescription reads their sizes. Each
	 * must be non-null before a confirmation for options 1 to 3 is built, or size() throws a
	 * NullPointerException.
	 */
	List<Long> brokenAttachmentIds;
	List<HashMap<String, Object>> attachmentItems;
	List<String> unusedFiles;
	List<HashMap<String, Object>> imageFiles;

	/**
	 * Static bridge that lets code outside this class run a menu option by index; it only forwards
	 * to runMenuAction.
	 */
	static void access$500(PrefAdmintools admintools, int i) {
		admintools.runMenuAction(i);
	}

	// Lifecycle
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getExtras() != null) {}
		database = new DBAdapter(this);
		
    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		// initView must run before populateList, because populateList uses listView, which
		// initView looks up.
		initView();
		
		populateList();

		listView.setOnItemClickListener(new ItemClickListener2(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override 
	protected void onPause() {
		super.onPause();
	}
	
	@Override 
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {  
		super.onSaveInstanceState(savedInstanceState);
	}  
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {  
		super.onRestoreInstanceState(savedInstanceState);
	}  
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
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
	
	// ---------------------------------------------------
	// ---------------------------------------------------
	
	void runMenuAction(int selectedId) {
		// Stored first so that buildDescription (called below for options 4 and 5) and
		// runSelectedTask (called later) both act on the same option.
		this.selectedOption = selectedId;

		switch (selectedId) {
		case 0:
			new AppStorageHelper().buildLogDialog(this).show();
			break;

		case 1:
			startLogAnalysis();
			break;

		case 2:
			startBrokenAttachmentAnalysis();
			break;
		case 3:
			startUnusedImageAnalysis();
			break;
		case 4:
		case 5:
			// Options 4 and 5 need no prior analysis, since their descriptions contain no counts,
			// so the confirmation is shown at once, titled with menuItems[selectedOption].
			showInfoDialog(menuItems[selectedOption], buildDescription());
			break;
		case 6:
			startActivity(new Intent(this, ViewLicense.class));
			break;
		}
	}
	
	/**
	 * Picks the confirmation text for selectedOption and converts it for Html.fromHtml; options 0
	 * and 6, or any other value, give an empty string. For options 1 to 3 the text embeds the
	 * current list sizes, so 12 entries in unusedFiles gives "Files to be deleted: 12".
	 */
	public String buildDescription() {
		String description = "";
		switch(selectedOption) {
		case 1:
			description = "It will automatically download product images of all inventory items\n\n" +
					"Items to be created\n\n  Files: " + imageFiles.size() +
					"\n  Attachment items: " + attachmentItems.size() +
					"\n\nLimitation\n\nThis program can process only the inventory items with Amazon's ASIN number. Sorry! UPC or other barcode number are not good enough to identify the exact product code in Amazon product database\n\nCaution\n\n" +
					"Please make backup before running this program. This program will update a lot of information\n";
			break;
		case 2:
			description = "It will delete all the attachment without the linked file in SD card / Internal memory.\n\n" +
														"Items to be deleted: " + brokenAttachmentIds.size() +
														"\n\nExample\n\n" +
														"Inventory item AAA has two image attachment. Somehow, one of the attached image files got deleted in internal memory and you see the error, \"Attached file not found\" in inventory item detail screen. This program removes those broken attachments\n\n" +
														"Caution\n\n" +
														"Please make backup before running this program. This program will update a lot of information\n\n";
			break;

		case 3:
			description = "It will delete all the image files not being used by inventory items.\n\n" +
										"Files to be deleted: " + unusedFiles.size() +
										"\n\nExample\n\n" +
										"Inventory item AAA has an image attachment. Somehow, the attachment information got deleted, but the files are still remaining in SD card / internal memory. Thus, the image files are no longer used/referenced and just wasting your internal memory space. This program delete this forgotten files\n\n" +
										"Caution\n\n" +
										"Please make the copy of all files in /BarcodeExpPro/photo folder. This program will remove the unused image files in the folder\n\n";
			break;
		case 4:
			description = "It will delete\n\n" +
					"1. all inventory items, categories, locations, tags in database\n" +
					"2. image and thumbnail files\n" +
					"3. voice files\n" +
					"4. cache files\n\n" +
					"Caution\n\n" +
					"1. Please make backup before running this program. All the inventory will be gone\n" +
					"2. Please make the copy of all files in /BarcodeExpPro folder. This program will remove all image, voice and cache files in the folder\n\n";
			break;
		case 5:
			description = "It will re-calculate and update inventory quantity of all inventory items based on the quantity of Check in & out entries\n\n" +
					"Example\n\n" +
					"Inventory item AAA has three Check in & our entries, 10 in, 5 out, 30 in. The final quantity balance of this inventory item is 35. This program will update the quantity of the inventory item to 35. If an inventory item doesn't have any check in & out entries, the quantity will be set 0\n\n" +
					"Caution\n\n" +
					"Please make backup before running this program. This program will update the quantity value of all inventory items\n\n";
			break;
		}
		// HTML rendering ignores plain line breaks, so each newline becomes a break tag;
		// "Caution\n\nPlease" turns into "Caution<br><br>Please".
		return description.replaceAll("\n", "<br>");
	}

	/**
	 * The message must already be HTML, as buildDescription returns it; it is parsed into a
	 * TextView placed inside a material dialog with the given title, and a DialogCallback bound to
	 * this activity is attached to the builder.
	 */
	public void showInfoDialog(String title, String message) {
		TextView textView = new TextView(this);
		textView.setText(Html.fromHtml(message));

		new com.afollestad.materialdialogs.m(this)
			.a(title)
			.a(textView, true)
			.c(R.string.share_ok)
			.d("Email Dev.")
			.e(R.string.share_cancel)
				.a(new DialogCallback(this))
			.e();
	}
	
	// Initialize Views
	
	public void initView() {
		// The layout is set before setupToolbar and the list lookup, because both find their views
		// in it.
		setContentView(R.layout.shr_pref_admin_tools);
		setupToolbar();
		listView = (ListView)findViewById(R.id.lv_01);
	}

	Toolbar toolbar;
	public void setupToolbar () {
		toolbar = (Toolbar)findViewById(R.id.toolbar);
		a(toolbar);

		final android.support.v7.a.a_2 abar = h();
		abar.b(false);
		abar.a(false);

		setTitle(R.string.share_m_admintools_title);
	}
	
	/**
	 * Row order equals menuItems order, so the row at position i shows menuItems[i], matching the
	 * indexes runMenuAction switches on.
	 */
	private void populateList() {
		// One row per menu item, keyed by "item"
		List<HashMap<String, Object>> hs = new ArrayList<HashMap<String, Object>>();
		for (String menuItem : menuItems) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("item", menuItem);
			hs.add(item);
		}

		// Fields to display in the list
		String[] from = new String[] {"item"};

		// and an array of the fields we want to bind those fields to 
		int[] to = new int[] {R.id.tv_01};

		SimpleAdapter adapter = new SimpleAdapter(this, hs, R.layout.shr_pref_admin_tools_detail, from, to);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Runs the confirmed task for selectedOption; only options 1 to 5 start work, and any other
	 * index does nothing. Each start method opens a progress dialog and then a worker thread.
	 */
	public void runSelectedTask() {
		switch (selectedOption) {
		case 1:
			startImageDownload();
			break;
			
		case 2:
			startDeleteAttachments();
			break;

		case 3:
			startDeleteUnusedFiles();
			break;
			
		case 4:
			startDeleteAllInventory();
			break;

		case 5:
			startUpdateQuantity();
			break;
		}
	}

	/**
	 * The dialog is indeterminate and cancelable, and it is kept in progressDialog so code holding
	 * this activity can dismiss it; every start method below replaces that field with its own new
	 * dialog before starting its thread.
	 */
	public void startLogAnalysis() {
		progressDialog = ProgressDialog.show(this, null, "Analyzing inconsistency", true, true);
		new AnalyzeInconsistencyThread(this).start();
	}

	public void startImageDownload() {
		progressDialog = ProgressDialog.show(this, null, "Fixing inconsistency", true, true);
		new FixInconsistencyThread(this).start();
	}

	public void startBrokenAttachmentAnalysis() {
		progressDialog = ProgressDialog.show(this, null, "Analyzing inconsistency", true, true);
		new FindMissingFilesThread(this).start();
	}

	public void startDeleteAttachments() {
		progressDialog = ProgressDialog.show(this, null, "Deleting attachments...", true, true);
		new DeleteAttachmentsThread(this).start();
	}

	public void startUnusedImageAnalysis() {
		progressDialog = ProgressDialog.show(this, null, "Analyzing inconsistency", true, true);
		new FindBrokenFilesThread(this).start();
	}

	public void startDeleteUnusedFiles() {
		progressDialog = ProgressDialog.show(this, null, "Removing unused files ...", true, true);
		new DeleteFilesThread(this).start();
	}

	public void startDeleteAllInventory() {
		progressDialog = ProgressDialog.show(this, null, "Deleting files and database...", true, true);
		new ClearTablesThread(this).start();
	}

	public void startUpdateQuantity() {
		progressDialog = ProgressDialog.show(this, null, "Update inventory quantity...", true, true);
		new UpdateInventoryThread(this).start();
	}

	/**
	 * Lets other threads post text for display. The text is stored in the message field first and
	 * then an empty message with code 0 is queued, so the handler must read the field. A second
	 * call before the handler runs replaces the first text.
	 */
	public void showMessage(String message) {
		this.message = message;
		messageHandler.sendEmptyMessage(0);
	}
}
