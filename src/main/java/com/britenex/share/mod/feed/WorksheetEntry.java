package com.britenex.share.mod.feed;

/**A worksheet entry of a spreadsheet's worksheets feed.*/
public class WorksheetEntry extends Entry {
	
	/**
	 * Kept as the text from the feed; it is not parsed into a number.
	 */
	public String colCount;
	
	public WorksheetEntry() {}
}
