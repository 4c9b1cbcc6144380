package com.britenex.share.utils;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FileUtils2 {
	/** Delete the file and return result */
	public static boolean deleteFile(File file) {
		boolean deleted = false;

		if (!file.exists()) {
			deleted = true;
		} else {
			deleted = file.delete();
		}

		return deleted;
	}

	/** Delete files matching filename pattern and return file count deleted */
	public static int deleteFilesMatching(String dirPath, String startsWith) {

		return clearDirectory(dirPath, startsWith, false);// No .nomedia
															// file.
	}

	/**
	 * Delete files in directory matching filename pattern and return file count
	 * deleted
	 */
	public static int clearDirectory(String dirPath, String startsWith,
			boolean createNoMedia) {
		int deletes = 0;

		File imageDir = new File(dirPath);
		if (imageDir != null && imageDir.isDirectory()) {
			File[] files = null;

			if (startsWith == null) {
				files = imageDir.listFiles();// all files.
			} else {
				files = imageDir.listFiles(new FileNameFilter(startsWith));// filtered
			}

			if (files != null && files.length > 0) {
				for (File f : files) {
					if (deleteFile(f))
						deletes++;
				}
			}

			if (createNoMedia) {
				File noMediaFile = new File(imageDir, ".nomedia");
				if (!noMediaFile.isFile()) {
					try {
						noMediaFile.createNewFile();
					} catch (Exception ex) {
						// ignore
					}
				}
			}
		}

		return deletes;
	}

	/**
	 * Write data to a file at the specified path.
	 */
	public static String writeTextFile(File file, String result, boolean append,
			boolean includeBom) {
		String fileCreationStatus = "";

		if (result != null && result.length() > 0) {
			try {
				if (Environment.getExternalStorageDirectory().canWrite()) {
					if (!file.isFile())
						file.createNewFile();

					FileOutputStream fos = new FileOutputStream(file, append);
					if (includeBom) {
						byte[] bom = new byte[] { (byte) 0xef, (byte) 0xbb,
								(byte) 0xbf };

						fos.write(bom);
					}

					OutputStreamWriter writer = new OutputStreamWriter(fos,
							"UTF-8");
					BufferedWriter bwriter = new BufferedWriter(writer);
					bwriter.write(result);
					bwriter.close();

					fileCreationStatus = "Success\n" + "File \""
							+ file.getName()
							+ "\" successfully created. Please check the ["
							+ file.getPath() + "] folder in SD card";
				} else {
					fileCreationStatus = "Failed!\n"
							+ "File creation failed. cannot write to SD card";
				}
			} catch (Throwable e) {
				fileCreationStatus = "Failed!\nException: " + e.toString();
			}
		} else {
			fileCreationStatus = "Failed!\nNothing to write";
		}

		return fileCreationStatus;
	}
}
