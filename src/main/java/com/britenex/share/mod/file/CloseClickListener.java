/*
 * Finishes the picker when the close button is tapped, without setting any result.
 */
package com.britenex.share.mod.file;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	  final ListFilePickr picker;
	  
	  CloseClickListener(ListFilePickr P) {
		  picker = P;
	  }
 
	  @Override
	  public void onClick(View view){	   
		  picker.finish();  
	  }   
 }
