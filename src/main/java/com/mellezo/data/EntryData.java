/*
 * Holds one entry's stored values plus display strings, and renders them as plain text, one CSV
 * line or an HTML block. Values come either from a database cursor row via load, after which
 * refreshIconAndDate derives the icon name and date text, or from an ItemRecord via
 * loadDraftAndFormat, which copies its ready-made texts and formats them at once. The display
 * fields (category, location, tag, custom1 to custom4, htmlNote, htmlFooter) are never read from
 * the cursor, so a caller must set them before formatAs if they should appear. formatAs also reads
 * the shared MyApp flags and custom-field names, so output depends on app-wide settings.
 */
package com.mellezo.data;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.britenex.mellezo.mod.xml.ItemRecord;
import com.britenex.share.mod.api.amazon.CodeValidator;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.CsvUtils;

import java.util.ArrayList;
import java.util.List;

public class EntryData {

	public long rowId;
	public String title;
	public String note;
	/**
	 * Replaced by a new empty list on every reset.
	 */
	public List<Long> ids;

	/**
	 * After reset these are -1; load overwrites them from cursor columns 4 and 5.
	 */
	public long groupId;
	public long parentId;
	public long createdMillis;
	public int iconIndex;
	public double price1;
	public int quantity;
	public double price2;
	public double minQuantity;
	public String productTitle;
	public String productDesc;
	public String customCode;
	public String asin;
	public String upc;
	public String isbn;
	public String ean;
	public String model;
	public String serial;
	/**
	 * Always seven slots; index j matches MyApp.optionChecked[j] and MyApp.optionNames[j] in
	 * formatAs, and both loaders write into it by index.
	 */
	public String[] customFields;
	public long flags;
	public int status;

	// Display values, not loaded from the cursor:
	public String tag, category, location, created, icon;
	public String custom1, custom2;
	public String custom3, custom4;
	public String htmlFooter;
	public String htmlNote;
	/**
	 * Reset to new empty lists; formatAs does not read them.
	 */
	public List<String> tagNames, categoryNames, locationNames;

	public EntryData() {
		reset();
	}

	/**
	 * reset must run first because it creates the customFields array that load writes into;
	 * without it load would index a null array.
	 */
	public EntryData(Cursor c) {
		reset();
		load(c);
	}

	/**
	 * Also stamps createdMillis with the current time, so a fresh entry is dated now until load or
	 * a caller replaces it.
	 */
	public void reset() {
		title = "";
		note = "";
		ids = new ArrayList<Long>();
		groupId = -1;
		parentId = -1;
		createdMillis = System.currentTimeMillis();
		iconIndex = 0;
		price1 = 0;
		quantity = 0;
		price2 = 0;
		minQuantity = 0;
		productTitle = "";
		productDesc = "";
		customCode = "";
		asin = "";
		upc = "";
		isbn = "";
		ean = "";
		model = "";
		serial = "";
		customFields = new String[] {"", "", "", "", "", "", ""};
		flags = 0;
		status = 0;

		tag = "";
		category = "";
		location = "";
		created = "";
		icon = "";
		custom1 = "";
		custom2 = "";
		custom3 = "";
		custom4 = "";
		htmlFooter = "";
		htmlNote = "";
		tagNames = new ArrayList<String>();
		categoryNames = new ArrayList<String>();
		locationNames = new ArrayList<String>();
	}

	/**
	 * Reads by fixed position, so the cursor must already sit on a row and its projection must
	 * follow this exact column order; columns 21 and 22 are skipped.
	 */
	public void load(Cursor c) {
		rowId = c.getLong(0);
		title = c.getString(1);
		note = c.getString(2);
		iconIndex = c.getInt(3);
		groupId = c.getLong(4);
		parentId = c.getLong(5);
		createdMillis = c.getLong(6);
		price1 = c.getDouble(7);
		price2 = c.getDouble(8);
		quantity = c.getInt(9);
		productTitle = c.getString(10);
		productDesc = c.getString(11);
		customCode = c.getString(12);
		asin = c.getString(13);
		upc = c.getString(14);
		isbn = c.getString(15);
		ean = c.getString(16);
		model = c.getString(17);
		serial = c.getString(18);
		status = c.getInt(19);
		flags = c.getLong(20);
		minQuantity = c.getDouble(23);
		customFields[0] = c.getString(24);
		customFields[1] = c.getString(25);
		customFields[2] = c.getString(26);
		customFields[3] = c.getString(27);
		customFields[4] = c.getString(28);
		customFields[5] = c.getString(29);
		customFields[6] = c.getString(30);

		// An empty title keeps the productTitle length checks in formatAs working.
		if (productTitle == null) {
			productTitle = "";
		}
	}

	/**
	 * Call after load, which leaves icon and created untouched; iconIndex must be a valid index
	 * into MarkerSelection.markerNames.
	 */
	public void refreshIconAndDate() {
		icon = MarkerSelection.markerNames[iconIndex];
		created = AppUtils.isoDateTimeFormat.format(createdMillis);
	}

	/**
	 * Resets first so nothing from a previous entry remains. The draft's price and quantity texts
	 * go into custom1 to custom4 while the numeric price and quantity fields stay 0, so plain text
	 * and HTML skip those lines and only CSV shows them.
	 */
	public String loadDraftAndFormat(int format, ItemRecord item) {
		reset();
		title = item.title;
		note = item.note;
		icon = item.icon;
		category = item.category;
		location = item.location;
		tag = item.tag;
		created = item.createdText;
		custom1 = item.price1Text;
		custom2 = item.quantityText;
		custom3 = item.price2Text;
		custom4 = item.minQuantityText;
		productTitle = item.productTitle;
		productDesc = item.productDesc;
		customCode = item.customBarcode;
		asin = item.asin;
		upc = item.upc;
		isbn = item.isbn;
		ean = item.ean;
		model = item.modelNo;
		serial = item.serialNo;
		// item.extraFields must hold at least seven entries.
		for (int j=0; j < 7; j++) {
			customFields[j] = item.extraFields[j];
		}
		return formatAs(format);
	}

	// 0 and 3: plain text, 1: CSV line, 4: HTML; anything else gives "".
	public String formatAs(int format) {
		StringBuilder sb = new StringBuilder();
		switch(format) {
			// Each line appears only for a non-empty text or non-zero number, and bare newlines
			// separate the groups. Example: only title "Box" set gives "Title: Box\n" followed by
			// four blank lines.
			case 0:
			case 3:
				if (title.length() > 0)
					sb.append("Title: " + title + "\n");
				if (note.length() > 0)
					sb.append("Note: " + note + "\n");
				if (MyApp.upgraded && icon.length() > 0)
					sb.append("Icon: " + icon + "\n");
				sb.append("\n");
				if (category.length() > 0)
					sb.append("Category: " + category + "\n");
				if (location.length() > 0)
					sb.append("Location: " + location + "\n");
				if (tag.length() > 0)
					sb.append("Tag: " + tag + "\n");
				if (created.length() > 0)
					sb.append("Created: " + created + "\n");
				// Numbers use Java's default double text, so a price1 of 3 prints as "Price1:
				// 3.0".
				if (price1 != 0)
					sb.append("Price1: " + price1 + "\n");
				if (quantity != 0)
					sb.append("Quantity: " + quantity + "\n");
				if (price2 != 0)
					sb.append("Price2: " + price2 + "\n");
				if (minQuantity != 0)
					sb.append("Min.Qty: " + minQuantity + "\n");
				sb.append("\n");
				if (productTitle.length() > 0)
					sb.append("Product title: " + productTitle + "\n");
				if (productDesc.length() > 0)
					sb.append("Product desc:\n" + productDesc + "\n");
				if (customCode.length() > 0)
					sb.append("Custom Code: " + customCode + "\n");
				sb.append("\n");
				if (asin.length() > 0)
					sb.append("ASIN: " + asin + "\n");
				if (upc.length() > 0)
					sb.append("UPC: " + upc + "\n");
				if (isbn.length() > 0)
					sb.append("ISBN: " + isbn + "\n");
				if (ean.length() > 0)
					sb.append("EAN: " + ean + "\n");
				if (model.length() > 0)
					sb.append("Model: " + model + "\n");
				if (serial.length() > 0)
					sb.append("Serial: " + serial + "\n");
				// A custom field is printed only when its option is checked and its value is
				// non-empty.
				for (int j=0; j < 7; j++) {
					if (MyApp.optionChecked[j] && customFields[j] != null && customFields[j].length() > 0)
						sb.append(MyApp.optionNames[j] + ": " + customFields[j] + "\n");
				}
				if (htmlNote.length() > 0) {
					sb.append("\n");
					sb.append(htmlNote + "\n");
				}
				sb.append("\n");
				break;

			// Unlike the text form, every column is written even when empty, so a line always has
			// 20 columns, one more when MyApp.upgraded is set, plus one per checked option. Price
			// and quantity come from the custom1 to custom4 texts, not the numeric fields.
			case 1:
				sb.append(CsvUtils.escapeField(title) + ",");
				sb.append(CsvUtils.escapeField(note) + ",");
				if (MyApp.upgraded)
					sb.append(CsvUtils.escapeField(icon) + ",");
				sb.append(CsvUtils.escapeField(category) + ",");
				sb.append(CsvUtils.escapeField(location) + ",");
				sb.append(CsvUtils.escapeField(tag) + ",");
				sb.append(CsvUtils.escapeField(created) + ",");
				sb.append(CsvUtils.escapeField(custom1) + ",");
				sb.append(CsvUtils.escapeField(custom2) + ",");
				sb.append(CsvUtils.escapeField(custom3) + ",");
				sb.append(CsvUtils.escapeField(custom4) + ",");
				sb.append(CsvUtils.escapeField(productTitle) + ",");
				sb.append(CsvUtils.escapeField(productDesc) + ",");
				sb.append(CsvUtils.escapeField(customCode) + ",");
				sb.append(CsvUtils.escapeField(asin) + ",");
				sb.append(CsvUtils.escapeField(upc) + ",");
				sb.append(CsvUtils.escapeField(isbn) + ",");
				sb.append(CsvUtils.escapeField(ean) + ",");
				sb.append(CsvUtils.escapeField(model) + ",");
				sb.append(CsvUtils.escapeField(serial) + ",");
				// No trailing comma here; each checked option column adds its own leading comma.
				sb.append(CsvUtils.escapeField(htmlNote));
				for (int j=0; j < 7; j++) {
					if (MyApp.optionChecked[j]) {
						sb.append("," + CsvUtils.escapeField(customFields[j]));
					}
				}
				sb.append("\n");
				if (MyApp.debugMode)
					Log.e("EntryData", "Entry: " + sb.toString());
				break;
			// Plain values pass through htmlText, but htmlNote and htmlFooter are inserted as raw
			// markup. An empty title is replaced in the title field itself, so the object keeps
			// "No title" afterwards.
			case 4:
				if (title.length() == 0)
					title = "No title";
				sb.append("<h3>" + htmlText(title) + "</h3>");
				sb.append("<p>");
				if (note.length() > 0)
					sb.append("Note: " + htmlText(note) + "<br>");
				if (MyApp.upgraded && icon.length() > 0)
					sb.append("Icon: " + htmlText(icon) + "<br>");
				sb.append("<br>");
				if (category.length() > 0)
					sb.append("Category: " + htmlText(category) + "<br>");
				if (location.length() > 0)
					sb.append("Location: " + htmlText(location) + "<br>");
				if (tag.length() > 0)
					sb.append("Tag: " + htmlText(tag) + "<br>");
				if (created.length() > 0)
					sb.append("Created: " + htmlText(created) + "<br>");
				if (price1 != 0)
					sb.append("Price1: " + price1 + "<br>");
				if (quantity != 0)
					sb.append("Quantity: " + quantity + "<br>");
				if (price2 != 0)
					sb.append("Price2: " + price2 + "<br>");
				if (minQuantity != 0)
					sb.append("Min.Qty: " + minQuantity + "<br>");
				sb.append("<br>");
				if (productTitle.length() > 0)
					sb.append("Product title: " + htmlText(productTitle) + "<br>");
				if (productDesc.length() > 0)
					sb.append("Product desc:<br>" + htmlText(productDesc) + "<br>");
				sb.append("<br>");
				if (customCode.length() > 0)
					sb.append("Custom Code: " + htmlText(customCode) + "<br>");
				// ASIN and ISBN link to a product page, UPC and EAN to a search page, both URLs
				// built by CodeValidator.
				if (asin.length() > 0)
					sb.append("ASIN: " + linkHtml(CodeValidator.amazonProductUrl(0, asin), asin) + "<br>");
				if (upc.length() > 0)
					sb.append("UPC: " + linkHtml(CodeValidator.amazonSearchUrl(0, upc), upc) + "<br>");
				if (isbn.length() > 0)
					sb.append("ISBN: " + linkHtml(CodeValidator.amazonProductUrl(0, isbn), isbn) + "<br>");
				if (ean.length() > 0)
					sb.append("EAN: " + linkHtml(CodeValidator.amazonSearchUrl(0, ean), ean) + "<br>");
				if (model.length() > 0)
					sb.append("Model: " + htmlText(model) + "<br>");
				if (serial.length() > 0)
					sb.append("Serial: " + htmlText(serial) + "<br>");
				for (int j=0; j < 7; j++) {
					if (MyApp.optionChecked[j] && customFields[j] != null && customFields[j].length() > 0)
						sb.append(htmlText(MyApp.optionNames[j]) + ": " + htmlText(customFields[j]) + "<br>");
				}
				if (htmlNote.length() > 0) {
					sb.append("<br>");
					sb.append(htmlNote + "<br>");
				}
				sb.append("</p>");
				sb.append("<br>");
				if (htmlFooter.length() > 0) {
					sb.append(htmlFooter);
				}
				sb.append("<br>");
				sb.append("<br>");
				// htmlEncode leaves newlines alone, so a multi-line productDesc or note also gets
				// its line breaks turned into br tags here.
				return sb.toString().replaceAll("\n", "<br>");
		}
		// Formats other than 0, 1, 3 and 4 fall through with an empty builder and return "".
		return sb.toString();
	}

	/**
	 * Both the URL and the link text are escaped; target _blank asks the browser to open a new
	 * window or tab.
	 */
	public String linkHtml(String url, String linktext) {
		return "<a href=\"" + htmlText(url) + "\" target=\"_blank\">" + htmlText(linktext) + "</a>";
	}

	/**
	 * Null becomes empty; otherwise characters such as <, >, & and quotes become HTML entities.
	 */
	private static String htmlText(String s) {
		return s == null ? "" : TextUtils.htmlEncode(s);
	}

}
