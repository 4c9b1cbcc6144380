// Stand-in for the Dropbox Core API v1 Android SDK (com.dropbox.client2, dropbox-android-sdk 1.x): Dropbox cannot be
// reached from here, so the session is never linked and every API call throws DropboxUnlinkedException.
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Keeps the session but never asks it: each request throws DropboxUnlinkedException without
 * touching the network, as the SDK does when the session is not linked.
 */
public class DropboxAPI<SESS_T extends Session> {

	private final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public Account accountInfo() throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public void getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public void delete(String path) throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public Entry createFolder(String path) throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public Entry putFile(String path, InputStream is, long length, String parentRev, ProgressListener listener)
			throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	public Entry putFileOverwrite(String path, InputStream is, long length, ProgressListener listener)
			throws DropboxException {
		throw new DropboxUnlinkedException();
	}

	/** Account information. */
	public static class Account {
		public String displayName;
	}

	/** Metadata of a file or folder. */
	public static class Entry {
		public String path;
		public boolean isDir;
		public boolean isDeleted;
		public String modified;
		public List<Entry> contents;

		public String fileName() {
			if (path == null) return "";
			int i = path.lastIndexOf('/');
			return i < 0 ? path : path.substring(i + 1);
		}
	}
}
