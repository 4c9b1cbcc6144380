/*
 * Runs a backup on a worker thread: writes a database dump and an XML copy to the backup
 * directory, adds an info file, zips the three into one archive and deletes the loose files.
 * Progress goes to host.logger, and the outcome goes to host.resultMessage. Whatever happens, the
 * thread ends by sending message 1 to host.handler so the host can react on that handler's thread.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.ZipUtils;

import java.io.File;

class BackupThread extends Thread {

	final PrefBackupLocal11 host;

	BackupThread(PrefBackupLocal11 host) {
		super();
		this.host = host;
	}

	@Override
    public void run() {
    	host.logger.log("Backup start by " + BackupManager.labels[2]);
		// Preset so that a result left from an earlier run is not read as success; each step below
		// counts as successful only if it leaves 0.
		host.backupHelper.resultCode = 999;
		host.backupHelper.resultMessage = "";
    	// All four files share one timestamp, so one run's files match up; only the archive
    	// carries the type suffix.
    	String dateString = BackupManager.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
    	String typeSuffix = BackupManager.suffixes[2];
    	File backupFile = new File(MyApp.backupDir, dateString + typeSuffix + ".msz");
    	File dataFile = new File(MyApp.backupDir, dateString + ".data");
    	File xmlFile = new File(MyApp.backupDir, dateString + ".xml");
    	File infoFile = new File(MyApp.backupDir, dateString + ".inf");

    	host.backupHelper.backupDatabase(dataFile.getAbsolutePath());
		if (host.backupHelper.resultCode == 0) {
			host.backupHelper.backupToXml(xmlFile.getAbsolutePath());
			// A failed XML step leaves the database dump behind, so it is removed and no archive
			// is made.
			if (host.backupHelper.resultCode != 0) {
				FileUtils.deleteFile(dataFile);
			} else {
				host.backupHelper.writeInfo(infoFile);
				ZipUtils.compressFiles(backupFile, new String[] {infoFile.getAbsolutePath(), dataFile.getAbsolutePath(), xmlFile.getAbsolutePath()});
				FileUtils.deleteFile(infoFile);
				FileUtils.deleteFile(dataFile);
				FileUtils.deleteFile(xmlFile);
				// Success is judged by whether the archive file exists.
				if (backupFile.isFile()) {
			    	host.logger.log("Backup file created");
			    	host.resultMessage = "Backup file created";
				} else {
			    	host.logger.log("Error! file not created");
					FileUtils.deleteFile(infoFile);
					FileUtils.deleteFile(dataFile);
					FileUtils.deleteFile(xmlFile);
			    	host.resultMessage = "Error! file not created";
				}
			}
		}
    	host.logger.log("Backup completed\n");
		host.handler.sendEmptyMessage(1);
	}

}
