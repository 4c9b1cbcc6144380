package com.britenex.share.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class FileUtils {
	/** Delete the file and return result */
	public static boolean deleteFile(File file) {
		boolean deleted = false;

		// A file that is already gone counts as deleted, so callers see success.
		if (!file.exists()) {
			deleted = true;
		} else {
			deleted = file.delete();
		}

		return deleted;
	}

	/** Delete files matching filename pattern and return file count deleted */
	public static int deleteFiles(String dirPath, String startsWith) {

		return deleteFiles(dirPath, startsWith, false);// No .nomedia
															// file.
	}

	/**
	 * Delete files in directory matching filename pattern and return file count
	 * deleted
	 */
	public static int deleteFiles(String dirPath, String startsWith,
			boolean createNoMedia) {
		int deletes = 0;

		File imageDir = new File(dirPath);
		// Only a directory is cleared. A missing path or a plain file deletes nothing and returns
		// 0.
		if (imageDir != null && imageDir.isDirectory()) {
			File[] files = null;

			if (startsWith == null) {
				// A null prefix selects every entry. listFiles can return null on an I/O error,
				// which is checked below.
				files = imageDir.listFiles();// all files.
			} else {
				files = imageDir.listFiles(new FileNameFilter(startsWith));// filtered
			}

			if (files != null && files.length > 0) {
				for (File f : files) {
					// Subdirectories are tried too; File.delete fails on a non-empty one, and that
					// one is not counted.
					if (deleteFile(f))
						deletes++;
				}
			}

			if (createNoMedia) {
				// .nomedia keeps the media scanner out of the folder. A failure to create it is
				// ignored.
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

		// Null or empty text writes nothing and reports failure.
		if (result != null && result.length() > 0) {
			try {
				// This checks the external storage root, not the target file's own folder.
				if (Environment.getExternalStorageDirectory().canWrite()) {
					if (!file.isFile())
						file.createNewFile();

					FileOutputStream fos = new FileOutputStream(file, append);
					// UTF-8 byte order mark, written ahead of the text.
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

					// The returned text always starts with Success or Failed, then a line break
					// and details.
					fileCreationStatus = "Success\n" + "File \""
							+ file.getName()
							+ "\" successfully created. Please check the ["
							+ file.getPath() + "] folder in SD card";
				} else {
					fileCreationStatus = "Failed!\n"
							+ "File creation failed. cannot write to SD card";
				}
			} catch (Throwable e) {
				// Any Throwable, errors included, becomes a Failed message instead of propagating.
				fileCreationStatus = "Failed!\nException: " + e.toString();
			}
		} else {
			fileCreationStatus = "Failed!\nNothing to write";
		}

		return fileCreationStatus;
	}

	/** Copy all bytes of the input to the output, then close both */
	public static void copyStream(InputStream in, OutputStream out)
			throws IOException {
		try {
			// 8 KB buffer. read returns -1 at end of stream, which ends the loop.
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.flush();
		} finally {
			// Both streams are closed here even when the copy throws, so callers must not reuse
			// them.
			in.close();
			out.close();
		}
	}

	/** Copy a file and return result */
	public static boolean copyFile(File from, File to) {
		try {
			// Returns false on any I/O error, and a partial copy may remain at the target.
			copyStream(new FileInputStream(from), new FileOutputStream(to));
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean copyFile(String fromPath, String toPath) {
		return copyFile(new File(fromPath), new File(toPath));
	}

	/** Move a file (rename, or copy and delete) and return result */
	public static boolean moveFile(File from, File to) {
		// renameTo can fail, for example across storage volumes; then the file is copied and the
		// source deleted.
		if (from.renameTo(to))
			return true;

		return copyFile(from, to) && deleteFile(from);
	}

	/**
	 * File name for a file of an entry in the folder: name_entryId.ext, with a
	 * counter when that name is taken
	 */
	public static String makeFileName(String dirPath, String name, long entryId) {
		String base = name;
		String ext = "";
		// dot > 0 keeps a leading dot as part of the name. Example: photo.jpg with id 7 gives
		// photo_7.jpg, then photo_7_1.jpg, photo_7_2.jpg.
		int dot = name.lastIndexOf('.');
		if (dot > 0) {
			base = name.substring(0, dot);
			ext = name.substring(dot);
		}

		String fileName = base + "_" + entryId + ext;
		for (int i = 1; new File(dirPath, fileName).exists(); i++) {
			fileName = base + "_" + entryId + "_" + i + ext;
		}

		return fileName;
	}

	/** Read a UTF-8 text file; null when it cannot be read */
	public static String readText(File file) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last included, ends with \n, so \r\n endings come back as \n.
				sb.append(line).append("\n");
			}
			reader.close();
			return sb.toString();
		} catch (IOException e) {
			// A missing or unreadable file gives null, not an empty string.
			return null;
		}
	}

	/** Create a .nomedia file in each folder and return file count created */
	public static int createNomediaFiles(String[] dirPaths) {
		int creates = 0;

		// A missing folder is not created: createNewFile throws and that folder is skipped.
		for (String dirPath : dirPaths) {
			File noMediaFile = new File(dirPath, ".nomedia");
			if (!noMediaFile.isFile()) {
				try {
					if (noMediaFile.createNewFile())
						creates++;
				} catch (Exception ex) {
					// ignore
				}
			}
		}

		return creates;
	}
}
