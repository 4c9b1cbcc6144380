/*
 * Keeps a Dropbox session for the app and runs listing, upload, download, delete and folder
 * creation inside the app folder, plus two directory sync passes built from those calls. The
 * constructor picks an app key pair and builds an AndroidAuthSession from access tokens kept in
 * the default shared preferences; processAuth and logOut save or clear those tokens. The public
 * operations return nothing: they report through the shared errorCode and errorMessage fields,
 * which most of them first set to ERROR_CODE_DO_NOTHING and then overwrite with the outcome.
 * Composite methods such as syncDir, downloadDir, findLatestBackup and createMissingFolders call
 * the simpler ones in sequence and test errorCode after each call, because every call replaces it.
 */
package com.britenex.share.mod.api.dropbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;

import com.britenex.share.PackageIndex;
import com.britenex.share.ShareApplication;
import com.britenex.share.mod.backup.BackupNames;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.DropboxAPI.Entry;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DropboxSync {

	/**
	 * Parallel to APP_SECRETS: the constructor reads both arrays at the same index, so an entry
	 * added or removed in one must be matched at the same position in the other.
	 */
	public final static String[] APP_KEYS = new String[] { 
		"YOUR_APP_KEY_01", 
		"YOUR_APP_KEY_02", 
		"YOUR_APP_KEY_03", 
		"YOUR_APP_KEY_04", 
		"YOUR_APP_KEY_05", 
		"YOUR_APP_KEY_06", 
		"YOUR_APP_KEY_07", 
		"YOUR_APP_KEY_08", 
		"YOUR_APP_KEY_09", 
		"YOUR_APP_KEY_10", 
		"YOUR_APP_KEY_11", 
		"YOUR_APP_KEY_12", 
		"YOUR_APP_KEY_13", 
		"YOUR_APP_KEY_07", 
		"YOUR_APP_KEY_15", 
		"YOUR_APP_KEY_16", 
		"YOUR_APP_KEY_17", 
		"YOUR_APP_KEY_18", 
		"YOUR_APP_KEY_19", 
		"YOUR_APP_KEY_20", 
		"YOUR_APP_KEY_21", 
		"YOUR_APP_KEY_22", 
		"YOUR_APP_KEY_23", 
		"YOUR_APP_KEY_24", 
		"YOUR_APP_KEY_25", 
		"YOUR_APP_KEY_26", 
		"" 
	};

	/**
	 * Read only at the index also used for APP_KEYS, so the two arrays must keep the same length
	 * and order.
	 */
	public final static String[] APP_SECRETS = new String[] { 
		"YOUR_APP_SECRET_01", 
		"YOUR_APP_SECRET_02", 
		"YOUR_APP_SECRET_03", 
		"YOUR_APP_SECRET_04", 
		"YOUR_APP_SECRET_05", 
		"YOUR_APP_SECRET_06", 
		"YOUR_APP_SECRET_07", 
		"YOUR_APP_SECRET_08", 
		"YOUR_APP_SECRET_09", 
		"YOUR_APP_SECRET_10", 
		"YOUR_APP_SECRET_11", 
		"YOUR_APP_SECRET_12", 
		"YOUR_APP_SECRET_13", 
		"YOUR_APP_SECRET_07", 
		"YOUR_APP_SECRET_15", 
		"YOUR_APP_SECRET_16", 
		"YOUR_APP_SECRET_17", 
		"YOUR_APP_SECRET_18", 
		"YOUR_APP_SECRET_19", 
		"YOUR_APP_SECRET_20", 
		"YOUR_APP_SECRET_21", 
		"YOUR_APP_SECRET_22", 
		"YOUR_APP_SECRET_23", 
		"YOUR_APP_SECRET_24", 
		"YOUR_APP_SECRET_25", 
		"YOUR_APP_SECRET_26", 
		"" 
	};

	/**
	 * Static and filled in by the constructor before buildSession runs; buildSession reads these
	 * fields, not the arrays.
	 */
	public static String appKey = null;
	public static String appSecret = null;
	/**
	 * APP_FOLDER access makes every remote path used here, such as "/" or BACKUP_REMOTE_DIRECTORY,
	 * resolve inside the app's own Dropbox folder rather than the account root.
	 */
	private final static Session.AccessType accessType = Session.AccessType.APP_FOLDER;

	/**
	 * Built only when the constructor's index lookup succeeds; for a negative index it stays null
	 * and no session exists.
	 */
	public DropboxAPI<AndroidAuthSession> api;
	private Context context;

	// Shared prefs
	private SharedPreferences prefs;
	private Editor prefsEditor;

	public boolean ready = false;
	/**
	 * Mirrors the session's link state: taken from isLinked at construction, set true by a
	 * completed processAuth and false by logOut.
	 */
	public boolean linked;

	/**
	 * Result channel shared by every operation: 0 (SUCCESS) means success, HTTP statuses from
	 * DropboxServerException are copied through unchanged, and the ERROR_CODE_ constants cover the
	 * rest. Each call overwrites it, so read it before starting the next operation.
	 */
	public int errorCode;
	public String errorMessage;

	/**
	 * Result of the last loadFileList, holding only non-deleted files and no folders. It is
	 * replaced by a new empty list at the start of each listing, so a failed listing leaves it
	 * empty rather than holding the previous directory.
	 */
	public List<Entry> entries;

	/**
	 * Set by syncDir: uploadCount is the number of local files absent online; downloadCount is the
	 * number of online files absent locally, which syncDir deletes from Dropbox rather than
	 * downloads when its upload flag is true.
	 */
	public int uploadCount;
	public int downloadCount;

	/**
	 * Set by downloadDir to the number of remote files that have no local file or folder of the
	 * same name, i.e. the files it would download.
	 */
	public int pendingUploadCount;

	/**
	 * Outputs of findLatestBackup, reset to an empty name and 0 at its start; they stay that way
	 * when no ".msz" name yields a timestamp above 0.
	 */
	public String latestFileName = "";
	public long latestModified = 0;

	/**
	 * Order matters: prefs must exist before buildSession reads the saved tokens, and
	 * appKey/appSecret must be taken from the arrays before buildSession builds the AppKeyPair.
	 * With stored tokens the new session can already report isLinked, which seeds the linked
	 * field.
	 */
	public DropboxSync(Context context) {

		this.context = context;

		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		prefsEditor = prefs.edit();

		// The index returned for the running package name selects the slot in APP_KEYS and
		// APP_SECRETS; a negative result skips all Dropbox setup.
		int i = PackageIndex.indexOf(context.getPackageName());
		if (i >= 0) {

			appKey = APP_KEYS[i];
			appSecret = APP_SECRETS[i];

			// Dropbox init
			AndroidAuthSession session = buildSession();
			api = new DropboxAPI<AndroidAuthSession>(session);
			setLinked(api.getSession().isLinked());
		}
	}

	/**
	 * Builds the session from appKey/appSecret; when both saved token strings are present the
	 * session is created already holding that access token pair, otherwise it is created without
	 * one and a login flow has to complete before api calls succeed.
	 */
	private AndroidAuthSession buildSession() {

		AppKeyPair appKeys = new AppKeyPair(appKey, appSecret);
		AndroidAuthSession session;

		String[] stored = loadAccessTokens();
		if (stored != null) {

			AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
			session = new AndroidAuthSession(appKeys, accessType, accessToken);

		} else {

			session = new AndroidAuthSession(appKeys, accessType);
		}

		return session;
	}

	/**
	 * Returns {key, secret} only when both preferences are set; if either is missing, including
	 * after clearAccessTokens, it returns null so buildSession starts a session without tokens.
	 */
	private String[] loadAccessTokens() {

		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		if (key == null || secret == null) return null;
		else return new String[] { key, secret };
	}

	/**
	 * Writes both token strings through the shared editor and commits synchronously, so they are
	 * stored before returning and are found by loadAccessTokens on the next construction.
	 */
	public void saveAccessTokens(String key, String secret) {

		prefsEditor.putString("ACCESS_KEY", key);
		prefsEditor.putString("ACCESS_SECRET", secret);
		prefsEditor.commit();
	}

	/**
	 * Putting null through SharedPreferences.Editor acts as a removal, so loadAccessTokens sees
	 * both keys as missing afterwards.
	 */
	private void clearAccessTokens() {

		prefsEditor.putString("ACCESS_KEY", null);
		prefsEditor.putString("ACCESS_SECRET", null);
		prefsEditor.commit();
	}

	/**
	 * Unlinks the live session, then removes the stored tokens and marks linked false; both steps
	 * are needed, since unlinking alone would leave tokens in preferences for the next constructor
	 * to restore.
	 */
	public void logOut() {

		// Remove credentials from
		// the session
		AndroidAuthSession session = api.getSession();
		session.unlink();
		// Check that state is cleared
		if (ShareApplication.debugMode) Log.e("DropBox", "logOut: isLinked? " + session.isLinked());
		if (ShareApplication.debugMode) Log.e("DropBox", "logOut: authenticationSuccessful? " + session.authenticationSuccessful());
		if (ShareApplication.debugMode) Log.e("DropBox", "logOut: token? " + (session.getAccessTokenPair() != null));

		// Clear our saved keys
		clearAccessTokens();
		this.setLinked(false);
	}

	public void setLinked(boolean value) {

		linked = value;
	}

	// Finishes a successful authentication and saves
	// the access tokens to the shared preferences.
	public void processAuth() {

		// Defaults to success with ERROR_MSSG_NO_ERROR, so a call made when authentication did not
		// succeed leaves errorCode at SUCCESS and linked unchanged; callers can tell that case
		// apart only by the message.
		errorCode = SUCCESS;
		errorMessage = ERROR_MSSG_NO_ERROR;

		AndroidAuthSession session = api.getSession();
		// Compile session status
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: isLinked? " + session.isLinked());
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: authenticationSuccessful? " + session.authenticationSuccessful());
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: token? " + (session.getAccessTokenPair() != null));

		if (session.authenticationSuccessful()) {

			try {

				// Complete the flow
				session.finishAuthentication();

				// Store credentials
				final TokenPair tokens = session.getAccessTokenPair();
				// finishAuthentication has to run before the token pair is read, since it
				// completes the flow that fills it in; saving the pair lets the next constructor
				// rebuild a linked session.
				saveAccessTokens(tokens.key, tokens.secret);
				this.setLinked(true);

				errorCode = SUCCESS;
				errorMessage = ERROR_MSSG_AUTHENTICATION_PROCESSED;

			} catch (IllegalStateException e) {

				// The exception text is appended to ERROR_MSSG_EXCEPTION, and linked keeps its
				// previous value because setLinked(true) was not reached.
				errorCode = ERROR_CODE_EXCEPTION;
				errorMessage = ERROR_MSSG_EXCEPTION + e;
			}
		}

		// Compile session status
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: result " + errorCode + ": " + errorMessage);
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: isLinked? " + session.isLinked());
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: authenticationSuccessful? " + session.authenticationSuccessful());
		if (ShareApplication.debugMode) Log.e("DropBox", "processAuth: token? " + (session.getAccessTokenPair() != null));
	}

	/**
	 * Lists the app folder root once, collects names of live folders, and creates each requested
	 * folder not among them. Names are compared after stripping every slash, so "/backup/" is
	 * checked and created as "backup". Folders are handled in array order and the loop stops at
	 * the first createFolder failure, leaving that failure in errorCode; if nothing had to be
	 * created, errorCode stays SUCCESS with ERROR_MSSG_NO_PROBLEM.
	 */
	public void createMissingFolders(String[] folders) {

		errorCode = SUCCESS;
		errorMessage = ERROR_MSSG_NO_PROBLEM;
		try {

			ArrayList<String> fileNames = null;
			DropboxAPI.Entry existingEntries = api.metadata("/", DIRECTORY_FILE_LIMIT, null, true, null);
			fileNames = new ArrayList<String>();
			for (Entry e : existingEntries.contents) {

				if (e.isDir && !e.isDeleted) fileNames.add(e.fileName());
			}

			for (String folder : folders) {

				// replaceAll removes inner slashes too, so "a/b" becomes "ab" and a nested path
				// turns into one top-level name.
				String remotefolder = folder.replaceAll("/", "");
				if (!fileNames.contains(remotefolder)) {

					createFolder(remotefolder);
					// createFolder resets errorCode itself, so this test sees only that call's
					// result; any value above 0, whether an app code or an HTTP status, stops the
					// loop.
					if (errorCode > SUCCESS) break;
				}
			}

		} catch (DropboxException e) {

			// Only the root listing can throw here, since createFolder catches every exception
			// itself; a listing failure skips folder creation altogether.
			e.printStackTrace();
			errorCode = ERROR_CODE_UNKNOWN_EXCEPTION;
			errorMessage = ERROR_MSSG_UNKNOWN_TRY_AGAIN;
		}
	}

	/**
	 * Lists BACKUP_REMOTE_DIRECTORY and picks, among files whose names contain ".msz", the one
	 * with the largest BackupNames.timestampOf value. The comparison is strict, so ties keep the
	 * earlier entry and a timestamp of 0 or below is never chosen. Example: names with timestamps
	 * 100 and 250 leave latestModified at 250 and that file's name in latestFileName.
	 */
	public void findLatestBackup() {

		latestFileName = "";
		latestModified = 0;
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;
		// If the backup folder is missing, loadFileList creates it and returns with createFolder's
		// result, so a first run can end with SUCCESS, an empty entries list and no backup found.
		loadFileList(BACKUP_REMOTE_DIRECTORY);

		// SUCCESS_FILE_LIST equals SUCCESS (0), so a successful listing passes; every error code
		// used here is positive and skips the scan.
		if (errorCode <= SUCCESS) {

			if (entries == null) {

				errorCode = ERROR_CODE_EMPTY_DIRECTORY;
				errorMessage = ERROR_MSSG_EMPTY_DIRECTORY;
			} else {

				int o = entries.size();

				String s;
				long m;
				for (int i = 0; i < o; i++) {

					if (ShareApplication.debugMode) Log.e("DropBox", "Count: online: " + entries.get(i).modified);
					s = entries.get(i).fileName();
					// contains rather than endsWith, so ".msz" anywhere in the name qualifies.
					if (s.contains(".msz")) {
						m = BackupNames.timestampOf(s);
						if (m > latestModified) {
							latestModified = m;
							latestFileName = s;
						}
					}
				}
			}
		}
	}

	/**
	 * Fetches the metadata of dir with its contents and keeps only non-deleted files in entries. A
	 * path that is a file, or a listing without contents, yields ERROR_CODE_IS_FILE; success sets
	 * SUCCESS_FILE_LIST, which is 0.
	 */
	public void loadFileList(String dir) {

		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		DropboxAPI.Entry existingEntries;
		entries = new ArrayList<Entry>();
		try {

			existingEntries = api.metadata(dir, DIRECTORY_FILE_LIMIT, null, true, null);

			if (!existingEntries.isDir || existingEntries.contents == null) {

				errorCode = ERROR_CODE_IS_FILE;
				errorMessage = ERROR_MSSG_IS_FILE;
				return;

			} else {

				for (Entry entry : existingEntries.contents) {

					if (!entry.isDir && !entry.isDeleted) entries.add(entry);
				}

				errorCode = SUCCESS_FILE_LIST;
				errorMessage = SUCCESS_MSSG_FILE_LIST;
			}

		} catch (DropboxUnlinkedException e) {

			errorCode = ERROR_CODE_UNLINKED_USER;
			errorMessage = ERROR_MSSG_UNLINKED_USER;

		} catch (DropboxPartialFileException e) {

			errorCode = ERROR_CODE_DOWNLOAD_CANCELED;
			errorMessage = ERROR_MSSG_DOWNLOAD_CANCELED;

		} catch (DropboxServerException e) {

			// Server errors pass the HTTP status through as errorCode, e.g. 404 or 507, and take
			// the message from the response body: userError first, error when that is null.
			errorCode = e.error;

			if (e.error == DropboxServerException._304_NOT_MODIFIED) {

			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {

			} else if (e.error == DropboxServerException._403_FORBIDDEN) {

			} else if (e.error == DropboxServerException._404_NOT_FOUND) {

				// A missing directory is created instead of reported: the return skips the message
				// and logging below, so errorCode and errorMessage are whatever createFolder set,
				// such as SUCCESS and "Folder created", and entries stays empty.
				createFolder(dir);
				return;

			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {

			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {

			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {

			} else {

			}

			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;

		} catch (DropboxIOException e) {

			errorCode = ERROR_CODE_NETWORK_ERROR;
			errorMessage = ERROR_MSSG_NETWORK_ERROR;

		} catch (DropboxParseException e) {

			errorCode = ERROR_CODE_DROPBOX_ERROR;
			errorMessage = ERROR_MSSG_DROPBOX_ERROR;

		} catch (DropboxException e) {

			errorCode = ERROR_CODE_UNKNOWN_EXCEPTION;
			errorMessage = ERROR_MSSG_UNKNOWN_TRY_AGAIN;
		}

		if (ShareApplication.debugMode) Log.e("DropBox", "GetList: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "GetList: Error Mssg: " + errorMessage);
	}

	/**
	 * Streams fileRemote into fileLocal, which FileOutputStream creates or truncates before any
	 * data arrives. Success is judged by the local size afterwards: more than 0 bytes gives
	 * SUCCESS, while an empty result, including an empty remote file, gives
	 * ERROR_CODE_UNKOWN_ERROR.
	 */
	public void downloadFile(String fileLocal, String fileRemote) {

		if (ShareApplication.debugMode) Log.e("DropBox", "download: fileLocal: " + fileLocal);
		if (ShareApplication.debugMode) Log.e("DropBox", "download: fileRemote: " + fileRemote);
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		try {

			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(fileLocal);
			} catch (FileNotFoundException e) {

				// A local path that cannot be opened ends the call before any network request is
				// made.
				errorCode = ERROR_CODE_FILE_ERROR;
				errorMessage = ERROR_MSSG_FILE_ERROR;
				return;
			}

			api.getFile(fileRemote, null, fos, null);

			if ((new File(fileLocal).length()) > 0) {

				errorCode = SUCCESS;
				errorMessage = SUCCESS_MSSG_FILE_DOWNLOADED;

			} else {

				errorCode = ERROR_CODE_UNKOWN_ERROR;
				errorMessage = ERROR_MSSG_UNKNOWN_TRY_AGAIN;
			}

		} catch (DropboxUnlinkedException e) {

			errorCode = ERROR_CODE_UNLINKED_USER;
			errorMessage = ERROR_MSSG_UNLINKED_USER;

		} catch (DropboxPartialFileException e) {

			errorCode = ERROR_CODE_DOWNLOAD_CANCELED;
			errorMessage = ERROR_MSSG_DOWNLOAD_CANCELED;

		} catch (DropboxServerException e) {

			// Same mapping as loadFileList, but here 404 gets no special handling, so a missing
			// remote file reports 404 with the server's message.
			errorCode = e.error;

			if (e.error == DropboxServerException._304_NOT_MODIFIED) {

			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {

			} else if (e.error == DropboxServerException._403_FORBIDDEN) {

			} else if (e.error == DropboxServerException._404_NOT_FOUND) {

			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {

			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {

			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {

			} else {

			}

			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;

		} catch (DropboxIOException e) {

			errorCode = ERROR_CODE_NETWORK_ERROR;
			errorMessage = ERROR_MSSG_NETWORK_ERROR;

		} catch (DropboxParseException e) {

			errorCode = ERROR_CODE_DROPBOX_ERROR;
			errorMessage = ERROR_MSSG_DROPBOX_ERROR;

		} catch (DropboxException e) {

			errorCode = ERROR_CODE_UNKNOWN_EXCEPTION;
			errorMessage = ERROR_MSSG_UNKNOWN_TRY_AGAIN;
		}

		if (ShareApplication.debugMode) Log.e("DropBox", "downloadFile: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "downloadFile: Error Message: " + errorMessage);
	}

	/**
	 * Deletes one remote path. Errors use the same mapping as downloadFile, including
	 * DropboxPartialFileException mapped to the download-canceled code.
	 */
	public void deleteFile(String fileRemote) {

		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		try {

			api.delete(fileRemote);
			errorCode = SUCCESS;
			errorMessage = SUCCESS_MSSG_FILE_REMOVED;

		} catch (DropboxUnlinkedException e) {

			errorCode = ERROR_CODE_UNLINKED_USER;
			errorMessage = ERROR_MSSG_UNLINKED_USER;

		} catch (DropboxPartialFileException e) {

			errorCode = ERROR_CODE_DOWNLOAD_CANCELED;
			errorMessage = ERROR_MSSG_DOWNLOAD_CANCELED;

		} catch (DropboxServerException e) {

			errorCode = e.error;

			if (e.error == DropboxServerException._304_NOT_MODIFIED) {

			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {

			} else if (e.error == DropboxServerException._403_FORBIDDEN) {

			} else if (e.error == DropboxServerException._404_NOT_FOUND) {

			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {

			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {

			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {

			} else {

			}

			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;

		} catch (DropboxIOException e) {

			errorCode = ERROR_CODE_NETWORK_ERROR;
			errorMessage = ERROR_MSSG_NETWORK_ERROR;

		} catch (DropboxParseException e) {

			errorCode = ERROR_CODE_DROPBOX_ERROR;
			errorMessage = ERROR_MSSG_DROPBOX_ERROR;

		} catch (DropboxException e) {

			errorCode = ERROR_CODE_UNKNOWN_EXCEPTION;
			errorMessage = ERROR_MSSG_UNKNOWN_TRY_AGAIN;
		}

		if (ShareApplication.debugMode) Log.e("DropBox", "deleteFile: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "deleteFile: Error Message: " + errorMessage);
	}

	/**
	 * Unlike loadFileList, an unlinked session maps to ERROR_CODE_APP_AUTH_ERROR (602) here, and
	 * network and other Dropbox failures append the folder name to the message. The final catch of
	 * Exception keeps any exception from leaving this method, so calling it from inside
	 * loadFileList's catch block cannot throw out of loadFileList.
	 */
	public void createFolder(String folder) {

		if (ShareApplication.debugMode) Log.e("DropBox", "createFolder: path: " + folder);
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		try {

			// folder is relative to the app folder

			// Call the API to create a new folder in Dropbox
			api.createFolder(folder);

			errorCode = SUCCESS;
			errorMessage = SUCCESS_MSSG_FOLDER_CREATED;

		} catch (DropboxUnlinkedException e) {

			errorCode = ERROR_CODE_APP_AUTH_ERROR;
			errorMessage = ERROR_MSSG_APP_AUTH_ERROR;

		} catch (DropboxServerException e) {

			errorCode = e.error;

			if (e.error == DropboxServerException._401_UNAUTHORIZED) {

			} else if (e.error == DropboxServerException._403_FORBIDDEN) {

			} else if (e.error == DropboxServerException._404_NOT_FOUND) {

			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {

			} else {

			}

			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;

		} catch (DropboxIOException e) {

			errorCode = ERROR_CODE_FOLDER_NETWORK_ERROR;
			errorMessage = ERROR_MSSG_FOLDER_NETWORK_ERROR + folder;

		} catch (DropboxException e) {

			errorCode = ERROR_CODE_FOLDER_UNKNOWN_ERROR;
			errorMessage = ERROR_MSSG_FOLDER_UNKNOWN_ERROR + folder;

		} catch (Exception e) {

			errorCode = ERROR_CODE_FOLDER_EXCEPTION;
			errorMessage = ERROR_MSSG_FOLDER_EXCEPTION + e.getMessage();
		}

		if (ShareApplication.debugMode) Log.e("DropBox", "createFolder: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "createFolder: Error Message: " + errorMessage);
	}

	/**
	 * Always overwrites an existing remote file at the same path.
	 */
	public void uploadFile(String fileLocal, String fileRemote) {

		putFile(fileLocal, fileRemote, true);
	}

	/**
	 * Uploads the local file with its current length as the content size. The FileInputStream is
	 * opened before file.length() is read, so a missing local file ends in FileNotFoundException
	 * and ERROR_CODE_UPLOAD_FILE_ERROR rather than a zero-length upload. With overwrite false,
	 * api.putFile is called with a null parent revision.
	 */
	public void putFile(String fileLocal, String fileRemote, boolean overwrite) {

		if (ShareApplication.debugMode) Log.e("DropBox", "putFile: fileLocal: " + fileLocal);
		if (ShareApplication.debugMode) Log.e("DropBox", "putFile: fileRemote: " + fileRemote);
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		File file = new File(fileLocal);

		try {

			FileInputStream fis = new FileInputStream(fileLocal);

			if (overwrite) api.putFileOverwrite(fileRemote, fis, file.length(), null);
			else api.putFile(fileRemote, fis, file.length(), null, null);

			errorCode = SUCCESS;
			errorMessage = SUCCESS_MSSG_FILE_UPLOADED;

		} catch (DropboxUnlinkedException e) {

			errorCode = ERROR_CODE_APP_AUTH_ERROR;
			errorMessage = ERROR_MSSG_APP_AUTH_ERROR;

		} catch (DropboxFileSizeException e) {

			errorCode = ERROR_CODE_UPLOAD_SIZE_ERROR;
			errorMessage = ERROR_MSSG_UPLOAD_SIZE_ERROR + fileLocal;

		} catch (DropboxPartialFileException e) {

			errorCode = ERROR_CODE_UPLOAD_CANCELED;
			errorMessage = ERROR_MSSG_UPLOAD_CANCELED + fileLocal;

		} catch (DropboxServerException e) {

			errorCode = e.error;

			if (e.error == DropboxServerException._401_UNAUTHORIZED) {

			} else if (e.error == DropboxServerException._403_FORBIDDEN) {

			} else if (e.error == DropboxServerException._404_NOT_FOUND) {

			} else if (e.error == DropboxServerException._507_INSUFFICIENT_STORAGE) {

			} else {

			}

			errorMessage = e.body.userError;
			if (errorMessage == null) errorMessage = e.body.error;

		} catch (DropboxIOException e) {

			// Upload failure messages end with the local path, so a stopped sync names the file
			// that stopped it.
			errorCode = ERROR_CODE_UPLOAD_NETWORK_ERROR;
			errorMessage = ERROR_MSSG_UPLOAD_NETWORK_ERROR + fileLocal;

		} catch (DropboxParseException e) {

			errorCode = ERROR_CODE_UPLOAD_DROPBOX_ERROR;
			errorMessage = ERROR_MSSG_UPLOAD_DROPBOX_ERROR + fileLocal;

		} catch (DropboxException e) {

			errorCode = ERROR_CODE_UPLOAD_UNKNOWN_ERROR;
			errorMessage = ERROR_MSSG_UPLOAD_UNKNOWN_ERROR + fileLocal;

		} catch (FileNotFoundException e) {

			errorCode = ERROR_CODE_UPLOAD_FILE_ERROR;
			errorMessage = ERROR_MSSG_UPLOAD_FILE_ERROR + fileLocal;
		}

		if (ShareApplication.debugMode) Log.e("DropBox", "putFile: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "putFile: Error Message: " + errorMessage);
	}

	/**
	 * Compares file names only, between one remote and one local directory, and treats names
	 * present on both sides as in sync whatever their contents. Local names come from regular
	 * files only and remote names from loadFileList, so subfolders on either side are ignored.
	 * Paths are joined by plain concatenation, so dirLocal and dirRemote must end with a
	 * separator. With upload true the local side wins; with upload false only the counts are
	 * computed.
	 */
	public synchronized void syncDir(String dirLocal, String dirRemote, boolean upload) {

		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: dirLocal: " + dirLocal);
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: dirRemote: " + dirRemote);
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		ArrayList<String> fileNamesOnline = new ArrayList<String>();
		ArrayList<String> fileNamesLocal = new ArrayList<String>();
		ArrayList<String> fileNamesForUpload = new ArrayList<String>();
		ArrayList<String> fileNamesForDownload = new ArrayList<String>();
		File[] files;
		int n, m;

		loadFileList(dirRemote);
		// Populate counts
		if (entries != null) {

			n = entries.size();
			for (int i = 0; i < n; i++) fileNamesOnline.add(entries.get(i).fileName());
		}

		// Now count local files
		File dirLocalFile = new File(dirLocal);
		if (dirLocalFile != null) {

			files = dirLocalFile.listFiles();
			if (files != null && files.length > 0) {

				n = files.length;
				for (int i = 0; i < n; i++) {

					if (files[i].isFile()) fileNamesLocal.add(files[i].getName());
				}
			}
		}

		// Example: remote {a, b} and local {b, c} give download list {a} and upload list {c}; with
		// upload true, c is uploaded, a is deleted online, and the message reads "Online dir
		// <dirRemote> AD:1,1".
		n = fileNamesOnline.size();
		m = fileNamesLocal.size();
		String fileName;
		// Compile Download List
		for (int i = 0; i < n; i++) {

			fileName = fileNamesOnline.get(i);
			// Each contains is a linear scan of a list, so the two passes cost about n times m
			// string comparisons.
			if (!fileNamesLocal.contains(fileName)) fileNamesForDownload.add(fileName);
		}
		// Compile Upload List
		for (int i = 0; i < m; i++) {

			fileName = fileNamesLocal.get(i);
			if (!fileNamesOnline.contains(fileName)) fileNamesForUpload.add(fileName);
		}

		uploadCount = fileNamesForUpload.size();
		downloadCount = fileNamesForDownload.size();
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Count: " + uploadCount + " / " + downloadCount);

		if (upload) {

			// Nothing to do on either side returns early with an "in sync" message and skips the
			// summary line below.
			if ((uploadCount == 0) && (downloadCount == 0)) {

				errorCode = SUCCESS;
				errorMessage = "Online dir " + dirRemote + " in sync";
				return;
			} else {

				// Upload start
				for (int i = 0; i < uploadCount; i++) {

					fileName = fileNamesForUpload.get(i);
					uploadFile(dirLocal + fileName, dirRemote + fileName);
					// uploadFile sets errorCode per file; the first failure prefixes
					// STOP_FILE_SYNC to that file's message and stops further uploads.
					if (errorCode != DropboxSync.SUCCESS) {

						errorMessage = STOP_FILE_SYNC + errorMessage;
						break;
					}
				}
				// Delete online files missing locally
				for (int i = 0; i < downloadCount && errorCode == DropboxSync.SUCCESS; i++) {

					// Deletions only start when every upload succeeded, because the loop condition
					// requires errorCode to still be SUCCESS.
					deleteFile(dirRemote + fileNamesForDownload.get(i));
					if (errorCode != DropboxSync.SUCCESS) {

						errorMessage = STOP_FILE_SYNC + errorMessage;
						break;
					}
				}
			}
		}

		// The summary replaces the message only on success; after a failure the per-file message
		// with the STOP_FILE_SYNC prefix is kept. With upload false a successful listing also
		// counts as SUCCESS here, since SUCCESS_FILE_LIST is 0.
		if (errorCode == SUCCESS) errorMessage = "Online dir " + dirRemote + " AD:" + uploadCount + "," + downloadCount;
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}

	/**
	 * Download-only pass over the same pair of directories: remote files whose names are not found
	 * locally are fetched one by one when upload is true, local-only names are left alone, and
	 * nothing is deleted on either side. Local names include subfolders as well as files, so a
	 * local folder named like a remote file also blocks that download.
	 */
	public synchronized void downloadDir(String dirLocal, String dirRemote, boolean upload) {

		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: dirLocal: " + dirLocal);
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: dirRemote: " + dirRemote);
		errorCode = ERROR_CODE_DO_NOTHING;
		errorMessage = ERROR_MSSG_UNKNOWN_EXCEPTION;

		ArrayList<String> fileNamesOnline = new ArrayList<String>();
		ArrayList<String> fileNamesLocal = new ArrayList<String>();
		ArrayList<String> fileNamesForUpload = new ArrayList<String>();
		int n;

		loadFileList(dirRemote);
		// Populate counts
		if (entries != null) {

			n = entries.size();
			for (int i = 0; i < n; i++) fileNamesOnline.add(entries.get(i).fileName());
		}

		// Now count local files
		File dirLocalFile = new File(dirLocal);
		if (dirLocalFile != null) {

			File[] files = dirLocalFile.listFiles();
			if (files != null) {

				for (File file : files) fileNamesLocal.add(file.getName());
			}
		}

		n = fileNamesOnline.size();
		String fileName;
		// Compile Download List
		for (int i = 0; i < n; i++) {

			fileName = fileNamesOnline.get(i);
			// fileNamesForUpload holds the names to download here, and pendingUploadCount is its
			// size.
			if (!fileNamesLocal.contains(fileName)) fileNamesForUpload.add(fileName);
		}

		pendingUploadCount = fileNamesForUpload.size();
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Count: " + pendingUploadCount);

		if (upload) {

			if ((pendingUploadCount == 0)) {

				errorCode = SUCCESS;
				errorMessage = "Online dir " + dirRemote + " in sync";
				return;
			} else {

				// Download start
				for (int i = 0; i < pendingUploadCount; i++) {

					fileName = fileNamesForUpload.get(i);
					// The first failed download stops the loop, with STOP_FILE_SYNC prefixed to
					// downloadFile's message.
					downloadFile(dirLocal + fileName, dirRemote + fileName);
					if (errorCode != DropboxSync.SUCCESS) {

						errorMessage = STOP_FILE_SYNC + errorMessage;
						break;
					}
				}
			}
		}

		// Example: remote {a, b} and local {b} download a and set the message to "Online dir
		// <dirRemote>. G:1".
		if (errorCode == SUCCESS) errorMessage = "Online dir " + dirRemote + ". G:" + pendingUploadCount;
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Error Code: " + errorCode);
		if (ShareApplication.debugMode) Log.e("DropBox", "syncDir: Error Message: " + errorMessage);
	}

	/**
	 * Passed as the file limit to every api.metadata call, capping how many entries one listing
	 * returns.
	 */
	public static final int DIRECTORY_FILE_LIMIT = 1000;
	/**
	 * findLatestBackup lists this folder; the trailing slash lets a file name be appended
	 * directly.
	 */
	public static final String BACKUP_REMOTE_DIRECTORY = "/backup/";

	// Error messages
	public static final String STOP_FILE_SYNC = "Stop file sync ";

	/**
	 * Starting message paired with ERROR_CODE_DO_NOTHING in most operations, before an outcome is
	 * known.
	 */
	public static final String ERROR_MSSG_UNKNOWN_EXCEPTION = "Unknown error";
	public static final String ERROR_MSSG_UNKNOWN_TRY_AGAIN = "Unknown error.  Try again.";
	// Prep / logoff
	public static final String ERROR_MSSG_EXCEPTION = "Java exception. ";
	public static final String ERROR_MSSG_NO_ERROR = "No error";
	public static final String ERROR_MSSG_AUTHENTICATION_PROCESSED = "Authetication processed";
	// Check folder
	public static final String ERROR_MSSG_NO_PROBLEM = "No problem";
	// Get file list
	public static final String SUCCESS_MSSG_FILE_LIST = "Online file list retrieved";

	public static final String ERROR_MSSG_NETWORK_ERROR = "Network error.  Try again.";
	public static final String ERROR_MSSG_DROPBOX_ERROR = "Dropbox error.  Try again.";
	public static final String ERROR_MSSG_UNLINKED_USER = "AuthSession wasn't properly authenticated or user unlinked";
	public static final String ERROR_MSSG_DOWNLOAD_CANCELED = "Download canceled";

	// Get latest backup
	public static final String ERROR_MSSG_EMPTY_DIRECTORY = "Null content received from Dropbox";
	// Download
	public static final String ERROR_MSSG_FILE_ERROR = "Couldn't create a local file to store the downloaded data";
	public static final String SUCCESS_MSSG_FILE_DOWNLOADED = "File downloaded";
	/**
	 * Set by loadFileList when the path names a file or the listing comes back without contents.
	 */
	public static final String ERROR_MSSG_IS_FILE = "File or empty directory";
	// Delete
	public static final String SUCCESS_MSSG_FILE_REMOVED = "File removed";
	// Create folder
	public static final String ERROR_MSSG_APP_AUTH_ERROR = "This app wasn't authenticated properly.";
	public static final String SUCCESS_MSSG_FOLDER_CREATED = "Folder created";
	// Create folder exceptions
	public static final String ERROR_MSSG_FOLDER_NETWORK_ERROR = "Network error. ";
	public static final String ERROR_MSSG_FOLDER_UNKNOWN_ERROR = "Unknown error. ";
	public static final String ERROR_MSSG_FOLDER_EXCEPTION = "Exception. ";
	// Upload
	public static final String ERROR_MSSG_UPLOAD_UNKNOWN_ERROR = "Unknown error. ";
	public static final String ERROR_MSSG_UPLOAD_DROPBOX_ERROR = "Dropbox error. ";
	public static final String ERROR_MSSG_UPLOAD_NETWORK_ERROR = "Network error. ";
	public static final String ERROR_MSSG_UPLOAD_FILE_ERROR = "FileNotFoundException. ";
	public static final String ERROR_MSSG_UPLOAD_CANCELED = "Upload canceled. ";
	public static final String ERROR_MSSG_UPLOAD_SIZE_ERROR = "This file is too big to upload. ";
	public static final String SUCCESS_MSSG_FILE_UPLOADED = "uploaded good!";

	// Prep / logoff
	public static final int ERROR_CODE_APP_AUTH_ERROR = 602;
	public static final int ERROR_CODE_DROPBOX_ERROR = 902;
	public static final int ERROR_CODE_NETWORK_ERROR = 901;
	public static final int ERROR_CODE_UNKNOWN_EXCEPTION = 903;

	public static final int ERROR_CODE_UNLINKED_USER = 905;
	public static final int ERROR_CODE_EXCEPTION = 499;
	/**
	 * Placeholder most operations write first; being positive, it also fails the errorCode <=
	 * SUCCESS test in findLatestBackup.
	 */
	public static final int ERROR_CODE_DO_NOTHING = 999;

	// Check folder
	public static final int ERROR_CODE_FOLDER_NETWORK_ERROR = 604;
	/**
	 * Same value as ERROR_CODE_UPLOAD_UNKNOWN_ERROR, and ERROR_CODE_FOLDER_NETWORK_ERROR likewise
	 * equals ERROR_CODE_UPLOAD_NETWORK_ERROR at 604, so only the message tells a folder failure
	 * from an upload failure.
	 */
	public static final int ERROR_CODE_FOLDER_UNKNOWN_ERROR = 606;
	public static final int ERROR_CODE_FOLDER_EXCEPTION = 997;
	/**
	 * Every success path uses 0; syncDir and downloadDir compare against this exact value, while
	 * other checks treat any positive code as failure.
	 */
	public static final int SUCCESS = 0;

	// Get file list
	public static final int ERROR_CODE_DOWNLOAD_CANCELED = 904;
	/**
	 * Equal to SUCCESS, so a successful listing satisfies both the == SUCCESS and <= SUCCESS
	 * checks used elsewhere.
	 */
	public static final int SUCCESS_FILE_LIST = 0;

	/**
	 * Used by findLatestBackup when entries is null after the listing.
	 */
	public static final int ERROR_CODE_EMPTY_DIRECTORY = 213;

	// Download
	public static final int ERROR_CODE_UNKOWN_ERROR = 909;
	public static final int ERROR_CODE_FILE_ERROR = 908;
	public static final int ERROR_CODE_IS_FILE = 907;
	// Upload
	public static final int ERROR_CODE_UPLOAD_UNKNOWN_ERROR = 606;
	public static final int ERROR_CODE_UPLOAD_DROPBOX_ERROR = 605;
	public static final int ERROR_CODE_UPLOAD_NETWORK_ERROR = 604;
	public static final int ERROR_CODE_UPLOAD_FILE_ERROR = 607;
	public static final int ERROR_CODE_UPLOAD_CANCELED = 600;
	public static final int ERROR_CODE_UPLOAD_SIZE_ERROR = 601;

}
