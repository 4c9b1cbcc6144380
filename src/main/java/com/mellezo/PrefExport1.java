/*
 * Lets the user pick what to export (items, tasks or expenses) and in which format, shows the
 * folder and file name pattern, and runs the export on background threads. Save always uses result
 * type 0, while share uses 1 for e-mail or 2 for Drive, and Drive needs a stored refresh token
 * first. startExport shows a progress dialog and starts ExportToSdcardThread; finishExport starts
 * ExportEntriesThread only when resultCode is 0. The database opened in onCreate stays open until
 * onDestroy and is read by buildExportText. DriveToken wraps the same GoogleOAuth object the
 * activity holds.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.mellezo.data.ShareDialogs;
import com.britenex.mellezo.mod.expn.ExpenseManager;
import com.britenex.mellezo.mod.task.TaskHelper;
import com.britenex.mellezo.mod.xml.CsvImporter;
import com.britenex.mellezo.mod.xml.GoogleApiHelper;
import com.britenex.share.mod.theme.ThemeColors;
import com.britenex.share.utils.FileUtils;
import com.torletor.share.mod.api.google.GoogleOAuth;

/**
 * Export all items, tasks or expenses as text or CSV: saved in the export folder (mExtraExportTarget 0),
 * sent by e-mail (1) or uploaded to Google Drive (2).
 */
public class PrefExport1 extends android.support.v7.a.u {
	/**
	 * Indexed by exportTarget, which onCreate clamps to 0..2, so the title lookup in initViews
	 * stays in range.
	 */
	private static final String[] targetTitles = {"Export to SD card", "Export by e-mail", "Export to Google Drive"};
	/**
	 * Indexed by formatIndex, where 0 is text and 1 is CSV, the same value buildExportText passes
	 * on as the format.
	 */
	private static final String[] formatNames = {"Text", "CSV"};

	// Views
	Toolbar toolbar;
	private Button typeButton;
	private Button formatButton;
	private TextView summaryText;
	private Button saveButton;
	private Button shareButton;
	private Button clearButton;

	// Data
	private DBAdapter db;
	private int exportTarget;	// 0 SD card, 1 e-mail, 2 Google Drive
	int typeIndex = 0;		// 0 items, 1 tasks, 2 expenses (ShareDialogs.exportTitles)
	int formatIndex = 1;	// 0 text, 1 csv (ShareDialogs.fileExtensions)

	// Tasks
	ProgressDialog progressDialog;
	/**
	 * Set by saveToSdcard or shareExport right before each export starts, so the threads see the
	 * route chosen by the latest tap.
	 */
	int resultType;	// what follows the written file: 0 message, 1 e-mail, 2 upload
	/**
	 * Zero means the file step succeeded; finishExport shows message as a toast and stops for any
	 * other value.
	 */
	int resultCode;
	String message = "";
	String fileName = "";
	final Handler resultHandler = new ExportResultHandler2(this);

	// Google Drive
	private GoogleOAuth googleAuth;
	DriveToken dataSource;
	GoogleApiHelper googleApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			exportTarget = extras.getInt("mExtraExportTarget", 0);
		}
		// Out-of-range extras fall back to the SD card target; for example, 5 becomes 0, which
		// also hides the share button.
		if (exportTarget < 0 || exportTarget > 2) exportTarget = 0;

		db = new DBAdapter(this);
		googleAuth = new GoogleOAuth(this);
		// DriveToken holds the same GoogleOAuth instance, so the token reloaded in onResume is the
		// one loadContent refreshes.
		dataSource = new DriveToken(googleAuth);

		initViews();
		// Opened here and closed only in onDestroy; buildExportText depends on it being open.
		db.open();
		refreshSummary();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so shareExport checks hasRefreshToken against the stored token
		// rather than the one read at creation.
		googleAuth.loadRefreshToken();
	}

	@Override
	protected void onDestroy() {
		db.close();
		super.onDestroy();
	}

	// ---------------------------------------------------
	// Dialogs
	// ---------------------------------------------------

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 0 is the data-type dialog and 1 is the format dialog, each pre-checking the current
		// index; any other id returns null.
		switch (id) {
		case 0:
			dialog = new AlertDialog.Builder(this)
				.setTitle("Data to export")
				.setSingleChoiceItems(ShareDialogs.exportTitles, typeIndex, new ExportTypeChoiceListener(this))
				.setPositiveButton(R.string.share_close, null)
				.create();
			break;
		case 1:
			dialog = new AlertDialog.Builder(this)
				.setTitle("File format")
				.setSingleChoiceItems(formatNames, formatIndex, new ExportFormatChoiceListener(this))
				.setPositiveButton(R.string.share_close, null)
				.create();
			break;
		}
		return dialog;
	}

	// ---------------------------------------------------
	// Views
	// ---------------------------------------------------

	public void initViews() {
		setContentView(R.layout.shr_pref_export2);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		android.support.v7.a.a_2 actionBar = h();
		actionBar.a(false);
		actionBar.a(new ColorDrawable(ThemeColors.colors[MyApp.themeIndex]));
		setTitle(targetTitles[exportTarget]);

		typeButton = (Button) findViewById(R.id.bt_01);
		formatButton = (Button) findViewById(R.id.bt_02);
		summaryText = (TextView) findViewById(R.id.tv_01);
		saveButton = (Button) findViewById(R.id.bt_03);
		shareButton = (Button) findViewById(R.id.bt_04);
		clearButton = (Button) findViewById(R.id.bt_05);

		typeButton.setOnClickListener(new ExportShowDialogListener(this, 0));
		formatButton.setOnClickListener(new ExportShowDialogListener(this, 1));
		saveButton.setOnClickListener(new ExportSaveClickListener(this));
		shareButton.setOnClickListener(new ExportShareClickListener(this));
		clearButton.setOnClickListener(new ExportClearClickListener(this));

		saveButton.setText("Save to SD card");
		if (exportTarget == 2) {
			shareButton.setText("Upload to Google Drive");
		} else {
			shareButton.setText("Send by e-mail");
		}
		// Target 0 is covered by the Save button alone, so the share button is only visible for
		// the e-mail and Drive targets.
		shareButton.setVisibility(exportTarget == 0 ? View.GONE : View.VISIBLE);
		clearButton.setText("Clear export folder");
	}

	/** Shows the chosen data and format and where the file goes */
	public void refreshSummary() {
		typeButton.setText(ShareDialogs.exportTitles[typeIndex]);
		formatButton.setText(formatNames[formatIndex]);
		// The date pattern is shown literally; for example, type 0 and format 1 show
		// filePrefixes[0] + "yyyyMMdd_HHmmss." + fileExtensions[1].
		summaryText.setText("\u2022 " + ShareDialogs.exportTitles[typeIndex] + " (" + formatNames[formatIndex] + ")"
				+ "\n\u2022 Folder: " + MyApp.exportDir
				+ "\n\u2022 File: " + ShareDialogs.filePrefixes[typeIndex] + "yyyyMMdd_HHmmss." + ShareDialogs.fileExtensions[formatIndex]);
	}

	// ---------------------------------------------------
	// Export
	// ---------------------------------------------------

	/** Writes the export file into the export folder */
	public void saveToSdcard() {
		resultType = 0;
		startExport();
	}

	/** Writes the export file, then e-mails it or uploads it to Google Drive */
	public void shareExport() {
		if (exportTarget == 2) {
			// Without a stored refresh token no export starts; only the sign-in info is shown.
			if (!googleAuth.hasRefreshToken) {
				googleAuth.showSignInInfo();
				return;
			}
			resultType = 2;
		} else {
			resultType = 1;
		}
		startExport();
	}

	private void startExport() {
		// Indeterminate and not cancelable, so the user waits for the thread; the field is
		// replaced by each new dialog.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, false);
		new ExportToSdcardThread(this).start();
	}

	/** Upload of the written file (after ExportToSdcardThread) */
	public void finishExport() {
		// A failed file step ends here with its message, so ExportEntriesThread only runs after
		// resultCode 0.
		if (resultCode != 0) {
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
			return;
		}
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, false);
		new ExportEntriesThread(this).start();
	}

	/** Deletes the files exported earlier */
	public void clearExport() {
		int count = FileUtils.deleteFiles(MyApp.exportDir, null);
		// Reports the count returned by deleteFiles; for example, "3 exported files deleted".
		Toast.makeText(this, count + " exported files deleted", Toast.LENGTH_SHORT).show();
	}

	/** All items, tasks or expenses as text (0) or CSV (1) */
	public String buildExportText() {
		StringBuilder sb = new StringBuilder();
		switch (typeIndex) {
		case 0:
			ItemRepository itemRepository = new ItemRepository(this, db);
			// Only the item branch writes a CSV header here; the task and expense builders get
			// only the format index.
			if (formatIndex == 1) sb.append(CsvImporter.buildHeader());
			// Items that are not marked, in the first sort order, with the f001 column set that
			// loadDetails reads from each row.
			Cursor c = itemRepository.queryNotMarked(DBAdapter.f001Columns, ItemRepository.sortOrders[0]);
			int count = c.getCount();
			// Rows are visited by position from 0 to count-1. An empty cursor adds nothing, so a
			// CSV export with no items is just the header.
			for (int i = 0; i < count; i++) {
				c.moveToPosition(i);
				sb.append(itemRepository.loadDetails(c).formatAs(formatIndex));
			}
			c.close();
			break;
		case 1:
			sb.append(new TaskHelper(this, db).exportAll(formatIndex));
			break;
		case 2:
			sb.append(new ExpenseManager(this, db).buildExport(formatIndex));
			break;
		}
		return sb.toString();
	}

	/** Access token for the Drive upload (ExportEntriesThread) */
	static class DriveToken {
		final GoogleOAuth auth;
		String content = "";
		int errorCode = 0;
		String errorMessage = "";

		DriveToken(GoogleOAuth auth) {
			this.auth = auth;
		}

		void loadContent() {
			// Token, result code and message are copied right after the refresh, so callers read
			// this object instead of the GoogleOAuth fields.
			auth.refreshStoredToken();
			content = auth.newAccessToken;
			errorCode = auth.resultCode;
			errorMessage = auth.resultMessage;
		}
	}
}
