/*
 * An activity that browses storage from the external storage root and returns one chosen file to
 * its caller. refreshListing starts a LoadThread that fills browser.entries, and UpdateHandler
 * then puts the result into the grid. The listener classes read and change currentPath, pathStack
 * and selectedIndex directly. Tapping a file calls showDialog(1), and that dialog's attach button
 * sends the file back.
 */
package com.britenex.share.mod.file;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.a.u;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.britenex.share.Id;
import com.britenex.share.Layout;
import com.britenex.share.ShareApplication;
import com.britenex.share.StringRes;

import java.util.ArrayList;
import java.util.List;

public class ListFilePickr extends u {

	FileBrowser browser;
	Toolbar toolbar;
	
	String currentPath;
	/**
	 * Every navigation pushes a path, even moving up. After root and root/a, tapping the parent
	 * entry gives root, root/a, root, so Back returns to root/a.
	 */
	List<String> pathStack = new ArrayList<String>();

	int selectedIndex;
	
	private GridView gridView;
	
	private TextView dialogText;
	private TextView currentDirView;

	ProgressBar progressBar;
	final Handler updateHandler = new UpdateHandler(this);
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// With an empty filter, a file counts as importable only when its extension is empty.
		browser = new FileBrowser(this, "");

		initViews();

		gridView.setOnItemClickListener(new ItemClickListener(this));
		
		currentPath = ShareApplication.externalStoragePath;
		
		pathStack.add(currentPath);
		
		refreshListing();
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
	public void onBackPressed() {
		if (ShareApplication.debugMode) { Log.e("FilePickr", "onBackPressed. "); }

		
		// When only one path is left, Back falls through to the default and closes the activity.
		if (pathStack != null && pathStack.size() > 1) {
			pathStack.remove(pathStack.size()-1);
			currentPath = pathStack.get(pathStack.size()-1);
			if (ShareApplication.debugMode) { Log.e("FilePickr", "onBackPressed. " + currentPath); }
			refreshListing();
		} else {
			 super.onBackPressed();
		}
		
	}
	 
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		
		switch(item.getItemId()) {
			// The toolbar's home button behaves exactly like Back.
			case android.R.id.home: onBackPressed(); result = true; break;
			default: result = super.onOptionsItemSelected(item); break;
		}

		return result;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		switch (id) {
			// A managed dialog is built once per id and reused, and its text is filled in
			// onPrepareDialog on each showing.
			case 1: dialog = buildConfirmDialog(); break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 1: 			
				// selectedIndex comes from the tap that opened the dialog.
				String details = browser.describeEntry(selectedIndex);
				dialogText.setText(Html.fromHtml(details));
			break;
		}
	}
	
	public AlertDialog buildConfirmDialog(){
		LayoutInflater factory = LayoutInflater.from(this);
		View confirmItemView = factory.inflate(Layout.diag_tv, null);
		// dialogText exists only after this dialog is built, which happens before its first
		// onPrepareDialog.
		dialogText = (TextView) confirmItemView.findViewById(Id.tv_01);
		
		return new AlertDialog.Builder(this)
			.setTitle(StringRes.share_file)
			.setView(confirmItemView)
			.setPositiveButton(StringRes.share_attach, new ShareConfirmListener(this))
			.setNegativeButton(StringRes.share_cancel, null)
			.create();
	}
	
	public void initViews() {
		
		setContentView(Layout.mod_file_list_filepickr);
		
		initToolbar();
	
		currentDirView = (TextView) findViewById(Id.tv_currDir);
		progressBar = (ProgressBar) findViewById(Id.pb_01);
		
		gridView = (GridView) findViewById(Id.gv_01);	
		gridView.setFastScrollEnabled(true);
		gridView.setNumColumns(GridView.AUTO_FIT); //adjust based on screen size
		// AUTO_FIT fits as many columns of this scaled width as the screen allows.
		gridView.setColumnWidth((int) (150 * ShareApplication.sizeFactor));
		
		Button button = (Button) findViewById(Id.inc202_bt_01);
		button.setText(StringRes.share_close);
		button.setOnClickListener(new CloseClickListener(this));
	}
	
	private void initToolbar(){
		toolbar = (Toolbar) findViewById(Id.toolbar);
        a(toolbar);
        
        android.support.v7.a.a_2 ab = h();
        ab.b(false);
        ab.c(false);
        
        setTitle(getString(StringRes.share_file_picker));
	}
	
	public void refreshListing(){

		// A null path, such as from getParent at the top of the tree, leaves the current listing
		// unchanged.
		if (currentPath != null) {
			currentDirView.setText(currentPath);

			progressBar.setVisibility(View.VISIBLE);
			// directory is read on a worker thread; the handler shows the result
			new LoadThread(this).start();
		}
	}

	public void showListing(){
		// A new adapter is needed because each load replaces the list object.
		FileListAdapter adapter = new FileListAdapter(this, browser.entries);
		gridView.setAdapter(adapter);
	}

}
