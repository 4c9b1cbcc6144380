/*
 * Orders label list items by their sortKey strings, used to sort a built label list. The owner
 * reference is only stored.
 */
package com.mellezo.data;

import com.britenex.share.select.ListItem;

import java.util.Comparator;

class LabelNameComparator implements Comparator {
	
	final LabelOperations owner;
	
	LabelNameComparator(LabelOperations owner) {
		this.owner = owner;
	}
	
    @Override
    public int compare(Object o1, Object o2) {
        ListItem i1 = (ListItem) o1;
        ListItem i2 = (ListItem) o2;
        
        return compareByName(i1, i2);
    }
    
    public int compareByName(ListItem i1, ListItem i2) {
    	
    	return i1.sortKey.compareTo(i2.sortKey);
    }

}
