/*
 * A backup starts from the button, runs on BackupThread and ends with handler message 1, which
 * toasts and refreshes the list. A restore goes from a list tap to dialog 1, then startRestore and
 * LocalRestoreThread, and ends with message 2, which opens dialog 2 or 3. The order of backupFiles
 * is the shared index: selectedPosition, dialog 1 and startRestore all read the same list until
 * refreshList rebuilds it. Worker threads reach the UI only through showMessage, the result fields
 * and handler messages.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.mellezo.trial.AppStorageHelper;
import com.britenex.share.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Local backup and restore: "Backup now" writes a .msz archive to MyApp.backupDir (BackupThread), a tap
 * on a listed archive restores it. With mExtraBackupMode = 1 it lists the backups of the Lite / Demo / Advr
 * apps instead, and restores one of them from its xml dump (data transfer).
 */
public class PrefBackupLocal11 extends android.support.v7.a.u {
	Toolbar toolbar;
	/**
	 * 0 lists this app's own archives; 1, read from mExtraBackupMode, lists the transfer folders
	 * and hides the backup button.
	 */
	int backupMode = 0;

	AppStorageHelper logger;
	BackupManager backupHelper;
	/**
	 * Cleared by startBackup; when non-empty, the handler shows it in place of backupHelper's code
	 * and message.
	 */
	String resultMessage = "";
	/**
	 * 0 means success; copied from backupHelper by the restore thread, and a value above 0 picks
	 * failure dialog 2.
	 */
	int errorCode = 0;
	String errorMessage = "";

	ProgressDialog progressDialog;
	/**
	 * Text that the next message 0 puts into the progress dialog.
	 */
	String pendingMessage = "";
	final Handler handler = new LocalBackupHandler(this);

	private TextView infoText;
	private Button backupButton;
	private ListView listView;
	List<File> backupFiles = new ArrayList<File>();
	/**
	 * -1 until a row is tapped; checked against the list size before every use.
	 */
	int selectedPosition = -1;

	/**
	 * Callable from a worker thread: the text is stored, and the handler applies it on its own
	 * thread.
	 */
	public void showMessage(String message) {
		pendingMessage = message;
		handler.sendEmptyMessage(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getExtras() != null) {
			backupMode = getIntent().getExtras().getInt("mExtraBackupMode", 0);
		}

		logger = new AppStorageHelper(2);
		backupHelper = new BackupManager(this, 0);

		initViews();

		backupButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startBackup();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Dialog 1 is removed before showing so its message names the file just tapped.
				selectedPosition = position;
				removeDialog(1);
				showDialog(1);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on every resume, so archives written while away appear.
		refreshList();
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_backup_local);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(backupMode == 1 ? R.string.sb_backup_transfer_title : R.string.sb_backup_local_title);

		infoText = (TextView) findViewById(R.id.tv_01);
		backupButton = (Button) findViewById(R.id.bt_01);
		listView = (ListView) findViewById(R.id.lv_01);

		backupButton.setVisibility(backupMode == 1 ? View.GONE : View.VISIBLE);
	}

	/** Folders holding the archives this screen offers */
	public String[] backupFolders() {
		// Transfer mode searches three folders, own mode one.
		if (backupMode == 1) {
			return new String[] {BackupManager.liteBackupDir, BackupManager.demoBackupDir, BackupManager.advrBackupDir};
		}
		return new String[] {MyApp.backupDir};
	}

	/** Lists the .msz archives, newest first */
	public void refreshList() {
		backupFiles.clear();
		for (String folder : backupFolders()) {
			// listFiles gives null for a missing or unreadable folder, which is then skipped.
			File[] files = new File(folder).listFiles();
			if (files == null) continue;
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".msz")) backupFiles.add(file);
			}
		}
		Collections.sort(backupFiles, new Comparator<File>() {
			@Override
			public int compare(File x, File y) {
				long tx = BackupManager.timestampOf(x.getName());
				long ty = BackupManager.timestampOf(y.getName());
				// Newest first by the timestamp taken from the name; e.g. stamps 200 and 100 list
				// 200 first, and equal stamps keep their found order since the sort is stable.
				return tx < ty ? 1 : (tx > ty ? -1 : 0);
			}
		});

		List<String> names = new ArrayList<String>();
		for (File file : backupFiles) {
			// Transfer rows are prefixed with the name of the file's grandparent folder, so
			// archives from different folders stay apart, e.g. "X: a.msz" for X/backup/a.msz.
			names.add(backupMode == 1 ? file.getParentFile().getParentFile().getName() + ": " + file.getName() : file.getName());
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));

		String folders = "";
		for (String folder : backupFolders()) folders += "\n" + folder;
		// The info text ends with each searched folder on its own line, with or without archives.
		if (backupFiles.size() == 0) {
			infoText.setText(getString(R.string.sb_backup_none) + folders);
		} else {
			infoText.setText(getString(R.string.sb_backup_tap_to_restore) + folders);
		}
	}

	public void startBackup() {
		// The folder is created before the thread needs it; the progress dialog cannot be
		// cancelled.
		new File(MyApp.backupDir).mkdirs();
		resultMessage = "";
		progressDialog = ProgressDialog.show(this, null, "Creating backup", true, false);
		new BackupThread(this).start();
	}

	public void startRestore() {
		// A stale or unset position does nothing.
		if (selectedPosition < 0 || selectedPosition >= backupFiles.size()) return;
		// Reset so an earlier failure is not reported again.
		errorCode = 0;
		errorMessage = "";
		progressDialog = ProgressDialog.show(this, null, "Starting database restore", true, false);
		new LocalRestoreThread(this, backupFiles.get(selectedPosition)).start();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 1:
			// An invalid position yields no dialog.
			if (selectedPosition < 0 || selectedPosition >= backupFiles.size()) return null;
			String message = backupFiles.get(selectedPosition).getName() + "\n\n"
					+ "It will (1) remove all current data and (2) import data from the backup. Please use with caution.\n\n";
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_restore)
				.setMessage(message)
				.setPositiveButton(R.string.share_ok, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						startRestore();
					}
				})
				.setNegativeButton(R.string.share_cancel, null)
				.create();
		case 2:
			// The error text shown here is the same text the send button passes to the device
			// report.
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_restore)
				.setMessage(getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + errorCode + ". " + errorMessage)
				.setPositiveButton(R.string.share_send_to_dev, new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						AppUtils.sendDeviceReport(PrefBackupLocal11.this,
								"Restore error detail:\n\n" + errorCode + ". " + errorMessage);
					}
				})
				.setNegativeButton(R.string.share_close, null)
				.create();
		// Not cancelable, so the restart button is the only way out.
		case 3:
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_restore)
				.setMessage(R.string.share_m_backup_restart_message)
				.setPositiveButton(R.string.share_restart, new RestartListener(this))
				.setCancelable(false)
				.create();
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
