/*
 * Screen for Dropbox backup and restore: it shows the link state and the age of the latest remote
 * backup, and offers buttons for link, backup, restore, delete, schedule and the backup log.
 * Linked means both the saved key_dropbox_access_active flag and dropboxClient.linked are true.
 * updateDropboxUi enables the buttons from that state and from latestBackupName. Each onResume
 * rereads the flag and starts FetchBackupInfoThread and FetchAccountNameThread. Dialogs use the
 * legacy id scheme, and long tasks run on worker threads behind progressDialog and report back
 * through showMessage.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.mellezo.trial.AppStorageHelper;
import com.britenex.share.mod.api.dropbox.DropboxSync;
import com.britenex.share.utils.DateFormatter;

public class PrefBackupDrbx extends android.support.v7.a.u {
	// Views
	Toolbar toolbar;
	private Button linkButton;
	private Button backupButton;
	private Button restoreButton;
	AppStorageHelper dialogBuilder;
	private Button deleteButton;
	private TextView latestBackupText;

	// App Service
	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	BackupManager backupManager;

	// Tasks
	ProgressDialog progressDialog;
	
	// Files
	long latestBackupTime;
	int imageCount = 0;
	
	// Remote files
	String latestBackupName;

	// Misc.
	String accountName = "";
	int errorCode = 0;
	String errorMessage = "";
	DropboxSync dropboxClient;
	
	/**
	 * Set in onDestroy before the superclass call, so code that finishes after the activity is
	 * gone can test it before touching views.
	 */
	boolean isDestroyed = false;
	
	String pendingMessage = "";
	final Handler messageHandler = new BackupMessageHandler(this);
	/**
	 * The text goes in pendingMessage and then an empty message with code 0 is queued, so the
	 * handler reads the field rather than the message.
	 */
	public void showMessage(String message) {
		pendingMessage = message;
		messageHandler.sendEmptyMessage(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backupManager = new BackupManager(this, 0);
		dialogBuilder = new AppStorageHelper(2);

		dropboxClient = new DropboxSync(this);

    	prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();
		
		initViews();
	}

	boolean isDropboxLinked;
	@Override
	protected void onResume() {
		super.onResume();

		// Reread on every resume so a change to the saved flag since the last visit shows up;
		// processAuth runs only when the flag says a link exists.
		isDropboxLinked = prefs.getBoolean("key_dropbox_access_active", false);
		if (isDropboxLinked){
			dropboxClient.processAuth();
		}

		// Runs with the previous latestBackupName; refreshBackupInfo then clears it and sets the
		// status line to the checking text.
		updateDropboxUi();
		refreshBackupInfo();
		
		checkLatestBackup();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}
	
	// ---------------------------------------------------
	// Handle Dialogs
	// ---------------------------------------------------
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// The legacy dialog API calls this once per id and reuses the dialog it returns. Ids 0 and
		// 1 are link and unlink, 10 is upload, 20 to 22 are restore, error and restart, and 30 is
		// delete all. Any other id returns null.
		Dialog dialog = null;
		switch(id) {
		case 10:
			dialog = createUploadDialog();
			break;
		case 20:
			dialog = createRestoreDialog();
			break;
		case 21:
			dialog = createErrorDialog();
			break;
		case 22:
			dialog = createRestartDialog();
			break;
		case 30:
			dialog = createDeleteAllDialog();
			break;
		case 0:
			dialog = createLinkDialog();
			break;
		case 1:
			dialog = createUnlinkDialog();
			break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Because created dialogs are reused, text that depends on changing fields is set here on
		// every show: id 20 from imageCount, and id 21 from errorCode and errorMessage. This
		// replaces the placeholder messages set at creation.
		String message;
		switch(id) {
		case 20:
			message = "It will download following files from Dropxbox server and rebuild your database." +
					"\n\n    backup file: 1" +
					"\n    image files: " + imageCount +
					"\n\n" + "It will (1) remove all current data and (2) import data from the backup. Please use with caution.\n\n";

			((AlertDialog)dialog).setMessage(message);
			break;
		case 21:
			// Example: errorCode 3 with errorMessage "timeout" appends "3. timeout" after the
			// failure string.
			message = getString(R.string.share_m_backup_restore_failed_message) + "\n\n" + 
					errorCode + ". " + errorMessage;
			((AlertDialog)dialog).setMessage(message);
			break;
		}
	}
	
	public AlertDialog createErrorDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage("??")
		   	.setPositiveButton(R.string.share_send_to_dev, new RestoreErrorDialogListener(this))
		   	.setNegativeButton(R.string.share_close, null)
		   	.create();
	}
	
	public AlertDialog createRestartDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage(R.string.share_m_backup_restart_message)
		   	.setPositiveButton(R.string.share_restart, new RestartListener(this))
		   	.create();
	}
	
	public AlertDialog createLinkDialog() {
		return new AlertDialog.Builder(this)
			.setTitle("Dropbox")
			.setMessage(R.string.share_m_autobackup_dropbox_link)
		   	.setPositiveButton(R.string.share_link, new LinkListener(this))
		   	.setNegativeButton(R.string.share_cancel, null)
		   	.create();
	}
	
	public AlertDialog createUnlinkDialog() {
		return new AlertDialog.Builder(this)
			.setTitle("Dropbox")
			.setMessage(R.string.share_m_autobackup_dropbox_unlink_message)
		   	.setPositiveButton(R.string.share_unlink, new UnlinkListener(this))
		   	.setNegativeButton(R.string.share_cancel, null)
		   	.create();
	}
	
	/**
	 * The image count is read only when this dialog is first created, unlike ids 20 and 21, whose
	 * text onPrepareDialog rebuilds on each show.
	 */
	public AlertDialog createUploadDialog() {
		String message = "It will upload following files to Dropbox server.\n\n" +
				"    backup file: 1" +
				"\n    image files: " + imageCount +
				"\n\n" + "If you want to automate this job, schedule background service with \"Schedule\" button.\n\n";

		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_backup)
			.setMessage(message)
		   	.setPositiveButton(R.string.share_ok, new UploadListener(this))
		   	.setNegativeButton(R.string.share_cancel, null)
		   	.create();
	}
	
	public AlertDialog createDeleteAllDialog() {
		String message = "All the backup data (text & images) in Dropbox will be deleted." +
		"\n\nDo you want to continue?\n\n";

		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_delete_all)
			.setMessage(message)
		   	.setPositiveButton(R.string.share_ok, new DeleteAllListener(this))
		   	.setNegativeButton(R.string.share_cancel, null)
		   	.create();
	}

	/**
	 * The "?" text is only a placeholder; onPrepareDialog sets the real message before the dialog
	 * appears.
	 */
	public AlertDialog createRestoreDialog() {
		return new AlertDialog.Builder(this)
			.setTitle(R.string.share_restore)
			.setMessage("?")
		   	.setPositiveButton(R.string.share_ok, new RestoreListener(this))
		   	.setNegativeButton(R.string.share_cancel, null)
		   	.create();
	}

	// ---------------------------------------------------
	// Initialize Views
	// ---------------------------------------------------

	public void initViews() {
		setContentView(R.layout.shr_pref_backup_online);
		setupToolbar();
		
		latestBackupText = (TextView)findViewById(R.id.tv_latest);
		
		// bt_00 gets its text and colour from updateDropboxUi rather than here, since both depend
		// on the link state.
		linkButton = (Button)findViewById(R.id.bt_00);
		backupButton = (Button)findViewById(R.id.bt_01);
		restoreButton = (Button)findViewById(R.id.bt_02);
		deleteButton = (Button)findViewById(R.id.bt_03);
		Button scheduleButton = (Button)findViewById(R.id.bt_04);
		Button emailButton = (Button)findViewById(R.id.bt_05);

		backupButton.setText(R.string.share_backup);
		restoreButton.setText(R.string.share_restore);
		deleteButton.setText(R.string.share_delete);
		scheduleButton.setText(R.string.share_schedule);
		emailButton.setText(R.string.share_m_backup_backuplog);

		linkButton.setOnClickListener(new LinkButtonListener(this));
		backupButton.setOnClickListener(new BackupClickListener(this));
		restoreButton.setOnClickListener(new RestoreClickListener(this));
		deleteButton.setOnClickListener(new ShowOptionsDialogClickListener(this));
		scheduleButton.setOnClickListener(new BackupDataClickListener(this));
		emailButton.setOnClickListener(new ShareClickListener(this));
	}
	
	public void setupToolbar () {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);

		final android.support.v7.a.a_2 abar = h();
		abar.a(false);

		setTitle(R.string.share_m_backup_restore_online);
	}
	
	// ---------------------------------------------------
	// Latest backup info
	// ---------------------------------------------------
	
	public void checkLatestBackup() {
		new FetchAccountNameThread(this).start();
	}

	/**
	 * Clears the cached backup name and time before FetchBackupInfoThread starts, so
	 * updateDropboxUi cannot show a stale date during the lookup. With the name null, it shows the
	 * error line and disables restore and delete.
	 */
	public void refreshBackupInfo() {
		latestBackupTime = 0;
		latestBackupName = null;
		updateLatestStatus();
		new FetchBackupInfoThread(this).start();
	}
	
	public void updateLatestStatus() {
		if (isDropboxLinked && dropboxClient.linked) {
			latestBackupText.setVisibility(View.VISIBLE);
			latestBackupText.setText("Checking latest backup...");
		} else {
			latestBackupText.setVisibility(View.GONE);
		}
	}

	public void updateDropboxUi () {
		// Only when both link checks pass is backup enabled; restore and delete additionally need
		// a non-empty latestBackupName.
		if (isDropboxLinked && dropboxClient.linked) {
			linkButton.setTextColor(0xff228000);
			// Example: accountName "team" gives "Dropbox signed in (team)"; an empty name leaves
			// only a trailing space after "in".
			String label = (accountName.length()>0) ? "(" + accountName + ")" : "";
			linkButton.setText("Dropbox signed in " + label);
			backupButton.setEnabled(true);
			latestBackupText.setVisibility(View.VISIBLE);

			if (latestBackupName != null && latestBackupName.length()>0) {
				// Determine time fragments
				long diff = System.currentTimeMillis() - latestBackupTime;
				// Splits the age into whole days, hours within the day, and minutes within the
				// hour: 26 h 5 min gives days 1, hours 2, minutes 5.
				int days = (int)(diff/DateUtils.DAY_IN_MILLIS);
				int hours = (int)((diff%DateUtils.DAY_IN_MILLIS)/(60*60*1000));
				int minutes = (int)((diff%(60*60*1000))/(60*1000));

				String latestAgo = "";
				// Only the largest unit is shown: 0 days and 0 hours gives "5 min ago.", and 0
				// days with 3 hours gives "3 hrs ago.". One day gives "Yesterday." whatever the
				// hours, and 4 days gives "4 days ago.".
				if (days == 0) {
					if (hours == 0) {
						latestAgo = minutes + " min ago. ";
					} else {
						latestAgo = hours + " hrs ago. ";
					}
				} else if (days == 1) {
					latestAgo = "Yesterday. ";
				} else {
					latestAgo = days + " days ago. ";
				}

				// Appends the date, the short weekday and the time in the app's formats, passing
				// "h:mm" to formatTime.
				String latest = DateFormatter.formatDate(MyApp.dateFormat, latestBackupTime) + " "
						+ DateFormatter.format(this, "EE", latestBackupTime) + ", "
						+ DateFormatter.formatTime(MyApp.timeFormat, latestBackupTime, "h:mm");

				latestAgo = latestAgo + latest;
				latestBackupText.setText("Latest backup: " + latestAgo);

				restoreButton.setEnabled(true);
				deleteButton.setEnabled(true);

			} else {
				// With no latest backup name, the line shows the last error code and text instead,
				// and restore and delete stay off.
				latestBackupText.setText("Error " + errorCode + ". " + errorMessage);
				restoreButton.setEnabled(false);
				deleteButton.setEnabled(false);
			}

		} else {
			linkButton.setTextColor(0xffff4040);
			linkButton.setText("Not linked to Dropbox");
			backupButton.setEnabled(false);
			restoreButton.setEnabled(false);
			deleteButton.setEnabled(false);
			latestBackupText.setVisibility(View.GONE);
		}
	}

	// ---------------------------------------------------
	// Backup
	// ---------------------------------------------------
	
	public void startBackup() {
		backupManager.startBackupService(true, true);
	}

	// ---------------------------------------------------
	// Delete 
	// ---------------------------------------------------
	
	boolean isDeletingAll;
	public void startDeleteAll() {
		isDeletingAll = false;
		// Same pattern as the other tasks: an indeterminate, cancelable progress dialog kept in
		// progressDialog, then a worker thread given this activity.
		progressDialog = ProgressDialog.show(this, null, getString(R.string.share_m_backup_delete_all), true, true);
		new DeleteDropboxFoldersThread(this).start();
	}

	// ---------------------------------------------------
	// Restore
	// ---------------------------------------------------
	
	public void startRemoteFileAnalysis() {
		// Opens the analysis progress dialog and runs UploadFilesThread;
		// startRemoteRestoreAnalysis below does the same with DownloadFilesThread.
		progressDialog = ProgressDialog.show(this, null, "Analyzing files in Dropbox server", true, true);
		new UploadFilesThread(this).start();
	}

	public void startRemoteRestoreAnalysis() {
		progressDialog = ProgressDialog.show(this, null, "Analyzing files in Dropbox server", true, true);
		new DownloadFilesThread(this).start();
	}

	public void startRestore() {
		progressDialog = ProgressDialog.show(this, null, "Starting database restore", true, true);
		new RestoreThread(this).start();
	}
}
