/*
 * Downloads the rows of one Google Sheets worksheet through its list feed, parses them into
 * ItemRecords and writes them as CSV text to a temp file. fetchLists sends a GET request that
 * carries the inherited access token. It replaces items and records the outcome in the inherited
 * errorCode and errorMessage through setStatus. exportSheet calls fetchLists first and goes on
 * only when errorCode is 0 afterwards. The static parseListFeed does the SAX parsing for
 * fetchLists.
 */
package com.britenex.mellezo.mod.xml;

import android.util.Log;

import com.mellezo.data.EntryData;
import com.mellezo.data.MyApp;
import com.britenex.share.ShareApplication;
import com.torletor.share.mod.api.google.GoogleSheetsClient;
import com.britenex.share.utils.FileUtils;
import com.britenex.share.utils.HttpRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class SpreadsheetImport
    extends GoogleSheetsClient
{
	/**
	 * A fixed path under MyApp.baseDir, built once when the class loads, so it reflects baseDir at
	 * that moment.
	 */
	public static final String tempFilePath = MyApp.baseDir + File.separator + "GDocsImport.tmp";
    public List<ItemRecord> items;

    
	//------------------------------------------------------------------
	public SpreadsheetImport(String appName)
	{
		super(appName);
		
		spreadsheets = new ArrayList<>();
		worksheets = new ArrayList<>();
	    items = new ArrayList<ItemRecord>();
	}

	
	
	//------------------------------------------------------------------
	public void fetchLists(String spreadsheetKey, String worksheetId) 
	{
		// A starting value only: both the success path and the catch path overwrite it through
		// setStatus.
		errorCode = 999;
		errorMessage = "";
		
		// Cleared before the request, so a failed fetch leaves an empty list, not the previous
		// results.
		items = new ArrayList<ItemRecord>();

		
		// Key and worksheet id are put into the URL as given, with no encoding.
		final String LIST_FEED_URL = "https://spreadsheets.google.com/feeds/list/{key}/{worksheetId}/private/full"
			.replace("{key}", spreadsheetKey)
			.replace("{worksheetId}", worksheetId);
	

		String[][] headers =  new String[][]{ new String[]{ "Authorization", "Bearer " + accessToken } };
		
		try {
			HttpRequest http = new HttpRequest();
		      
			http.setUrl( LIST_FEED_URL );
			http.setHeaders( headers );
            http.execute();

            int responseCode = http.statusCode;
			String responseMsg = http.statusMessage;
			

			// The body is parsed only for 2xx codes; on other codes items stays empty, but the
			// code and message are still recorded below.
			InputStream inStream = http.entity.getContent();		      

			if( responseCode >= 200 && responseCode < 300 ) //success codes
			{
			    List<ItemRecord> entries = parseListFeed(inStream);
			    
			    //combine final list
			    items = entries;
			}
			
			setStatus(responseCode, responseMsg);
		    
		} catch (Exception ex) {
			// 998 marks any exception, from the network, from parsing or from a missing entity;
			// the message may be null.
			setStatus(998, ex.getMessage() );
			ex.printStackTrace();
		}

		if( ShareApplication.debugMode )
			Log.e("MyApiSpreadsheet", "Result - getLists: count. " + items.size());
		if( ShareApplication.debugMode )
			Log.e("MyApiSpreadsheet", "Result - getLists: "+ errorCode +"."+ errorMessage);
		
	}//end fetchLists()

	
	
	
	//------------------------------------------------------------------
	/** Item rows (EntryXmlHandler) of a list feed; gsx: columns are matched by local name */
	public static List<ItemRecord> parseListFeed(InputStream inStream) throws Exception
	{
				//parse obtained xml entries (item data)
			    SAXParserFactory factory = SAXParserFactory.newInstance();
			    factory.setNamespaceAware(true);	//EntryXmlHandler reads local names (gsx:itemtitle -> itemtitle)
			    //no external entities
			    try {
			    	// If the parser does not support one of these features, the error is printed
			    	// and parsing goes ahead with the parser's defaults.
			    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			    } catch (Exception featureEx) {
			    	featureEx.printStackTrace();
			    }
			    SAXParser parser = factory.newSAXParser();
			    
			    EntryXmlHandler handler = new EntryXmlHandler();
			    parser.parse(inStream, handler);
	
			    // Entries come back in the order the handler collected them while the stream was
			    // read to its end.
			    return handler.getEntries();
	}



	//------------------------------------------------------------------
	public void exportSheet(String spreadsheetName, String sheetName)
	{
		fetchLists(spreadsheetName, sheetName);
		// A nonzero status left by fetchLists ends the export with that status unchanged.
		if( errorCode != 0 ) //fetch failed, keep its status
			return;
		
	    if( MyApp.debugMode )
			Log.e("MyApiSpreadsheet", "list count: " + items.size());

	    //build file string content
 	    StringBuilder sb = new StringBuilder();

    
	    // The CSV text is one header line followed by one formatted line per fetched record.
	    sb.append( CsvImporter.buildHeader() ); //add header
	    
	    //add data rows
	    for(int i=0, size = items.size(); i< size; i++) 
	    {
	    	ItemRecord record = items.get(i);
	    	EntryData entry = new EntryData();
	    	// Each record gets a fresh EntryData, and the text it returns is appended as it is.
	    	sb.append( entry.loadDraftAndFormat(1, record) );
	    }

	    
    	//write to temp file
	    String result = FileUtils.writeTextFile(new File( tempFilePath ), sb.toString(), false, false);
	    // writeTextFile signals failure with text starting with Failed!; that text becomes the
	    // message, with status -2.
	    if( result.substring(0, 7).equals("Failed!") )
	    {
	    	setStatus(-2, result);
	    	return;
	    }
    
	    // 0 marks a completed export; only then does the temp file hold the new content.
	    setStatus(0, "");
	    
	}//end exportSheet
	
	
	
	
}//end class SpreadsheetImport
