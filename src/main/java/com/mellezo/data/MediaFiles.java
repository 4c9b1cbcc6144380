/*
 * Works out where attachment files live and opens them, with an integer type picking the family.
 * Types 0 and 1 use MyApp.photoDir and types 3 and 4 use MyApp.voiceDir. Types 2 and 5 are opened
 * from the path as given, and 6 and 7 carry a numeric header id instead of a path. Stored paths
 * are reduced to bare file names by importFile and toFileName. resolveFilePath turns a stored
 * value back into a full path, which openFile passes to a viewer via ACTION_VIEW or to a list
 * screen. An instance only passes MyApp.thumbDir to ThumbnailGenerator.
 */
package com.mellezo.data;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.britenex.mellezo.mod.expn.ListExpnItem;
import com.britenex.mellezo.mod.task.ListTaskItem;

import java.io.File;

public class MediaFiles extends com.britenex.share.mod.media.ThumbnailGenerator {
	public MediaFiles(Context context) {
		super(context, MyApp.thumbDir);
	}

    /*****************************************************************
     * STATIC - MAINTENANCE
     *****************************************************************/

	public static String importFile(String from, int type, long entryId) {
		// Moves a photo or voice file into its app folder and returns the new bare file name. It
		// returns null when nothing was moved: empty input, an unknown type, a file with no parent
		// or already under the matching BarcodeExpPro subfolder, or a failed move. A value without
		// a slash is taken as an already stored name and returned unchanged. Example:
		// /a/DCIM/x.jpg with type 0 moves into photoDir under a name from FileUtils.makeFileName,
		// and that name is returned.
		if (from == null || from.length() == 0) {return null;}

		String to = null;
		File fileFrom = null;
		File fileTo = null;
		String toFileName = null;
		String toFolder = null;
		String subFolder = null;

		// 경로가 아니면 그대로 반환한다.
		if (!from.contains("/")) {
			return from;
		}

		// 폴더명을 결정한다.
		switch (type) {
		case 0:
		case 1:
			toFolder = MyApp.photoDir;
			subFolder = "/BarcodeExpPro/photo/";
			break;
		case 3:
		case 4:
			toFolder = MyApp.voiceDir;
			subFolder = "/BarcodeExpPro/voice/";
			break;
		default:
			return null;
		}

		// Parent 폴더가 지정된 폴더와 다를 경우 원본 파일을 대상 폴더로 이동한다.
		fileFrom = new File(from);
		if (fileFrom != null) {
			if (fileFrom.getParent() == null || fileFrom.getParent().contains(subFolder)) {
				to = null;

			} else {
				// 대상 파일명을 만든다.
				toFileName = com.britenex.share.utils.FileUtils.makeFileName(toFolder, fileFrom.getName(), entryId);
				fileTo = new File(toFolder, toFileName);

				// 파일 이동.
				boolean import_success = com.britenex.share.utils.FileUtils.moveFile(fileFrom, fileTo); 
				if (import_success) {
					// Only the name is returned; resolveFilePath puts the folder back in front of
					// a slash-free value.
					to = fileTo.getName();
					if (MyApp.debugMode) {Log.e("Multimedia", "fixing: to. " + fileTo.getAbsolutePath());}
				} else {
					to = null;
				}
			}
		}

		return to;

	}

	/**
	 * For types 0, 1, 3 and 4 it keeps only the text after the last slash. Types 2, 5 and any
	 * other type, such as header ids, come back unchanged.
	 */
	public static String toFileName(int type, String path) {
		String to = path;

		switch (type) {
		case 0:
		case 1:
		case 3:
		case 4:
            if (to.contains("/")) {to = to.substring(to.lastIndexOf("/") + 1);}
			break;
		}

		return to;
	}

	/**
	 * Turns a stored value into a path to open. For photo and voice types, a bare name is prefixed
	 * with its folder. A full path is redirected to the same file name in that folder only if such
	 * a file exists there; otherwise it is kept as given. Example: /old/dir/a.jpg with type 0
	 * becomes photoDir/a.jpg when that file exists. Other types return untouched, which lets
	 * openFile parse ids for types 6 and 7.
	 */
	public static String resolveFilePath(int type, String filepath) {
		String filename = null;
		String path = "";

		switch (type) {
		case 0:
		case 1:
			if (filepath.contains("/")) {
				filename = filepath.substring(filepath.lastIndexOf("/") + 1);
				path = MyApp.photoDir;
				File file = new File(path, filename);
				if (file.isFile()) {filepath = file.getAbsolutePath();}
			} else {
				filepath = MyApp.photoDir + File.separator + filepath;
			}
			break;
		case 3:
		case 4:
			if (filepath.contains("/")) {
				filename = filepath.substring(filepath.lastIndexOf("/") + 1);
				path = MyApp.voiceDir;
				File file = new File(path, filename);
				if (file.isFile()) {filepath = file.getAbsolutePath();}
			} else {
				filepath = MyApp.voiceDir + File.separator + filepath;
			}
			break;
        }

		return filepath;
	}

	/** Type name and file name of an attachment, e.g. "Video: clip.mp4". */
	public static String getDescription(int type, String path) {
		// type indexes ItemOperations.typeNames directly, so it must lie within that array's
		// bounds.
		return ItemOperations.typeNames[type] + ": " + path.substring(path.lastIndexOf("/") + 1);
	}

    /*****************************************************************
     * ACTION
     *****************************************************************/

    // 리스트 아이템을 뷰잉한다.
    public static void openFile(Context context, String filepath, int type) {
    	Intent intent = new Intent();

    	String resolvedPath = resolveFilePath(type, filepath);
    	File file = new File(resolvedPath);
    	Uri uri = Uri.fromFile(file);
    	String filename = file.getAbsolutePath();
    	// Takes the text after the last dot. With no dot, lastIndexOf gives -1, so the whole path
    	// is taken and no extension test matches.
    	String extension = filename.substring(filename.lastIndexOf(".") + 1);
    	
    	switch (type) {
    	case 1:
    	case 0:
       		String mimeImg = "image/*";
   			if (extension.equals("jpg") || extension.equals("jpeg")) {
				mimeImg = "image/jpeg";
   			} else if (extension.equals("png")) {
   				mimeImg = "image/png";
   			}
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimeImg);
	        try {
	        	((Activity)context).startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	        	Toast.makeText(context, "Couldn't find the right viewer", Toast.LENGTH_LONG).show();
	        }
    		break;

    	case 3:
    	case 4:
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "audio/*");
	        try {
	        	((Activity)context).startActivity(intent);
	        } catch (ActivityNotFoundException e) {
	        	Toast.makeText(context, "Couldn't find the right viewer", Toast.LENGTH_LONG).show();
	        }
    		break;

		case 2:
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "video/*");
            try {
            	((Activity)context).startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	Toast.makeText(context, "Couldn't find the right viewer", Toast.LENGTH_LONG).show();
            }
			break;

		case 5:
            intent.setAction(android.content.Intent.ACTION_VIEW);
            if (extension.equals("mp3") || extension.equals("ogg") || extension.equals("wav")) {
            	intent.setDataAndType(uri, "audio/*");
            } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("bmp")) {
            	intent.setDataAndType(uri, "image/*");
            } else if (extension.equals("mp4")) {
            	intent.setDataAndType(uri, "video/*");
            } else if (extension.equals("txt") || extension.equals("xml") || extension.equals("htm") || extension.equals("html")) {
            	intent.setDataAndType(uri, "text/*");
            } else if (extension.equals("3gpp") || extension.equals("3gp")) {
            	intent.setAction(android.content.Intent.ACTION_VIEW);

				// A 3gp or 3gpp file whose path contains DCIM after its first character opens as
				// video; any other opens as audio.
				if (filename.indexOf("DCIM") > 0) {
					intent.setDataAndType(uri, "video/*"); // this is video
				} else {
					intent.setDataAndType(uri, "audio/*"); // this is music
				}
            } else if (extension.equals("pdf")) {
            	intent.setAction(android.content.Intent.ACTION_VIEW);
            	intent.setDataAndType(uri, "application/pdf");
            } else if(extension.equals("doc")) {
            	intent.setAction(android.content.Intent.ACTION_VIEW);
            	intent.setDataAndType(uri, "application/msword");
            } else {
            	intent.setAction(android.content.Intent.ACTION_VIEW);
            	intent.setDataAndType(uri, "*/*");
            }

			try {
				((Activity)context).startActivity(intent);
			} catch (ActivityNotFoundException e) {
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setDataAndType(uri, "*/*");
				((Activity)context).startActivity(Intent.createChooser(intent, null));
			} catch (Exception e) {
				Toast.makeText(context, "Couldn't find the right viewer\n" + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;

		case 6:
			// For types 6 and 7 the value is a header id that resolveFilePath left unchanged. A
			// non-numeric value throws NumberFormatException here.
			long headerId = Long.parseLong(resolvedPath);
			intent.setClass(context, ListTaskItem.class);
			intent.putExtra("mSelectedHeaderId", headerId);
	        ((Activity)context).startActivity(intent);
			break;

		case 7:
			headerId = Long.parseLong(resolvedPath);
			intent.setClass(context, ListExpnItem.class);
			intent.putExtra("mSelectedHeaderId", headerId);
	        ((Activity)context).startActivity(intent);
			break;
		}
	}

}
