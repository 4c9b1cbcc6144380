package com.britenex.share.mod.backup;

import android.app.AlarmManager;
import android.content.Context;

import com.mellezo.data.MyApp;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.LogFile2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * Names shared by the backup jobs: archive names (date + suffix + ".msz"),
 * folders, schedule intervals and the backup log.
 */
public class BackupNames {

	// by backup type: 0 = scheduled, 1 = auto local backup, 2 = started by the user
	public static final String[] labels = new String[] { "schedule", "auto-backup", "user" };
	/**
	 * Same index as labels. An archive name is the 15-character date, then the suffix, then
	 * ".msz".
	 */
	public static final String[] suffixes = new String[] { "_S", "_A", "_U" };

	// AlarmManager periods, by pref backup_interval
	public static final long[] intervals = new long[] { AlarmManager.INTERVAL_HALF_DAY,
			AlarmManager.INTERVAL_DAY, 3 * AlarmManager.INTERVAL_DAY, 7 * AlarmManager.INTERVAL_DAY };
	/**
	 * Same order as intervals. The index of the chosen label is what is stored in backup_interval.
	 */
	public static final String[] intervalLabels = new String[] { "Every 12 hours", "Daily",
			"Every 3 days", "Weekly" };

	public static final String datePattern = "yyyyMMdd_HHmmss";
	/**
	 * Locale.US keeps the digits ASCII whatever the device locale. The formatter is shared and not
	 * thread-safe, which is why timestampOf locks it.
	 */
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, Locale.US);

	// remote (Dropbox) folders: backup archives, photos, voice notes
	public static final String[] folders = new String[] { "/backup/", "/photo/", "/voice/" };

	// backup log (LogFile2 type 2)
	public static final String logFileName = MyApp.baseDir + File.separator + LogFile2.LOG_FILE_NAMES[2];
	public static final String logFilePath = logFileName;
	public static final String logFile = logFileName;

	public Context context;
	public String backupDir;
	public int backupLocation; // 0 = local (screen), 1 = service
	public int resultCode;
	public String resultMessage;

	public BackupNames(Context context, String backupDir, int backupLocation) {
		this.context = context;
		this.backupDir = backupDir;
		this.backupLocation = backupLocation;
		resultCode = 0;
		resultMessage = "";
	}

	/** Time encoded in a backup archive name (date prefix), 0 if none */
	public static long timestampOf(String fileName) {
		if (fileName == null) return 0;
		String name = new File(fileName).getName();
		// A shorter name cannot hold the date prefix.
		if (name.length() < datePattern.length()) return 0;
		try {
			synchronized (dateFormat) {
				// Only the first 15 characters are parsed, so the suffix and ".msz" do not matter.
				Date date = dateFormat.parse(name.substring(0, datePattern.length()));
				return date.getTime();
			}
		} catch (Exception e) {
			// A name without a parsable date counts as no backup.
			return 0;
		}
	}

	/** Time of the newest backup archive in the backup folder, 0 if none */
	public long getLastBackupTime() {
		long latest = 0;
		// listFiles() returns null when the folder is missing or unreadable; the result is then 0.
		File[] files = new File(backupDir).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile() && file.getName().endsWith(".msz")) {
					long time = timestampOf(file.getName());
					// The date in the file name is used, not the file's modification time.
					if (time > latest) latest = time;
				}
			}
		}
		return latest;
	}

	/** Writes the info entry (.inf) of a backup archive */
	public void writeInfo(File file) {
		String info = "package=" + context.getPackageName() + "\n"
				+ "created=" + dateFormat.format(new Date()) + "\n"
				+ "location=" + backupLocation + "\n"
				+ "files=data,xml\n";
		FileUtils.writeTextFile(file, info, false, false);
	}
}
