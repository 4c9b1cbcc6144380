/*
 * Holds the views of one list row, so that a recycled row can be filled again without looking up
 * its views.
 */
package com.britenex.mellezo.mod.xml;

import android.widget.ImageView;
import android.widget.TextView;

//--------------------------------------------------------------
//  EntryViewHolder
//--------------------------------------------------------------
class EntryViewHolder 
{ 
    TextView titleView; 
    TextView bodyView; 
    TextView commentView; 
    ImageView starView;
    ImageView checkView;
}
