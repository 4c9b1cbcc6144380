package com.britenex.mellezo.mod.xml;

import android.content.Context;
import android.util.Log;

import com.mellezo.ListImportFile2;
import com.mellezo.R;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.MyApp;
import com.britenex.share.mod.csv.CsvReader;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.CsvUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads an item CSV into ItemRecord objects and builds the matching headers for export. Header
 * titles are matched against ITEM_COLUMNS and then MyApp.optionNames, so a file written with
 * buildHeader() loads back.
 */
public class CsvImporter
{
	private Context context;	
	
	/**
	 * Each title's position here is its case number in the loadFile switch (0 to 20). Reordering
	 * or inserting a title shifts every field assignment. itemAttachment is matched but never
	 * stored.
	 */
	public static final String[] ITEM_COLUMNS = new String[]{ 
		"itemTitle",
		"itemNote",
		"itemIcon",
		"itemCategory",
		"itemLocation",
		"itemTag",
		"itemDateTime",
		"itemPrice1",
		"itemQty",
		"itemPrice2",
		"itemQtyMin",
		"itemTitle1",
		"itemDesc",
		"itemCustomBarcode",
		"itemASIN",
		"itemUPC",
		"itemISBN",
		"itemEAN",
		"itemModel",
		"itemSerial",
		"itemAttachment" //attachment not yet supported
    };

	
	/**
	 * buildTrnxHeader reads positions 0 to 5 by index, so this order fixes the column order of the
	 * transaction header.
	 */
	public static final String[] TRNX_COLUMNS = new String[]{ 
		"trnxId",
		"trnxItemId",
		"trnxItemTitle",
		"trnxNote",
		"trnxQuantity",
		"trnxCreated" 
    };
	
	
	
	public int errorCode;
	public String errorMessage;
	
	/**
	 * For each entry of columnTitles, this holds the CSV column index of that title, or -1 when
	 * the header lacks it. It is rebuilt on every loadFile.
	 */
	public int[] columnIndexes;

	public List<ItemRecord> records;
	
	public int loadedCount = 0;
	public int skippedCount = 0;
	
	
	public CsvImporter(Context context)
	{
		this.context = context;

		records = new ArrayList<ItemRecord>();
	}
	

	
	//------------------------------------------------------------------
	public void loadFile(File fpath)
	{
	
		// Known titles are listed in switch order: the 21 item columns at 0 to 20, then the option
		// names from 21 on, which land in extraFields[0] to [6].
		List<String> columnTitles = new ArrayList<String>();
		Collections.addAll(columnTitles, ITEM_COLUMNS);
		Collections.addAll(columnTitles, MyApp.optionNames);

		int columnCount = columnTitles.size();
		
		
		MarkerSelection markerSelection = new MarkerSelection(context);
		
		ItemRecord record;
		
		int rowIndex = 0;
		
		// Records from a previous load are discarded before reading starts.
		records.clear();
		columnIndexes = new int[columnCount];
		
		String[] rowString;
		String [] tagStrings;
            
		
		try
		{
			// A read or parse failure, or a context that is not a ListImportFile2, ends in the
			// catch below with error -202. Records added before the failure stay in the list.
			BufferedReader reader = new BufferedReader(new FileReader(fpath));
			CsvReader rowReader = new CsvReader(reader);
			
			while ((rowString = rowReader.readNext()) != null)
	        {
	            //first row for the column titles --> init the field indexes mapping
	            if( rowIndex == 0 )
	            {
	            	// Header titles are matched ignoring case but not surrounding spaces. The
	            	// first CSV column with a given title wins, and an empty title never matches.
	            	int columnCount2 = rowString.length;
	            	int matchesFound = 0;
	            	
	            	for(int i=0; i<columnCount; i++) //go thru the fixed column names which we want to capture
	            	{
	            		String refText = columnTitles.get(i).toLowerCase();
	            		columnIndexes[i] = -1; //default -1 (meaning not found)
	            		
	            		if( refText.length() > 0 )
	            		{
		            		for(int j=0; j<columnCount2; j++)
		            		{
		            			String curText = rowString[j].toLowerCase();
		        				
		            			if( curText.length() > 0 && curText.equals(refText) )
		            			{
		            				columnIndexes[i] = j;
		            				matchesFound ++;
		            				break;
		            			}
		            			
		            		}//end for(j)
	            		}//end if(length>0)

	            	}//end for(i)
	            	
	            	// Without a single recognised title no row can be mapped, so loading stops
	            	// with no records.
	            	if( matchesFound == 0 )
	            	{
	            		errorCode = -201;
	            		errorMessage = "Error 201: Not valid file\nNo column title declared.";
	            		break;
	            	}
	            	
	            	
	            	//for debugging/tracing
	            	if( MyApp.debugMode )
	                    Log.e("CsvFile", "Processing idx:" + 
	            			columnIndexes[20] +", "+
	                		columnIndexes[21] +", "+
	                		columnIndexes[22] +", "+
	                		columnIndexes[23] +", "+
	                		columnIndexes[24] );
            	}//end if(rowIndex==0)
	            
        	
	            //for the next rows...
	            else
	            {
					// Each row starts from a fresh record, so values never carry over from the
					// previous row.
					record = new ItemRecord(); //reset
	            	int fieldHits = 0;
					
					for(int i=0; i<columnCount; i++) //go thru all known columns
					{
						int columnIdx = columnIndexes[i];

						
						//traverse possible fields
						if( columnIdx>=0 && columnIdx<rowString.length && rowString[columnIdx]!=null )
						{
							String fieldStr = rowString[columnIdx].trim();
							
	
							if( fieldStr.length() > 0 )
							{ 
								switch( i )
								{
									case  0:  record.title = fieldStr;         fieldHits ++;  break;
									case  1:  record.note = fieldStr;          fieldHits ++;  break;
									case  2:  record.icon = fieldStr;          fieldHits ++;  break;
									case  3:  record.category = fieldStr;      fieldHits ++;  break;
									case  4:  record.location = fieldStr;      fieldHits ++;  break;
									case  5:  record.tag = fieldStr;           fieldHits ++;  break;
									case  6:  record.createdText = fieldStr;   fieldHits ++;  break;
									case  7:  record.price1Text = fieldStr;    fieldHits ++;  break;
									case  8:  record.quantityText = fieldStr;  fieldHits ++;  break;
									case  9:  record.price2Text = fieldStr;    fieldHits ++;  break;
									case 10:  record.minQuantityText = fieldStr;   fieldHits ++;  break;
									case 11:  record.productTitle = fieldStr;  fieldHits ++;  break;
									case 12:  record.productDesc = fieldStr;   fieldHits ++;  break;
								    case 13:  record.customBarcode = fieldStr; fieldHits ++;  break;
								    case 14:  record.asin = fieldStr;          fieldHits ++;  break;
								    case 15:  record.upc = fieldStr;           fieldHits ++;  break;
								    case 16:  record.isbn = fieldStr;          fieldHits ++;  break;
								    case 17:  record.ean = fieldStr;           fieldHits ++;  break;
								    case 18:  record.modelNo = fieldStr;       fieldHits ++;  break;
								    case 19:  record.serialNo = fieldStr;      fieldHits ++;  break;
								    case 20:  break;  //attachment (not used)
								    case 21:  record.extraFields[0] = fieldStr;  fieldHits ++;  break;
									case 22:  record.extraFields[1] = fieldStr;  fieldHits ++;  break;
									case 23:  record.extraFields[2] = fieldStr;  fieldHits ++;  break;
									case 24:  record.extraFields[3] = fieldStr;  fieldHits ++;  break;
									case 25:  record.extraFields[4] = fieldStr;  fieldHits ++;  break;
									case 26:  record.extraFields[5] = fieldStr;  fieldHits ++;  break;
									case 27:  record.extraFields[6] = fieldStr;  fieldHits ++;  break;
								}//end switch			
								
							}//end if(length>0)

						}//end if(idx>=0)

					}//end for(i)

					
					//verify minimum fields
					if( fieldHits > 0 )
					{
					 	//fill up other fields if needed
				 		if( record.category.length() > 0 )
				 			record.category = record.category.replace(",", "").trim();
				 		else
				 			record.category = context.getString(R.string.prefimport_imported);
				 			 	
				 	
					 	// Category above has its commas removed, or becomes the localized
					 	// "imported" text when empty. Location is only trimmed.
					 	record.location = record.location.trim();
						
					 	//tags (comma delimited)
					 	if( record.tag.length() > 0 )
				 		{
				 			//split, then trim records
				 			tagStrings = record.tag.split(",");
				 			// Tags are split on commas and trimmed, and blanks are dropped: "red,
				 			// ,blue " gives [red, blue]. The raw tag text is kept as read.
				 			if( tagStrings != null && tagStrings.length > 0 )
				 			{
				 				for(String tag : tagStrings)
				 				{
				 					 if( tag != null && tag.trim().length() > 0 )
				 						 record.tags.add( tag.trim() );	
				 				}
				 			}
				 		}//end if
				 	
					 	//marker icon
					 	record.iconIndex = markerSelection.findMarkerIndex(record.icon);
					
				
				 		//created date
				 		if( record.createdText.length() > 0 )
				 		{
				 			// An empty date cell means the import time. A filled one is passed to
				 			// AppUtils.parseDateMillis as is.
				 			record.createdMillis = AppUtils.parseDateMillis(record.createdText);
				 		}
				 		else
				 		{
				 			record.createdMillis = System.currentTimeMillis();
				 		}
				 	
					 	//price1
					 	if( record.price1Text.length() > 0 )
					 		record.price1Value = AppUtils.parseDoubleOrZero(record.price1Text);
					 	else
					 		record.price1Value = 0;
					 	
					 	//price2
					 	if( record.price2Text.length() > 0 )
					 		record.price2Value = AppUtils.parseDoubleOrZero(record.price2Text);
					 	else
					 		record.price2Value = 0;

					 	
					 	//qty
					 	if( record.quantityText.length() > 0 )
					 		record.quantityValue = AppUtils.parseIntOrZero(record.quantityText);
					 	else
					 		record.quantityValue = 0;
					 	
					 	//qty minimum
					 	if( record.minQuantityText.length() > 0 )
					 		record.minQuantityValue = AppUtils.parseDoubleOrZero(record.minQuantityText);
					 	else
					 		record.minQuantityValue = 0;
					 	
					 	//ASIN, ISBN, EAN
					 	record.asin = record.asin.replaceAll("'", "").trim();
					 	// Blank or unparsable prices and quantities above become 0. Quantity is
					 	// read as an int, the minimum as a double. ISBN and EAN lose hyphens and
					 	// apostrophes, ASIN only apostrophes: "'978-0-13" becomes "978013".
					 	record.isbn = record.isbn.replaceAll("-", "").trim();
					 	record.isbn = record.isbn.replaceAll("'", "").trim();
					 	record.ean = record.ean.replaceAll("-", "").trim();
					 	record.ean = record.ean.replaceAll("'", "").trim();

	
				 	}//end if(record != empty)
					
					
		            // Only rows with at least one non-blank known field are kept. Others are
		            // dropped without any message.
		            if( fieldHits > 0 )
		            {
		            	// rowIndex counts the header as 0, so the first data row gets rowNumber 2,
		            	// its position when the header is row 1.
		            	record.rowNumber = rowIndex + 1;
	            		record.status = 0;
	            		record.flags = 0;
	            		record.extraText2 = "";
	            		record.extraText1 = "";        
	           		   	    
				 		// The progress message requires context to be a ListImportFile2.
				 		records.add( record );
				 		((ListImportFile2)context).setMessage2("Retrieving data\nRecord loaded: " + rowIndex );
		            }
		            

		            if( MyApp.debugMode )
                        Log.e("CsvFile", "Extra Field1:" + record.extraFields[0] );
		            if( MyApp.debugMode )
                        Log.e("CsvFile", "Extra Field2:" + record.extraFields[1] );
		            if( MyApp.debugMode )
                        Log.e("CsvFile", "Extra Field3:" + record.extraFields[2] );
		            if( MyApp.debugMode )
                        Log.e("CsvFile", "Extra Field4:" + record.extraFields[3] );
		            if( MyApp.debugMode )
                        Log.e("CsvFile", "Extra Field5:" + record.extraFields[4] );
    
	            }//end if(not 1st row)
	            
	            // The header is row 0, so every later row is treated as data.
	            rowIndex ++;
	            
	        }//end while
					
		}
		catch(Exception ex)
		{
    	    String errMsg = "";
			
			if( ex != null )
			{
				ex.printStackTrace();
				errMsg = ex.getMessage();
			}
			
    		// -202 marks an exception, -201 a header with no known title.
    		errorCode = -202;		
    		errorMessage = "Error 202: Java Exception:" + errMsg;

		}//end try-catch

		
	}//end loadFile()
	
	

	//------------------------------------------------------------------
	public static String buildHeader()
	{
 	    // Writes the titles loadFile matches. itemIcon is left out unless MyApp.upgraded, and each
 	    // checked option name follows. Not upgraded with no option checked gives 20 titles plus a
 	    // newline.
 	    int titleCount = ITEM_COLUMNS.length;
		StringBuilder sb = new StringBuilder();

 	    
 	    //add fixed fields
		 for(int i=0; i< titleCount; i++) 
		 {
			 //skip icon field unless userFlag is set
			 if( MyApp.upgraded || !ITEM_COLUMNS[i].equals("itemIcon") ) 
			 {
				 // The skipped itemIcon sits at position 2, never 0, so the first title written is
				 // never preceded by a comma.
				 if( i > 0 )
					 sb.append(",");
				
				 sb.append( CsvUtils.escapeField( ITEM_COLUMNS[i] ) );
			 }//end if
		 }

		 
		    //add extra fields
		    for(int extraIdx=0; extraIdx<7; extraIdx++) 
		    {
				// Expects at least seven entries in both optionChecked and optionNames.
				if( MyApp.optionChecked[extraIdx] )
				{
					sb.append(",");					
					sb.append( CsvUtils.escapeField(MyApp.optionNames[extraIdx]) );
				}
		    }	 
		    
		    
		 //finally close header
		 sb.append("\n");
		 
		 if( MyApp.debugMode )
            Log.e("CsvFile", "Header: " + sb.toString() );
		 
		 return sb.toString();
		 
	}//end buildHeader()
 


	//------------------------------------------------------------------
	public static String buildTrnxHeader(boolean includeItemTitle)
	{
		// Gives five titles, or six with trnxItemTitle as the third, always ending in a newline.
		StringBuilder sb = new StringBuilder();
			    
		sb.append( CsvUtils.escapeField( TRNX_COLUMNS[0] ) ).append(",");
		sb.append( CsvUtils.escapeField( TRNX_COLUMNS[1] ) ).append(",");
		
	    if( includeItemTitle ) //add item title
	    	sb.append( CsvUtils.escapeField( TRNX_COLUMNS[2] ) ).append(",");
	    
	    sb.append( CsvUtils.escapeField( TRNX_COLUMNS[3] ) ).append(",");
		sb.append( CsvUtils.escapeField( TRNX_COLUMNS[4] ) ).append(",");
		sb.append( CsvUtils.escapeField( TRNX_COLUMNS[5] ) ).append("\n");

		return sb.toString();
		 
	}//end buildTrnxHeader()
 
	
	
	
}//end class
