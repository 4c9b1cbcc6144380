/*
 * Starts the app's screens and its export service, and builds help and share intents, from a
 * calling Activity, each method packing its arguments into Intent extras under string keys.
 * Several entry points funnel into shared builders: the view-entry variants into
 * startViewEntryAction, the label and search lists into startListEntry or startReportList, and the
 * single-entry export into startExportService. Extras are passed through without checks, so key
 * names and value types here have to stay in step with what each receiving screen reads.
 */
package com.mellezo.data;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.mellezo.EditEntry;
import com.mellezo.EditReminder;
import com.mellezo.EditTranx;
import com.mellezo.ListEntry;
import com.mellezo.ListImportFile2;
import com.mellezo.ListReport;
import com.mellezo.ListSearch;
import com.mellezo.ListTop;
import com.mellezo.ListTranx;
import com.mellezo.PrefBackupConfig10;
import com.mellezo.PrefShortcut;
import com.mellezo.ViewEntry;
import com.mellezo.ViewSearchV2;
import com.britenex.mellezo.mod.googleapi.UploaderBlogger;
import com.britenex.mellezo.mod.googleapi.UploaderGDocsServiceV2;
import com.britenex.mellezo.mod.productapi.ProdPickr;
import com.britenex.share.ShareApplication;
import com.britenex.share.mod.pref.PrefAccounts;
import com.britenex.share.mod.pref.PrefHelpV2;

public class Navigator {

	/**
	 * CLEAR_TOP closes every activity above an existing instance of the top list in the task
	 * instead of stacking another copy above the caller.
	 */
	public static void startListTop(Activity context) {
		Intent intent = new Intent(context, ListTop.class);

		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	public static void startListSearch(Activity context) {
		Intent intent = new Intent(context, ListSearch.class);
		context.startActivity(intent);
	}

	public static void startViewSearch(Activity context, long id) {
		Intent intent = new Intent(context, ViewSearchV2.class);
		intent.putExtra("mExtraSearchid", id);
		context.startActivity(intent);
	}

	public static void startNewEntry(Activity context, int quickCreate) {
		Intent intent = new Intent(context, ViewEntry.class);

		// -1L marks a new entry, as in startViewEntryAction, and is written as a long because
		// reading a long extra does not return an int one.
		intent.putExtra("mExtraId", -1L);
		intent.putExtra("mQuickCreate", quickCreate);

		intent.putExtra("mExtraMarker", -1);

		context.startActivity(intent);
	}

	public static void startViewEntry(Activity context, long id, int defaultAction) {
		// For an existing id only the id and defaultAction carry information; the -1 list and
		// creation arguments are cleared or ignored by startViewEntryAction.
		startViewEntryAction(context, null, -1, id, -1, -1, -1, -1, -1, defaultAction);
	}

	public static void startViewEntryFromNotes(Activity context, long[] idArray, int position, long id) {
		// Keeps the id list and position so the viewer receives the neighbouring ids, with
		// defaultAction fixed at 0.
		startViewEntryAction(context, idArray, position, id, -1, -1, -1, -1, -1, 0);
	}

	public static void startViewEntryDetailed(Activity context, long[] idArray, int position, long id, 
					int quickCreate, long tagId, long catId, long locId, int marker) {
		startViewEntryAction(context, idArray, position, id, 
					quickCreate, tagId, catId, locId, marker, 0);
	}

	public static void startViewEntryAction(Activity context, long[] idArray, int position, long id, 
					int quickCreate, long tagId, long catId, long locId, int marker, int defaultAction) {
		// a new entry takes no id list; an existing one takes no creation defaults
		if(id == -1) {
			idArray = null;
			position = -1;
		} else {
			quickCreate = -1;
			tagId = -1;
			catId = -1;
			locId = -1;
			marker = -1;
		}

		// Example: id 42 with idArray {40, 42}, position 1 and marker 7 sends the array and
		// position 1 but marker -1; with id -1 the array goes as null and position as -1 while the
		// creation extras pass through.
		Intent intent = new Intent();
		intent.setClass(context, ViewEntry.class);

		intent.putExtra("mExtraNoteIdArray", idArray);
		intent.putExtra("mExtraNotePosition", position);

		intent.putExtra("mExtraId", id);
		intent.putExtra("mQuickCreate", quickCreate);

		intent.putExtra("mExtraTagId", tagId);
		intent.putExtra("mExtraCatId", catId);
		intent.putExtra("mExtraLocId", locId);

		intent.putExtra("mExtraMarker", marker);
		intent.putExtra("mExtraDefaultAction", defaultAction);

		context.startActivity(intent);		
	}

	public static void startEditEntryForResult(Activity context, int request, long id, 
						int quickCreate, long tagId, long catId, long locId, int marker) {	
		// Clears the creation defaults for an existing id as startViewEntryAction does, but sends
		// no id list; the result returns to the caller's onActivityResult under request.
		if(id != -1) {
			quickCreate = -1;
			tagId = -1;
			catId = -1;
			locId = -1;
			marker = -1;
		}

		Intent intent = new Intent();
		intent.setClass(context, EditEntry.class);
		intent.putExtra("mExtraId", id);
		intent.putExtra("mQuickCreate", quickCreate);

		intent.putExtra("mExtraTagId", tagId);
		intent.putExtra("mExtraCatId", catId);
		intent.putExtra("mExtraLocId", locId);

		intent.putExtra("mExtraMarker", marker);
		context.startActivityForResult(intent, request);		
	}

	public static void startEditEntry(Activity context, long id, int quickCreate, long tagId, 
						long catId, long locId, int marker) {
		// Same extras as startEditEntryForResult, started without waiting for a result.
		if(id != -1) {
			quickCreate = -1;
			tagId = -1;
			catId = -1;
			locId = -1;
			marker = -1;
		}

		Intent intent = new Intent();
		intent.setClass(context, EditEntry.class);
		intent.putExtra("mExtraId", id);
		intent.putExtra("mQuickCreate", quickCreate);

		intent.putExtra("mExtraTagId", tagId);
		intent.putExtra("mExtraCatId", catId);
		intent.putExtra("mExtraLocId", locId);

		intent.putExtra("mExtraMarker", marker);
		context.startActivity(intent);
	}

	public static void startEditTranx(Activity context, long trid) {
		Intent intent = new Intent(context, EditTranx.class);
		intent.putExtra("mExtraTrnxId", trid);
		// EditTranx receives 12 here, 10 from startDuplicateTranx and the scanner option, and 11
		// from startTranxVariant under mExtraDuplicate.
		intent.putExtra("mExtraDuplicate", 12);
		context.startActivity(intent);		
	}

	public static void startNewTranx(Activity context, long id, long oldTrid) {
		startTranxWithOptions(context, id, oldTrid, false, false);
	}

	public static void startTranxWithOptions(Activity context, long id, long oldTrid, 
						boolean fromScanner, boolean runScanner) {
		// The transaction id is always -1L here, and oldTrid travels under the mExtraLocId key
		// rather than a transaction key.
		Intent intent = new Intent(context, EditTranx.class);
		intent.putExtra("mExtraTrnxId", -1L);
		intent.putExtra("mExtraId", id);
		intent.putExtra("mExtraLocId", oldTrid);
		// Each option adds its extra only when true, so a false option leaves the key absent and
		// the receiver falls back to its own default.
		if(fromScanner) {
			intent.putExtra("mExtraDuplicate", 10);
		}
		if(runScanner) {
			intent.putExtra("mExtraRunScanner", 10);
		}
		context.startActivity(intent);		
	}

	public static void startDuplicateTranx(Activity context, long trid) {
		Intent intent = new Intent(context, EditTranx.class);
		intent.putExtra("mExtraTrnxId", trid);
		intent.putExtra("mExtraDuplicate", 10);
		context.startActivity(intent);		
	}

	public static void startTranxVariant(Activity context, long trid) {
		Intent intent = new Intent(context, EditTranx.class);
		intent.putExtra("mExtraTrnxId", trid);
		intent.putExtra("mExtraDuplicate", 11);
		context.startActivity(intent);		
	}

	public static void startProductPicker(Activity context, int request, String asin, String isbn, String upc, String ean) {	
		Intent intent = new Intent();
		intent.setClass(context, ProdPickr.class);
		// Here mExtraRunScanner is a boolean false, while startTranxWithOptions puts the int 10
		// under the same key for EditTranx.
		intent.putExtra("mExtraRunScanner", false);
		intent.putExtra("mExtraAsin", asin);
		intent.putExtra("mExtraIsbn", isbn);
		intent.putExtra("mExtraUpc", upc);
		intent.putExtra("mExtraEan", ean);
		context.startActivityForResult(intent, request);
	}

	public static void startListEntryByLabel(Activity context, int type, long labelId) {
		// Null selection, arguments and description leave the request type and label id as the
		// only inputs for the list.
		startListEntry(context, type, labelId, null, null, null);
	}

	public static void startListEntryWithParams(Activity context, int type, EntrySearch s) {
		// Unpacks an EntrySearch, which must not be null, into the same extras, using its rowId as
		// the label id.
		startListEntry(context, type, s.rowId, s.selection, s.selectionArgs, s.description);
	}

	public static void startListEntry(Activity context, int type, long labelId, 
						String selection, String[] selectionArgs, String description) {
		if(MyApp.debugMode) {
			Log.e("Item1", "startListEntry1: " + selection + "\n" + selectionArgs + "\n" + description);
		}

		Intent intent = new Intent(context, ListEntry.class);
		intent.putExtra("mExtraRequestType", type);
		intent.putExtra("mExtraLabelId", labelId);
		intent.putExtra("mExtraSearchSelStr", selection);
		intent.putExtra("mExtraSearchSelArgs", selectionArgs);
		intent.putExtra("mExtraSearchSelDesc", description);
		context.startActivity(intent);
	}

	public static void startListTranx(Activity context, long id) {
		if(MyApp.debugMode) {
			Log.e("Item1", "startListTrnx: " + id);
		}

		Intent intent = new Intent(context, ListTranx.class);
		intent.putExtra("mExtraId", id);
		context.startActivity(intent);
	}

	public static void startReportWithParams(Activity context, int type, EntrySearch s) {
		// Report counterpart of startListEntryWithParams, sending the same five extras to
		// ListReport.
		startReportList(context, type, s.rowId, s.selection, s.selectionArgs, s.description);
	}

	public static void startReportList(Activity context, int type, long labelId, 
						String selection, String[] selectionArgs, String description) {
		if(MyApp.debugMode) {
			Log.e("Item1", "startListEntry1: " + selection + "\n" + selectionArgs + "\n" + description);
		}

		Intent intent = new Intent(context, ListReport.class);
		intent.putExtra("mExtraRequestType", type);
		intent.putExtra("mExtraLabelId", labelId);
		intent.putExtra("mExtraSearchSelStr", selection);
		intent.putExtra("mExtraSearchSelArgs", selectionArgs);
		intent.putExtra("mExtraSearchSelDesc", description);
		context.startActivity(intent);
	}

	public static void startAccounts(Activity context) {
		Intent intent = new Intent(context, PrefAccounts.class);
		// Fixed switches for the accounts screen: mExtraGlOa and mExtraDbOn are true, the other
		// four are false.
		intent.putExtra("mExtraGlOa", true);

		intent.putExtra("mExtraDbOn", true);
		intent.putExtra("mExtraQzOn", false);

		intent.putExtra("mExtraFbOn", false);
		intent.putExtra("mExtraTwOn", false);

		intent.putExtra("mExtraCrOn", false);
		context.startActivity(intent);
	}

	public static void startUploaderBlogger(Activity context, long id, String label, 
						String title, String body, String[] blobkeys) {
		if(ShareApplication.debugMode) {
			Log.e("Item1", "startUploaderGDocs:" + 
					"\n" + "entryId: " + id + 
					"\n" + "label: " + label + 
					"\n" + "title: " + title + "\n");
		}

		Intent intent = new Intent(context, UploaderBlogger.class);
		intent.putExtra("mExtraId", id);
		intent.putExtra("mExtraBloggerLabel", label);
		intent.putExtra("mExtraBloggerTitle", title);
		intent.putExtra("mExtraBloggerBody", body);
		intent.putExtra("mExtraBloggerImage", blobkeys);
		context.startActivity(intent);
	}

	public static void startEditReminder(Activity context, long id, int request) {
		Intent intent = new Intent(context, EditReminder.class);
		// The reminder id goes under mExtraSearchid, the same key startViewSearch uses, and the
		// result returns under request.
		intent.putExtra("mExtraSearchid", id);
		context.startActivityForResult(intent, request);
	}

	public static void startHelp(Activity context, int helpId) {
		Intent intent = new Intent(context, PrefHelpV2.class);

		// Keep these extras in step with createHelpIntent, which builds the same intent without
		// starting it.
		intent.putExtra("mExtraHelpMsgType", helpId);

		intent.putExtra("mExtraHelpAppMode", 2);
		intent.putExtra("mExtraHelpAppPckg", "com.britenex.mellezo");
		intent.putExtra("mExtraHelpAppId", "barcodeexp");

		intent.putExtra("mExtraHelpLanguage", MyApp.language);
		context.startActivity(intent);
	}

	public static void startShortcut(Activity context) {
		Intent intent = new Intent(context, PrefShortcut.class);
		context.startActivity(intent);
	}

	public static void startImportFile(Activity context, String path, long param1, 
						String param1s, String param2s) {
		Intent intent = new Intent(context, ListImportFile2.class);
		intent.putExtra("mSelectedAbsolutePath", path);
		// Optional parameters are added only when set, param1 above 0 and strings not null, so an
		// unset one arrives as a missing key.
		if(param1 > 0) {
			intent.putExtra("mExtraImportParamL1", param1);
		}
		if(param1s != null) {
			intent.putExtra("mExtraImportParamS1", param1s);
		}
		if(param2s != null) {
			intent.putExtra("mExtraImportParamS2", param2s);
		}
		context.startActivity(intent);
	}

	public static void startBackupConfig(Activity context, boolean includePhoto) {
		Intent intent = new Intent(context, PrefBackupConfig10.class);
		intent.putExtra("mExtraIncludePhoto", includePhoto);
		context.startActivity(intent);
	}

	public static void startExportService(Activity context, int exportFormat, 
						int request, long labelId, String selection, 
						String[] selectionArgs, String description) {
		Intent intent = new Intent(context, UploaderGDocsServiceV2.class);
		// Starts a service, not an activity, and the toast appears as soon as the start request is
		// sent, not when the export finishes.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION);	

		intent.putExtra("mExtraExportFormat", exportFormat);
		intent.putExtra("mExtraRequestType", request);
		intent.putExtra("mExtraLabelId", labelId);
		intent.putExtra("mExtraSearchSelStr", selection);
		intent.putExtra("mExtraSearchSelArgs", selectionArgs);
		intent.putExtra("mExtraSearchSelDesc", description);

		context.startService(intent);
		Toast.makeText(context, "Background job started", Toast.LENGTH_SHORT).show();
	}	

	public static void startExportById(Activity context, long id, String description) {
		// Exports one entry by selection, e.g. id 42 gives "_id=42", with no selection arguments,
		// labelId -1, format 4 and request type 3.
		startExportService(context, 4, 
					   3, -1, 
					   "_id=" + id, null, description);
	}

	/**
	 * Builds the same extras as startHelp but returns the intent unstarted, so the caller decides
	 * how to launch it.
	 */
	public static Intent createHelpIntent(Activity context, int helpId) {
		Intent intent = new Intent();
		intent.setClass(context, PrefHelpV2.class);
		intent.putExtra("mExtraHelpMsgType", helpId);

		intent.putExtra("mExtraHelpAppMode", 2);
		intent.putExtra("mExtraHelpAppPckg", "com.britenex.mellezo");
		intent.putExtra("mExtraHelpAppId", "barcodeexp");

		intent.putExtra("mExtraHelpLanguage", MyApp.language);
		return intent;
	}

	public static Intent createShareIntent() {
		// Returns a plain-text ACTION_SEND intent with a fixed subject and a fixed link as its
		// text; the caller still has to start it.
		Intent i = new Intent(Intent.ACTION_SEND);
		        
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_SUBJECT, "Try Barcode Express");

		String the_url = "https://play.google.com/store/apps/details?id=com.britenex.mellezo";		
		String sharedText = the_url;
		i.putExtra(Intent.EXTRA_TEXT, sharedText);

		return i;		
	}
}
