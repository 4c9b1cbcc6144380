/*
 * Fetches the user's spreadsheet list, and a spreadsheet's worksheet list, from the Google
 * spreadsheets feed with a bearer token, parsing 2xx XML responses into the public lists with SAX
 * handlers. Each load call blocks on the network, resets the status fields, and ends by passing
 * the HTTP status or an exception to setStatus. Callers read errorCode and errorMessage
 * afterwards. A list is replaced only on a 2xx response and otherwise keeps its previous value,
 * which starts as null.
 */
package com.torletor.share.mod.api.google;

import android.util.Log;

import com.britenex.share.ShareApplication;
import com.britenex.share.mod.feed.Entry;
import com.britenex.share.mod.feed.FeedHandler;
import com.britenex.share.mod.feed.SheetHandler;
import com.britenex.share.mod.feed.WorksheetEntry;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class GoogleSheetsClient {
	public static String TAG = "ApiSpreadsheetV2";
	public List<Entry> spreadsheets;
	public List<WorksheetEntry> worksheets;
	public String accessToken = "";
	public int errorCode;
	public String errorMessage;

	public GoogleSheetsClient(String access_token) {
		super();
		accessToken = access_token;
	}

	// ---GETTERS---------------------------------------------------------------
	public void loadSpreadsheets() {
		errorCode = 0;
		errorMessage = "";
		try {
			HttpGet request = new HttpGet("https://spreadsheets.google.com/feeds/spreadsheets/private/full");
			request.addHeader("GData-Version", "3.0");
			request.addHeader("Authorization", "Bearer " + accessToken);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			InputStream in = response.getEntity().getContent();
			StatusLine status = response.getStatusLine();
			// This local errorCode hides the field; the field is set only through setStatus below.
			int errorCode = status.getStatusCode();
			String errorMsg = status.getReasonPhrase();

			if (errorCode >= 200 && errorCode < 300) {
				// parse result if response is Ok
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				FeedHandler feed = new FeedHandler();
				parser.parse(in, feed);
				spreadsheets = feed.getEntries();
			}
			setStatus(errorCode, errorMsg);

		} catch (Exception e) {
			// Any failure, including network and XML parsing errors, is recorded as 998 with the
			// exception's message.
			setStatus(998, e.getMessage());
			e.printStackTrace();
		}

		if (ShareApplication.debugMode)Log.e(TAG, "Result - getSpreadsheets: count: " + spreadsheets.size());
		if (ShareApplication.debugMode)Log.e(TAG, "Result - getSpreadsheets: "
				+ errorCode + "." + errorMessage);

	}

	public void loadWorksheets(String key) {
		errorCode = 0;
		errorMessage = "";
		try {
			// The key is substituted into the URL path verbatim, without encoding.
			HttpGet request = new HttpGet("https://spreadsheets.google.com/feeds/worksheets/{key}/private/full".replace("{key}", key));
			request.addHeader("GData-Version", "3.0");
			request.addHeader("Authorization", "Bearer " + accessToken);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			InputStream in = response.getEntity().getContent();
			StatusLine status = response.getStatusLine();
			int errorCode = status.getStatusCode();
			String errorMsg = status.getReasonPhrase();

			if (errorCode >= 200 && errorCode < 300) {
				// parse result if response is Ok
				SAXParserFactory factory = SAXParserFactory.newInstance();
				SAXParser parser = factory.newSAXParser();
				SheetHandler feed = new SheetHandler();
				parser.parse(in, feed);
				worksheets = feed.getEntries();
			}
			setStatus(errorCode, errorMsg);

		} catch (Exception e) {
			setStatus(998, e.getMessage());
			e.printStackTrace();
		}

		if (ShareApplication.debugMode)Log.e(TAG, "Result - getWorksheets: key: " + key);
		if (ShareApplication.debugMode)Log.e(TAG, "Result - getWorksheets: mAccessToken: " + (accessToken != null ? "[redacted]" : null));
		if (ShareApplication.debugMode)Log.e(TAG, "Result - getWorksheets: count: " + worksheets.size());
		if (ShareApplication.debugMode)Log.e(TAG, "Result - getWorksheets: "
				+ errorCode + "." + errorMessage);
	}

	/**
	 * Anything from 200 to 300 inclusive becomes errorCode 0. For the message, 401 and 403 get a
	 * hint to reset the Google link, -1 gets a server-not-responding prefix, and other codes keep
	 * the reason. E.g. setStatus(403, "Forbidden") leaves errorCode 403 and a message starting
	 * "Forbidden Found problem".
	 */
	public void setStatus(int code, String reason) {
		if (code >= 200 && code <= 300) {
			errorCode = 0;
		} else {
			errorCode = code;
		}

		errorMessage = "";
		if (errorCode == 401 || errorCode == 403) {
			errorMessage = reason + " Found problem in Google authentication. Please reset the Google link in \"Default email & Sign-in\" in settings and try again.";
		} else if (errorCode == -1) {
			errorMessage = "Server not responding. " + reason;
		} else {
			errorMessage = reason;
		}
	}

}
