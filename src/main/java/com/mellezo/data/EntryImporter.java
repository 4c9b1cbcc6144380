/*
 * Copies parsed import records into the local store, one entry at a time. importEntries walks the
 * list and calls saveEntry for each record until the list ends or the public cancelled flag is
 * set. It counts only records that got a positive row id and reports the running count to the
 * import screen. saveEntry maps the record onto a new EntryData, resolves its category, location
 * and tags through LabelOperations, and inserts the entry. It then links each tag and, for an
 * icon-less record when MyApp.upgraded is set, stores a type derived from the labels.
 */
package com.mellezo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mellezo.ListImportFile2;
import com.britenex.mellezo.mod.xml.ItemRecord;
import com.britenex.share.utils.AppUtils;

import java.util.List;

public class EntryImporter {	
	private DBAdapter dataStore;
	private ItemRepository database;
	private Context context;

	public boolean cancelled = false;

	private SharedPreferences prefs;
	private int defaultGroupId;

	/**
	 * Builds its own ItemRepository over the same DBAdapter, so repository inserts and the direct
	 * tag links in saveEntry go to one store.
	 */
	public EntryImporter(Context context, DBAdapter dataStore) {
		this.dataStore = dataStore;
		this.context = context;
		database = new ItemRepository(this.context, this.dataStore);
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		defaultGroupId = prefs.getInt("default_groupid", 45);
	}

	public int importEntries(List<ItemRecord> xmlEntries) {
		int result = 0;

		int total = xmlEntries.size();
		// cancelled is checked before each record, so setting it stops the loop before the next
		// one; records already saved stay in the store.
		for(int position = 0; position < total && !cancelled; position ++) {
			// Progress goes through a cast, so the Context given to the constructor must be a
			// ListImportFile2; a record whose id is not above 0 is left out of the count and the
			// message.
			if(saveEntry(xmlEntries.get(position)) > 0) {
				result ++;

				((ListImportFile2)context).setMessage2("Importing data" + 
						"\n" + "Record imported: " + result);
			}
		}
		return result;
	}

	public long saveEntry(ItemRecord xmlEntry) {
		
		long id = -1;

		LabelOperations labelOps = new LabelOperations(context, dataStore);

		EntryData entry = new EntryData();
		String cat = xmlEntry.category;
		String loc = xmlEntry.location;
		
		entry.title = xmlEntry.title;
		entry.note = xmlEntry.note;
		entry.iconIndex = xmlEntry.iconIndex;

		boolean auto = true;

		// LabelOperations is called with 1 for the category text, 2 for the location and 0 for
		// each tag below, with auto true in every call.
		entry.groupId = labelOps.resolveLabelId(1, cat, auto);
		entry.parentId = labelOps.resolveLabelId(2, loc, auto);

		entry.createdMillis = xmlEntry.createdMillis;
		entry.price1 = xmlEntry.price1Value;
		entry.quantity = xmlEntry.quantityValue;
		
		entry.price2 = xmlEntry.price2Value;
		entry.minQuantity = xmlEntry.minQuantityValue;

		entry.productTitle = xmlEntry.productTitle;
		entry.productDesc = xmlEntry.productDesc;

		entry.customCode = xmlEntry.customBarcode;

		entry.asin = xmlEntry.asin;
		entry.upc = xmlEntry.upc;
		entry.isbn = xmlEntry.isbn;
		entry.ean = xmlEntry.ean;
		entry.model = xmlEntry.modelNo;

		entry.serial = xmlEntry.serialNo;
		entry.customFields[0] = xmlEntry.extraFields[0];
		entry.customFields[1] = xmlEntry.extraFields[1];
		entry.customFields[2] = xmlEntry.extraFields[2];
		entry.customFields[3] = xmlEntry.extraFields[3];
		entry.customFields[4] = xmlEntry.extraFields[4];
		entry.customFields[5] = xmlEntry.extraFields[5];
		entry.customFields[6] = xmlEntry.extraFields[6];

		id = database.insertEntry(entry);
		if(id > 0) {

			// After the loop tagId holds the id resolved for the last tag, or -1 when the record
			// has no tags, and that value feeds resolveDefaultGroup below.
			long tagId = -1;			
			int total = xmlEntry.tags.size();
			for(int position = 0; position < total; position ++) {
				String tag = xmlEntry.tags.get(position);
				// Each tag passes through AppUtils.sanitizeNumber before lookup, and only a
				// positive id is linked to the entry.
				tag = AppUtils.sanitizeNumber(tag);
				tagId = labelOps.resolveLabelId(0, tag, auto);
				if(tagId > 0) {
					dataStore.insertListItem(id, tagId);
				}
			}

			// entries imported without an icon get a marker derived from their labels
			if(xmlEntry.icon.equals("") && MyApp.upgraded) {
				int defaultGroupId2 =
					labelOps.resolveDefaultGroup(tagId, entry.groupId, entry.parentId);

				database.updateType(id, defaultGroupId2);
			}
		}

		return id;
	}
}
