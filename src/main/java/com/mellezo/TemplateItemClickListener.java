/*
 * Opens EditTemplate for a tapped row. It moves the template cursor to that position, reads the id
 * from column 0, keeps both on the host and passes the id as the "mExtraId" extra.
 */
package com.mellezo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TemplateItemClickListener implements AdapterView.OnItemClickListener {

	final PrefTemplate host;

	TemplateItemClickListener(PrefTemplate host) {
		this.host = host;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int pos, long lon) {
		host.selectedPosition = pos;

    	host.templateCursor.moveToPosition(host.selectedPosition);
    	host.templateId = host.templateCursor.getLong(0);

        Intent intent = new Intent(host, EditTemplate.class);
        intent.putExtra("mExtraId", host.templateId);
        host.startActivity(intent);
	}
}
