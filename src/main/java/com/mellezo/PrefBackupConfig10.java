/*
 * Writes the changed backup settings held by the parent screen to the app log, then reschedules
 * backups through BackupManager.
 */
package com.mellezo;

import com.mellezo.data.MyApp;
import com.britenex.mellezo.mod.backup.BackupManager;
import com.britenex.share.mod.backup.PrefBackupConfig;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.LogHelper;

public class PrefBackupConfig10 extends PrefBackupConfig {
	@Override
	public void onScheduleChanged() {
		// The parsed value is used as a position in intervalLabels, so it must stay within that
		// array's bounds.
		int index = AppUtils.parseIntOrZero(intervalValue);

		LogHelper logHelper = new LogHelper(MyApp.baseDir, 2);
		logHelper.write("Backup schedule changed" +
				"\n    Interval: " + intervalLabels[index] +
				"\n    Online backup: " + onlineBackup +
				"\n    Max backup files: " + maxBackupFiles +
				"\n    Enabled: " + autoBackupEnabled + "\n");

			BackupManager backupManager = new BackupManager(this, 0);
			backupManager.scheduleBackup();
	}
}
