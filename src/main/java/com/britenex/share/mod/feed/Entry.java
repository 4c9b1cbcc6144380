package com.britenex.share.mod.feed;

/**An entry of an Atom feed (Google spreadsheets feed).*/
public class Entry {
	
	/**The entry id: the feed URL of the entry ("-1" for none).*/
	public String url;
	/**
	 * Kept as the text from the feed; it is not parsed into a date here.
	 */
	public String updated;
	public String title;
	public String content;
	public String src;
	
	public Entry() {}
}
