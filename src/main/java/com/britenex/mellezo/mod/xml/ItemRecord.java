/*
 * Holds one item as read from an import. Dates, prices and quantities are kept both as raw text
 * and as parsed values, and up to seven extra text fields are kept as well. The constructor calls
 * reset, which fills every field except key with empty text or zero and stamps the creation time
 * with the current clock. toHtml turns the text fields into labelled HTML blocks, adding only the
 * extra fields whose option is checked in MyApp.
 */
package com.britenex.mellezo.mod.xml;

import com.mellezo.data.MyApp;

import java.util.ArrayList;
import java.util.List;

public class ItemRecord 
{
	/**
	 * Not touched by reset, so it keeps its value when a record is reused.
	 */
	public String key = "";
	public String title = "";
	public String note = "";
	public String icon = "";
	public String category = "";
	public String location = "";
	public String tag = "";
	public String createdText = "";
	public String price1Text = "";
	public String quantityText = "";
	public String price2Text = "";
	public String minQuantityText = "";
	public String productTitle = "";
	public String productDesc = "";
	public String customBarcode = "";
	public String asin = "";
	public String upc = "";
	public String isbn = "";
	public String ean = "";
	public String modelNo = "";
	public String serialNo = "";
	/**
	 * Has seven entries after reset; index n pairs with MyApp.optionChecked[n] and
	 * MyApp.optionNames[n] in toHtml.
	 */
	public String[] extraFields; //pure extra text
	
	public int iconIndex;
	/**
	 * Epoch milliseconds; reset sets it to the time of the call, not to zero.
	 */
	public long createdMillis = 0;
	public double price1Value = 0;
	public int quantityValue = 0;
	public double price2Value = 0;
	public double minQuantityValue = 0;
	public List<String> tags;
	
	public int rowNumber = 0;      //import row number
	public int status = 0;
	public int flags = 0;
	public String extraText1 = "";
	public String extraText2 = "";
	
	
	
	public ItemRecord()
	{
		reset();
	}
	
	
	
	public void reset()
	{
		// Every field listed here is overwritten, so a reused record carries nothing from the
		// previous row except key.
		title = "";
		note = "";
		icon = "";
		category = "";
		location = "";
		tag = "";
		createdText = "";
		price1Text = "";
		quantityText = "";
		price2Text = "";
		minQuantityText = "";
		productTitle = "";
		productDesc = "";
		customBarcode = "";
		asin = "";
		upc = "";
		isbn = "";
		ean = "";
		modelNo = "";
		serialNo = "";
	
		// toHtml reads indexes 0 to 6 of this array, so any replacement array needs at least seven
		// entries.
		extraFields = new String[]{"","","","","","",""};
		
		iconIndex = 0;
		createdMillis = System.currentTimeMillis();
		price1Value = 0;
		quantityValue = 0;
		price2Value = 0;
		minQuantityValue = 0;
		
		tags = new ArrayList<String>();
		rowNumber = 0;
		status = 0;
		flags = 0;
		extraText1 = "";
		extraText2 = "";
		tags = new ArrayList<String>();
		 
	}//end function reset
	
	
	
	
	//------------------------------------------------------------------
	public String toHtml()
	{
		//build html-styled entry layout
		StringBuilder sb = new StringBuilder();
		// Each block is a bold white label, a line break, the value and an empty line; for
		// example, a title of Pen gives the label, then <br>Pen<br><br>.
		sb.append("<b><font color='white'>Title</font></b><br>" + title + "<br><br>");
		sb.append("<b><font color='white'>Note</font></b><br>" +  note + "<br><br>");
		sb.append("<b><font color='white'>Icon</font></b><br>" +  icon + "<br><br>");
		sb.append("<b><font color='white'>Category</font></b><br>" +  category + "<br><br>");
		sb.append("<b><font color='white'>Location</font></b><br>" +  location + "<br><br>");
		sb.append("<b><font color='white'>Tag</font></b><br>" + tag + "<br><br>");
		sb.append("<b><font color='white'>Created</font></b><br>" + createdText + "<br><br>");
		sb.append("<b><font color='white'>Price1</font></b><br>" + price1Text + "<br><br>");
		sb.append("<b><font color='white'>Price2</font></b><br>" + price2Text + "<br><br>");
		sb.append("<b><font color='white'>Quantity</font></b><br>" + quantityText + "<br><br>");
		sb.append("<b><font color='white'>QtyMin</font></b><br>" + minQuantityText + "<br><br>");
		sb.append("<b><font color='white'>Prod.Title</font></b><br>" + productTitle + "<br><br>");
		sb.append("<b><font color='white'>Prod.Desc.</font></b><br>" + productDesc + "<br><br>");
		sb.append("<b><font color='white'>Custom Barcode</font></b><br>" + customBarcode + "<br><br>");
		sb.append("<b><font color='white'>Amazon ASIN</font></b><br>" + asin + "<br><br>");
		sb.append("<b><font color='white'>UPC</font></b><br>" + upc + "<br><br>");
		sb.append("<b><font color='white'>ISBN</font></b><br>" + isbn + "<br><br>");
		sb.append("<b><font color='white'>EAN, ISBN13</font></b><br>" + ean + "<br><br>");
		sb.append("<b><font color='white'>Model No.</font></b><br>" + modelNo + "<br><br>");
		sb.append("<b><font color='white'>Serial No.</font></b><br>" + serialNo + "<br><br>");  
		
	
		
		//add extra fields
		for(int optIdx=0; optIdx<7; optIdx++)
		{
			// Both MyApp arrays must have at least seven entries, since this loop indexes them
			// from 0 to 6.
			if( MyApp.optionChecked[optIdx] )
				sb.append("<b><font color='white'>" + MyApp.optionNames[optIdx] + "</font></b><br>" + extraFields[optIdx] + "<br><br>");
		}
		
		
		
		// Runs after all blocks are joined, so a note with two lines becomes two HTML lines.
		return sb.toString().replaceAll("\n", "<br>");
		
	}//end toHtml()
	
		
	
	
}//end class ItemRecord
