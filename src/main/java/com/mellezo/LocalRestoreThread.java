/*
 * Restores one archive on its own thread for PrefBackupLocal11, posting a progress text through
 * showMessage. It copies backupHelper's result code and message into the host's errorCode and
 * errorMessage before sending handler message 2, so the handler reads the final values.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.FileUtils;

import java.io.File;

class LocalRestoreThread extends Thread {

	final PrefBackupLocal11 host;
	final File archive;

	LocalRestoreThread(PrefBackupLocal11 host, File archive) {
		this.host = host;
		this.archive = archive;
	}

	@Override
	public void run() {
		host.logger.log("Restore start: " + archive.getAbsolutePath());
		host.showMessage("Restoring database");

		if (host.backupMode == 1) {
			// backup of the Lite / Demo app: work on a copy in our backup folder, restore from its xml dump
			new File(MyApp.backupDir).mkdirs();
			File copy = new File(MyApp.backupDir, archive.getName());
			if (FileUtils.copyFile(archive, copy)) {
				RestoreThread.restoreArchive(host.backupHelper, copy, true);
				FileUtils.deleteFile(copy);
			} else {
				// No restore runs when the copy fails; 420 and the path stand as the result.
				host.backupHelper.resultCode = 420;
				host.backupHelper.resultMessage = "Cannot copy " + archive.getAbsolutePath();
			}
		} else {
			RestoreThread.restoreArchive(host.backupHelper, archive, false);
		}

		host.errorCode = host.backupHelper.resultCode;
		host.errorMessage = host.backupHelper.resultMessage;
		host.handler.sendEmptyMessage(2);
	}
}
