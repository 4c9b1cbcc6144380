package com.mellezo;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellezo.data.MyApp;
import com.mellezo.data.Navigator;
import com.britenex.mellezo.mod.xml.SpreadsheetImport;
import com.britenex.share.mod.theme.ThemeColors;
import com.torletor.share.mod.api.google.GoogleOAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Sheets import: lists the spreadsheets of the linked Google account, then the worksheets of one,
 * copies the chosen worksheet into a temporary CSV file and opens it in ListImportFile2.
 */
public class ListImportGDocs1 extends android.support.v7.a.u {

	// Views
	Toolbar toolbar;
	private ProgressBar progressBar;
	private TextView descriptionView;
	private ListView sheetListView;
	private Button loadButton;

	// Google account and sheets
	GoogleAccount account;
	SpreadsheetImport spreadsheetImport;
	int listMode = 0;	// 0 nothing loaded, 1 spreadsheets, 2 worksheets
	int spreadsheetIndex = -1;
	int worksheetIndex = -1;
	long targetId;		// mExtraImportParamL1, handed on to ListImportFile2

	// Tasks
	ProgressDialog progressDialog;
	int errorCode = 0;
	String errorMessage = "";
	final Handler handler = new GDocsImportHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			targetId = extras.getLong("mExtraImportParamL1", 0);
		}

		account = new GoogleAccount(new GoogleOAuth(this));

		initViews();
		sheetListView.setOnItemClickListener(new GDocsItemClickListener(this));
		loadButton.setOnClickListener(new GDocsButtonListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the account may have been linked in Accounts meanwhile
		account.load();
		loadButton.setText(account.hasAccount ? "Load spreadsheets" : "Link Google account");
		refreshList();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 0, 1, R.string.share_help)
				.setIcon(R.drawable.ic_md_help_l)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case 0:
				Navigator.startHelp(this, 8);
				return true;
			default:
				return true;
		}
	}

	public void initViews() {
		setContentView(R.layout.shr_list_import_gdocs);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		android.support.v7.a.a_2 actionBar = h();
		actionBar.a(false);
		actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
		setTitle("Import (Google Sheets)");

		progressBar = (ProgressBar) findViewById(R.id.pb_01);
		descriptionView = (TextView) findViewById(R.id.tv_currDir);
		sheetListView = (ListView) findViewById(R.id.lv_01);
		loadButton = (Button) findViewById(R.id.inc202_bt_01);

		progressBar.setVisibility(View.GONE);
	}

	/** Loads the spreadsheets of the account (GDocsLoadThread, message 0) */
	public void startLoading() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, false);
		new GDocsLoadThread(this).start();
	}

	/** Loads the worksheets of spreadsheetIndex (GDocsOpenSheetThread, message 1) */
	public void openSpreadsheet() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, false);
		new GDocsOpenSheetThread(this).start();
	}

	/** Copies worksheetIndex into the temporary CSV file (GDocsImportThread, message 2) */
	public void importWorksheet() {
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_loading), true, false);
		new GDocsImportThread(this).start();
	}

	/** Shows the spreadsheets (listMode 1) or the worksheets (listMode 2) */
	public void refreshList() {
		List<String> titles = new ArrayList<String>();
		String description = "";
		if (listMode == 1 && spreadsheetImport != null && spreadsheetImport.spreadsheets != null) {
			for (int i = 0; i < spreadsheetImport.spreadsheets.size(); i++) {
				titles.add(spreadsheetImport.spreadsheets.get(i).title);
			}
			description = "\u2022 Spreadsheets: " + titles.size();
		} else if (listMode == 2 && spreadsheetImport != null && spreadsheetImport.worksheets != null) {
			for (int i = 0; i < spreadsheetImport.worksheets.size(); i++) {
				titles.add(spreadsheetImport.worksheets.get(i).title);
			}
			description = "\u2022 " + spreadsheetImport.spreadsheets.get(spreadsheetIndex).title;
		}
		sheetListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		descriptionView.setText(description);
		descriptionView.setVisibility(description.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** The Google account of the import: access token for the Sheets feeds */
	static class GoogleAccount {
		final GoogleOAuth auth;
		boolean hasAccount = false;
		String authToken = "";
		int errorCode = 0;
		String errorMessage = "";

		GoogleAccount(GoogleOAuth auth) {
			this.auth = auth;
		}

		void load() {
			auth.loadRefreshToken();
			hasAccount = auth.hasRefreshToken;
		}

		void authenticate() {
			auth.refreshStoredToken();
			authToken = auth.newAccessToken;
			errorCode = auth.resultCode;
			errorMessage = auth.resultMessage;
		}
	}
}
