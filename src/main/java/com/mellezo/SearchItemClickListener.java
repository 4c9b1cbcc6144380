/*
 * Records the tapped saved search and opens it in the search view screen by its row id.
 */
package com.mellezo;

import android.view.View;
import android.widget.AdapterView;

import com.mellezo.data.Navigator;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		iv.selectedId=id;
		iv.selectedPosition=position;
		Navigator.startViewSearch(iv, iv.selectedId);
	}
	final ListSearch iv;
	SearchItemClickListener(ListSearch search)
	{
		iv=search;
	}
}
