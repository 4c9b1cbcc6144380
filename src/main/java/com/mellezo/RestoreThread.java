/*
 * Restores a backup off the UI thread in three steps: it downloads the archive named in
 * owner.latestBackupName into MyApp.backupDir, downloads each remote folder of
 * BackupManager.folderPairs into its local folder, then unpacks the archive and restores the
 * database through restoreArchive. The outcome goes into owner.errorCode and errorMessage before
 * message 3 is sent to owner.messageHandler, and each return path sends it once.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.share.mod.api.dropbox.DropboxSync;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtil;

import java.io.File;

class RestoreThread extends Thread {
	
	final PrefBackupDrbx owner;
	
	RestoreThread(PrefBackupDrbx owner) {
		this.owner = owner;
	}
	
	public void run() {
		// Cleared first so a result left from an earlier run is not reported for this one.
		owner.errorCode = 0;
		owner.errorMessage = "";

		if (owner.latestBackupName == null || owner.latestBackupName.length() == 0) {
			owner.errorCode = 200;
			owner.errorMessage = "No backup found in Dropbox.";
			owner.messageHandler.sendEmptyMessage(3);
			return;
		}

		// 1. the latest backup file
		owner.showMessage("Downloading " + owner.latestBackupName);
		new File(MyApp.backupDir).mkdirs();
		File archive = new File(MyApp.backupDir, owner.latestBackupName);
		// The local copy keeps the remote file name, which restoreArchive later cuts its stem
		// from.
		owner.dropboxClient.downloadFile(archive.getAbsolutePath(),
				DropboxSync.BACKUP_REMOTE_DIRECTORY + owner.latestBackupName);
		if (owner.dropboxClient.errorCode != DropboxSync.SUCCESS) {
			owner.errorCode = owner.dropboxClient.errorCode;
			owner.errorMessage = owner.dropboxClient.errorMessage;
			owner.messageHandler.sendEmptyMessage(3);
			return;
		}

		// 2. photo and voice files missing locally
		for (int i = 0; i < BackupManager.folderPairs.length; i++) {
			owner.showMessage("Downloading files in " + BackupManager.folderPairs[i][1] + " folder");
			// Index 0 of each pair is the local folder, created first, and index 1 the remote one;
			// the first failing pair stops the restore before the database is touched.
			new File(BackupManager.folderPairs[i][0]).mkdirs();
			owner.dropboxClient.downloadDir(BackupManager.folderPairs[i][0],
					BackupManager.folderPairs[i][1], true);
			if (owner.dropboxClient.errorCode != DropboxSync.SUCCESS) {
				owner.errorCode = owner.dropboxClient.errorCode;
				owner.errorMessage = owner.dropboxClient.errorMessage;
				owner.messageHandler.sendEmptyMessage(3);
				return;
			}
		}

		// 3. the database
		owner.showMessage("Restoring database");
		restoreArchive(owner.backupManager, archive, false);
		// The restore's result replaces the download result, so a success here means the database
		// step succeeded.
		owner.errorCode = owner.backupManager.resultCode;
		owner.errorMessage = owner.backupManager.resultMessage;

		owner.messageHandler.sendEmptyMessage(3);
	}

	/**
	 * Extracts a .msz backup (info, database image, xml dump) next to it and restores the database
	 * from the image, or from the xml dump when the archive has no image or fromXml is set (data of
	 * the Lite/Demo app). The result is in manager.resultCode / resultMessage.
	 */
	static void restoreArchive(BackupManager manager, File archive, boolean fromXml) {
		String name = archive.getName();
		// The length check keeps the substring below in range; a name shorter than datePattern is
		// refused like a missing file.
		if (!archive.isFile() || name.length() < BackupManager.datePattern.length()) {
			manager.resultCode = 400;
			manager.resultMessage = "Source file not found. File:" + archive.getAbsolutePath();
			return;
		}
		if (!ZipUtil.extractArchive(archive)) {
			manager.resultCode = 410;
			manager.resultMessage = "Cannot extract backup file " + name;
			return;
		}

		// The extracted files share the first datePattern.length() characters of the archive name
		// as their stem and sit in the archive's folder.
		String base = name.substring(0, BackupManager.datePattern.length());
		File infoFile = new File(archive.getParent(), base + ".inf");
		File dataFile = new File(archive.getParent(), base + ".data");
		File xmlFile = new File(archive.getParent(), base + ".xml");

		if (dataFile.isFile() && !fromXml) {
			manager.restoreDatabase(dataFile.getAbsolutePath());
		} else {
			manager.restoreFromXml(xmlFile.getAbsolutePath());
		}

		// All three extracted files are deleted whatever the restore returned; the archive itself
		// is kept.
		FileUtils.deleteFile(infoFile);
		FileUtils.deleteFile(dataFile);
		FileUtils.deleteFile(xmlFile);
	}
	
}
