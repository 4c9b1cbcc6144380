// Stand-in for the torletor Google Drive/Docs upload client: Google Drive cannot be reached from here, so every
// upload fails with a network error.
package com.torletor.share.mod.api.google;

import java.io.File;

public class GoogleApiBase {

	public static final int ERROR_NETWORK = 997;

	public int resultCode = 0;
	public String resultMessage = "";

	public GoogleApiBase(String accessToken) {
	}

	/** Uploads a file to Google Drive (converted to a Google document). */
	public void exportToFile(File file, String title, String source, String mimeType) {
		resultCode = ERROR_NETWORK;
		resultMessage = "Google Drive cannot be reached";
	}
}
