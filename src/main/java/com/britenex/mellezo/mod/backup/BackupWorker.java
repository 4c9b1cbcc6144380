package com.britenex.mellezo.mod.backup;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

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
		service.running = true;

		BackupManager manager = service.backupManager;
		service.logger.log(2, "Backup start by " + BackupManager.labels[service.backupType]);

		new File(MyApp.backupDir).mkdirs();
		String dateString = BackupManager.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
		String typeSuffix = BackupManager.suffixes[service.backupType];
		File backupFile = new File(MyApp.backupDir, dateString + typeSuffix + ".msz");
		File dataFile = new File(MyApp.backupDir, dateString + ".data");
		File xmlFile = new File(MyApp.backupDir, dateString + ".xml");
		File infoFile = new File(MyApp.backupDir, dateString + ".inf");

		manager.backupDatabase(dataFile.getAbsolutePath());
		if (manager.resultCode == 0) {
			manager.backupToXml(xmlFile.getAbsolutePath());
			if (manager.resultCode == 0) {
				manager.writeInfo(infoFile);
				ZipUtils.compressFiles(backupFile, new String[] {infoFile.getAbsolutePath(), dataFile.getAbsolutePath(), xmlFile.getAbsolutePath()});
			}
		}
		FileUtils.deleteFile(infoFile);
		FileUtils.deleteFile(dataFile);
		FileUtils.deleteFile(xmlFile);

		if (backupFile.isFile()) {
			service.logger.log(2, "Backup file created: " + backupFile.getName());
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
}
