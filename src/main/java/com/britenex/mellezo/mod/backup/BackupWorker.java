/*
 * Runs one backup for BackupService10. It writes the database image, the xml dump and an info file
 * into the backup folder, zips them into one .msz archive named by date and backup type, and
 * deletes the three loose files. Success is decided by whether the archive exists on disk, not by
 * the result codes. On success, archives beyond the configured count are pruned and the new one
 * goes to service.uploadToDropbox. service.running brackets the whole run, and stopSelf ends the
 * service, so once started the worker decides when the service stops.
 */
package com.britenex.mellezo.mod.backup;

import android.preference.PreferenceManager;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/*
 * Backup run of BackupService10: builds the .msz archive (info, database
 * image and xml dump) in the backup folder, then hands it to the online backup.
 */
class BackupWorker implements Runnable {

	final BackupService10 service;

	BackupWorker(BackupService10 service) {
		this.service = service;
	}

	@Override
	public void run() {
		// Cleared only at the very end, after the log and the notification and just before
		// stopSelf.
		service.running = true;

		BackupManager manager = service.backupManager;
		service.logger.log(2, "Backup start by " + BackupManager.labels[service.backupType]);

		new File(MyApp.backupDir).mkdirs();
		// All four names share this one date stamp, so the temporary files pair with their
		// archive; only the archive name carries the type suffix.
		String dateString = BackupManager.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
		String typeSuffix = BackupManager.suffixes[service.backupType];
		File backupFile = new File(MyApp.backupDir, dateString + typeSuffix + ".msz");
		File dataFile = new File(MyApp.backupDir, dateString + ".data");
		File xmlFile = new File(MyApp.backupDir, dateString + ".xml");
		File infoFile = new File(MyApp.backupDir, dateString + ".inf");

		// Each later step runs only while manager.resultCode is still 0, so a failed database copy
		// skips the xml dump, the info file and the zip.
		manager.backupDatabase(dataFile.getAbsolutePath());
		if (manager.resultCode == 0) {
			manager.backupToXml(xmlFile.getAbsolutePath());
			if (manager.resultCode == 0) {
				manager.writeInfo(infoFile);
				ZipUtils.compressFiles(backupFile, new String[] {infoFile.getAbsolutePath(), dataFile.getAbsolutePath(), xmlFile.getAbsolutePath()});
			}
		}
		// Deleted on every path, success or not; the archive already holds their contents, so only
		// the .msz stays in the folder.
		FileUtils.deleteFile(infoFile);
		FileUtils.deleteFile(dataFile);
		FileUtils.deleteFile(xmlFile);

		// Success is judged by the archive on disk; whatever compressFiles reports is not read.
		if (backupFile.isFile()) {
			service.logger.log(2, "Backup file created: " + backupFile.getName());
			// Pruning runs after the new archive exists, so it counts toward the kept total.
			removeOldBackups();
			service.uploadToDropbox(backupFile);
		} else {
			service.logger.log(2, "Error! file not created. " + manager.resultCode + ". " + manager.resultMessage);
		}
		service.logger.log(2, "Backup completed\n");

		if (service.showNotif) {
			service.showNotification(3, "");
		}

		service.running = false;
		service.stopSelf();
	}

	/** Keeps the newest archives of the backup folder, as many as PrefBackupConfig's max backup files */
	void removeOldBackups() {
		// Defaults to 10 when the preference is unset; a value of 0 makes the loop below delete
		// every archive, the new one included.
		int maxFiles = PreferenceManager.getDefaultSharedPreferences(service).getInt("key_backup_max_files", 10);
		File[] files = new File(MyApp.backupDir).listFiles();
		if (files == null) return;
		List<File> archives = new ArrayList<File>();
		for (File file : files) {
			if (file.isFile() && file.getName().endsWith(".msz")) archives.add(file);
		}
		// Sorts newest first by the stamp BackupManager.timestampOf takes from each name, so the
		// kept archives are indexes 0 to maxFiles-1; equal stamps keep their listing order,
		// because Collections.sort is stable.
		Collections.sort(archives, new Comparator<File>() {
			@Override
			public int compare(File x, File y) {
				long tx = BackupManager.timestampOf(x.getName());
				long ty = BackupManager.timestampOf(y.getName());
				return tx < ty ? 1 : (tx > ty ? -1 : 0);
			}
		});
		// Example: with maxFiles 10 and 12 archives, indexes 10 and 11 (the two oldest) are
		// deleted; with 10 archives or fewer the loop does not run.
		for (int i = maxFiles; i < archives.size(); i++) {
			if (FileUtils.deleteFile(archives.get(i))) {
				service.logger.log(2, "Old backup deleted: " + archives.get(i).getName());
			}
		}
	}
}
