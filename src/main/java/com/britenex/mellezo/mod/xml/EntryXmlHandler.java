/*
 * SAX callback handler that turns entry elements of an XML document into a list of ItemRecord
 * objects. startElement creates a record at each entry start and raises a flag for the child
 * element being read. characters appends text to the field whose flag is raised. endElement lowers
 * the flag, and when the entry closes it keeps the record only if one of its checked fields is
 * non-empty. The flags, currentItem and the list are shared state across callbacks, so parsing
 * again with the same instance adds to the same list.
 */
package com.britenex.mellezo.mod.xml;

import com.mellezo.data.MyApp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class EntryXmlHandler extends DefaultHandler{

	/**
	 * Each flag is true between the start and end tags of its element inside an entry, and
	 * characters routes text by them.
	 */
	private boolean inEntry = false;
	private boolean inItemTitle = false;
	private boolean inItemNote = false;
	private boolean inItemIcon = false;
	private boolean inItemCategory = false;
	private boolean inItemLocation = false;
	private boolean inItemTag = false;
	private boolean inItemDateTime = false;
	private boolean inItemPrice1 = false;
	private boolean inItemQty = false;
	private boolean inItemPrice2 = false;
	private boolean inItemQtyMin = false;
	private boolean inItemTitle1 = false;
	private boolean inItemDesc = false;
	private boolean inItemCustomBarcode = false;
	private boolean inItemAsin = false;
	private boolean inItemUpc = false;
	private boolean inItemIsbn = false;
	private boolean inItemEan = false;	
	private boolean inItemModel = false;
	private boolean inItemSerial = false;
	/**
	 * One flag per custom-field slot, matched against the first seven MyApp.optionNames entries.
	 */
	private boolean[] inCustomFields = new boolean[7];
	
	/**
	 * Accumulates across the whole parse.
	 */
	private final List<ItemRecord> entries = new ArrayList<ItemRecord>();
	/**
	 * Replaced at each entry start tag; characters writes into it.
	 */
	private ItemRecord currentItem;
	
	
	@Override
	public void startDocument() {}
	
	
	@Override
	public void endDocument() {}
	
	
	@Override
	public void startElement(
			String uri
			, String localName
			, String qName
			, Attributes attributes) {
		
		// Matching uses localName, which SAX fills only when the parser is namespace-aware. It is
		// case-sensitive against lowercased names, so the document must use "itemtitle", not
		// "itemTitle".
		if( localName.equals("entry") ){
			inEntry = true;			
			currentItem = new ItemRecord();
		}		
		
		if( inEntry ){
			if( localName.equals( "itemTitle".toLowerCase() ) ){ 
				inItemTitle = true;
			}else if( localName.equals( "itemNote".toLowerCase() ) ){ 
				inItemNote = true;
			}else if( localName.equals( "itemIcon".toLowerCase() ) ){ 
				inItemIcon = true;
			}else if( localName.equals( "itemCategory".toLowerCase() ) ){ 
				inItemCategory = true;
			}else if( localName.equals( "itemLocation".toLowerCase() ) ){ 
				inItemLocation = true;
			}else if( localName.equals( "itemTag".toLowerCase() ) ){ 
				inItemTag = true;
			}else if( localName.equals( "itemDateTime".toLowerCase() ) ){ 
				inItemDateTime = true;
			}else if( localName.equals( "itemPrice1".toLowerCase() ) ){ 
				inItemPrice1 = true;
			}else if( localName.equals( "itemQty".toLowerCase() ) ){ 
				inItemQty = true;
			}else if( localName.equals( "itemPrice2".toLowerCase() ) ){ 
				inItemPrice2 = true;
			}else if( localName.equals( "itemQtyMin".toLowerCase() ) ){ 
				inItemQtyMin = true;
			}else if( localName.equals( "itemTitle1".toLowerCase() ) ){ 
				inItemTitle1 = true;
			}else if( localName.equals( "itemDesc".toLowerCase() ) ){ 
				inItemDesc = true;
			}else if( localName.equals( "itemCustomBarcode".toLowerCase() ) ){ 
				inItemCustomBarcode = true;
			}else if( localName.equals( "itemASIN".toLowerCase() ) ){ 
				inItemAsin = true;
			}else if( localName.equals( "itemUPC".toLowerCase() ) ){ 
				inItemUpc = true;
			}else if( localName.equals( "itemISBN".toLowerCase() ) ){ 
				inItemIsbn = true;
			}else if( localName.equals( "itemEAN".toLowerCase() ) ){ 
				inItemEan = true;
			}else if( localName.equals( "itemModel".toLowerCase() ) ){ 
				inItemModel = true;
			}else if( localName.equals( "itemSerial".toLowerCase() ) ){ 
				inItemSerial = true;
			}else { //custom fields	
				// Only names that match no fixed field reach this loop. MyApp.optionNames needs at
				// least seven entries, or this throws ArrayIndexOutOfBoundsException.
				for(int i=0; i<7; i++){//field index
					if( localName.equals( MyApp.optionNames[i].toLowerCase() ) ){ 
						inCustomFields[i] = true;
					}
				}
			}	
		}//inentry	
	}

	
	@Override
	public void endElement(
			String uri
			, String localName
			, String qName) {
		
		// inEntry is cleared before the flag block below, so that block skips the closing entry
		// tag.
		if( localName.equals("entry") ){
			inEntry = false;			

			// keep only entries that carry some data
			if(
					   currentItem.title.length() != 0
					|| currentItem.note.length() != 0
					|| currentItem.tag.length() != 0
					|| currentItem.category.length() != 0
					|| currentItem.location.length() != 0
					
					|| currentItem.createdText.length() != 0
					
					|| currentItem.price1Text.length() != 0
					|| currentItem.quantityText.length() != 0
					|| currentItem.price2Text.length() != 0
					|| currentItem.minQuantityText.length() != 0
					
					|| currentItem.productTitle.length() != 0
					|| currentItem.productDesc.length() != 0
					
					|| currentItem.customBarcode.length() != 0
					|| currentItem.asin.length() != 0
					|| currentItem.upc.length() != 0
					|| currentItem.isbn.length() != 0
					|| currentItem.ean.length() != 0
					|| currentItem.modelNo.length() != 0
					|| currentItem.serialNo.length() != 0
			  )
			{
				// The icon and the custom fields are not part of the test, so an entry that holds
				// only those is dropped.
				entries.add(currentItem);
			}
		}			
			
		// Mirrors startElement: closing a field clears only its own flag.
		if( inEntry ){
			if( localName.equals( "itemTitle".toLowerCase() ) ){ 
				inItemTitle = false;
			}else if( localName.equals( "itemNote".toLowerCase() ) ){ 
				inItemNote = false;
			}else if( localName.equals( "itemIcon".toLowerCase() ) ){ 
				inItemIcon = false;
			}else if( localName.equals( "itemCategory".toLowerCase() ) ){ 
				inItemCategory = false;
			}else if( localName.equals( "itemLocation".toLowerCase() ) ){ 
				inItemLocation = false;
			}else if( localName.equals( "itemTag".toLowerCase() ) ){ 
				inItemTag = false;
			}else if( localName.equals( "itemDateTime".toLowerCase() ) ){ 
				inItemDateTime = false;
			}else if( localName.equals( "itemPrice1".toLowerCase() ) ){ 
				inItemPrice1 = false;
			}else if( localName.equals( "itemQty".toLowerCase() ) ){ 
				inItemQty = false;
			}else if( localName.equals( "itemPrice2".toLowerCase() ) ){ 
				inItemPrice2 = false;
			}else if( localName.equals( "itemQtyMin".toLowerCase() ) ){ 
				inItemQtyMin = false;
			}else if( localName.equals( "itemTitle1".toLowerCase() ) ){ 
				inItemTitle1 = false;
			}else if( localName.equals( "itemDesc".toLowerCase() ) ){ 
				inItemDesc = false;
			}else if( localName.equals( "itemCustomBarcode".toLowerCase() ) ){ 
				inItemCustomBarcode = false;
			}else if( localName.equals( "itemASIN".toLowerCase() ) ){ 
				inItemAsin = false;
			}else if( localName.equals( "itemUPC".toLowerCase() ) ){ 
				inItemUpc = false;
			}else if( localName.equals( "itemISBN".toLowerCase() ) ){ 
				inItemIsbn = false;
			}else if( localName.equals( "itemEAN".toLowerCase() ) ){ 
				inItemEan = false;
			}else if( localName.equals( "itemModel".toLowerCase() ) ){ 
				inItemModel = false;
			}else if( localName.equals( "itemSerial".toLowerCase() ) ){ 
				inItemSerial = false;
			}else { //custom fields	
				for(int i=0; i<7; i++){//field index
					if( localName.equals( MyApp.optionNames[i].toLowerCase() ) ){ 
						inCustomFields[i] = false;
					}
				}
			}	
		}				
	}

	
	@Override
	public void characters(
			char[] ch
			, int start
			, int length) {

		// SAX may split one text node over several calls, so each field is appended to rather than
		// assigned. A null array leaves lString empty.
		String lString = "";
		if( ch != null ){
			lString = new String(ch, start, length);
		}
		
		// The flags are checked in a fixed order, and only the first raised flag receives the
		// text. Text between elements, where no flag is up, falls through to the custom loop and
		// is discarded.
		if(inItemTitle) {
			currentItem.title += lString;
		}else if(inItemNote) {
			currentItem.note += lString;
	    }else if(inItemIcon) {
	    	currentItem.icon += lString;
	    }else if(inItemCategory) {
	    	currentItem.category += lString;
	    }else if(inItemLocation) {
	    	currentItem.location += lString;
	    }else if(inItemTag) {
	    	currentItem.tag += lString;
	    }else if(inItemDateTime) {
	    	currentItem.createdText += lString;
	    }else if(inItemPrice1) {
	    	currentItem.price1Text += lString;
	    }else if(inItemQty) {
	    	currentItem.quantityText += lString;
	    }else if(inItemPrice2) {
	    	currentItem.price2Text += lString;
	    }else if(inItemQtyMin) {
	    	currentItem.minQuantityText += lString;
	    }else if(inItemTitle1) {
	    	currentItem.productTitle += lString;
	    }else if(inItemDesc) {
	    	currentItem.productDesc += lString;
	    }else if(inItemCustomBarcode) {
	    	currentItem.customBarcode += lString;
	    }else if(inItemAsin) {
	    	currentItem.asin += lString;
	    }else if(inItemUpc) {
	    	currentItem.upc += lString;
	    }else if(inItemIsbn) {
	    	currentItem.isbn += lString;
	    }else if(inItemEan) {
	    	currentItem.ean += lString;
	    }else if(inItemModel) {
	    	currentItem.modelNo += lString;
	    }else if(inItemSerial) {
	    	currentItem.serialNo += lString;
	    }else { //custom fields	
			// Unlike the fixed fields, every raised custom flag receives the text.
			for(int i=0; i<7; i++){//field index
				if( inCustomFields[i] ){ 
					currentItem.extraFields[i] += lString;
				}
			}
		}				
		
	}

	
	/**
	 * Returns the list itself, not a copy, so a later parse with this instance adds to what the
	 * caller holds.
	 */
	public List<ItemRecord> getEntries() {
	    return entries;
	}
	
	
}
