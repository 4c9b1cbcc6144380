/*
 * Collects worksheet entries from SAX parse events into a list of WorksheetEntry objects.
 * startElement starts a new entry at each entry element and raises a flag for its id, updated,
 * title, content or colCount child. characters appends text to the field whose flag is up.
 * endElement lowers that flag and stores each finished entry. The current entry and the flags are
 * shared across callbacks, so one handler serves one parse, and getEntries is read after parsing
 * ends.
 */
package com.britenex.share.mod.feed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class SheetHandler extends DefaultHandler {
	
	public final static SimpleDateFormat dateTimeFormat =
			new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	public final static SimpleDateFormat dateFormat =
			new SimpleDateFormat("yyyy-MM-dd");
			
	private final List<WorksheetEntry> entries = new ArrayList<WorksheetEntry>();
	private boolean inEntry, inId, inUpdated, inTitle, inContent, inColCount;
	private WorksheetEntry entry;
	
	@Override
	public void startDocument() {}
	
	@Override
	public void startElement(String ns, String l, String qn, Attributes at) {
		if(l.equals("entry")) {
			inEntry = true;
			entry = new WorksheetEntry();
		}
		if(inEntry) {
			if(l.equals("id")) {
				inId = true;
			} else if(l.equals("updated")) {
				inUpdated = true;
			} else if(l.equals("title")) {
				inTitle = true;
			} else if(l.equals("content")) {
				inContent = true;
			} else if(l.equals("colCount")) {
				inColCount = true;
			}
		}
	}
	
	
	
	@Override
	public void endDocument() {}
	
	@Override
	public void endElement(String ns, String l, String qn) {
		// Clearing inEntry first means the entry end tag itself skips the child checks.
		if(l.equals("entry")) {
			inEntry = false;
			entries.add(entry);
		}
		if(inEntry) {
			if(l.equals("id")) {
				inId = false;
			} else if(l.equals("updated")) {
				inUpdated = false;
			} else if(l.equals("title")) {
				inTitle = false;
			} else if(l.equals("content")) {
				inContent = false;
			} else if(l.equals("colCount")) {
				inColCount = false;
			}
		}
	}
	
	@Override
	public void characters(char[]ca, int start, int length) {
		String value = "";
		if(ca!=null) {
			value = new String(ca, start, length);
		}
		// The first chunk fills a null field and later chunks are appended, since SAX may split
		// one element's text; colCount is kept as text, so "12" arriving as "1" then "2" ends as
		// "12".
		if(inId) {
			if(entry.url==null) {
				entry.url = value;
			} else {
				entry.url += value;
			}
		} else if(inUpdated) {
			if(entry.updated==null) {
				entry.updated = value;
			} else {
				entry.updated += value;
			}
		} else if(inTitle) {
			if(entry.title==null) {
				entry.title = value;
			} else {
				entry.title += value;
			}
		} else if(inContent) {
			if(entry.content==null) {
				entry.content = value;
			} else {
				entry.content += value;
			}
		} else if(inColCount) {
			if(entry.colCount==null) {
				entry.colCount = value;
			} else {
				entry.colCount += value;
			}
		}
	}
	
	public List<WorksheetEntry> getEntries() {
		return entries;
	}			
}
