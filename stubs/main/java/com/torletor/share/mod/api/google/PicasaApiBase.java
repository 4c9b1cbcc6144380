// Stand-in for the torletor Picasa (Google Photos) upload client: the service cannot be reached from here, so
// preparing the album and uploading a photo fail with a network error.
package com.torletor.share.mod.api.google;

import java.io.File;

public class PicasaApiBase {

	public static final int ERROR_NETWORK = 997;

	public String appTitle = "";
	public String baseDir = "";
	public int errorCode = 0; // 700 = photo already exists
	public String errorMessage = "";

	public PicasaApiBase(String accessToken) {
	}

	/** Finds or creates the app album. */
	public void prepare() {
		errorCode = ERROR_NETWORK;
		errorMessage = "Picasa cannot be reached";
	}

	/** Uploads a photo; returns its URL (null on error). */
	public String uploadPhoto(File file) {
		errorCode = ERROR_NETWORK;
		errorMessage = "Picasa cannot be reached";
		return null;
	}
}
