/*
 * Lists templates from queryMarkers through a cursor adapter, requerying on each resume so changes
 * made in EditTemplate appear on return. A tap or the context edit item opens EditTemplate with an
 * id, and the add menu passes -1. Delete first asks through dialog 0, built from the row at
 * selectedPosition. The database stays open until onDestroy, which also closes the last cursor.
 */
package com.mellezo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.britenex.mellezo.adapter.TitleListAdapter;

/** Templates (f001 rows of type "M"): tap opens EditTemplate, context menu edits or deletes, menu adds one. */
public class PrefTemplate extends android.support.v7.a.u {
	Toolbar toolbar;
	DBAdapter database;
	ItemRepository templateStore;

	Cursor templateCursor;
	private TitleListAdapter adapter;
	private ListView listView;
	private TextView emptyText;
	/**
	 * Row and id the context menu acts on; onCreateDialog and onContextItemSelected read them.
	 */
	int selectedPosition;
	long templateId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		database = new DBAdapter(this);
		database.open();
		templateStore = new ItemRepository(this, database);

		initViews();

		listView.setOnItemClickListener(new TemplateItemClickListener(this));
		listView.setOnCreateContextMenuListener(new TemplateContextMenuListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first resume, so the adapter is first created here rather than in
		// onCreate.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		if (templateCursor != null) templateCursor.close();
		database.close();
		super.onDestroy();
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_template);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.share_template);

		listView = (ListView) findViewById(R.id.lv_01);
		emptyText = (TextView) findViewById(R.id.tv_01);
	}

	public void refreshData() {
		Cursor oldCursor = templateCursor;
		templateCursor = templateStore.queryMarkers();
		if (adapter == null) {
			adapter = new TitleListAdapter(this, R.layout.shri_pref_template_detail, templateCursor);
			listView.setAdapter(adapter);
		} else {
			adapter.changeCursor(templateCursor);
			oldCursor = null; // closed by changeCursor
		}
		if (oldCursor != null) oldCursor.close();

		// The no-templates text shows only when the query returns zero rows and is cleared
		// otherwise.
		emptyText.setText(templateCursor.getCount() == 0 ? getString(R.string.sb_template_none) : "");
	}

	public void openTemplate(long id) {
		Intent intent = new Intent(this, EditTemplate.class);
		// The add menu sends -1 for a new template; other callers pass a row id.
		intent.putExtra("mExtraId", id);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuItem item = menu.add(Menu.NONE, 0, 0, R.string.sb_template_new);
		item.setIcon(R.drawable.ic_md_add_l);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			openTemplate(-1L);
			return true;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			openTemplate(templateId);
			break;
		case 1:
			// Dropping the cached dialog makes onCreateDialog run again, so the message names the
			// row selected now rather than an earlier one.
			removeDialog(0);
			showDialog(0);
			break;
		}
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 0) {
			// The dialog message is read from column 12 of the row at selectedPosition.
			templateCursor.moveToPosition(selectedPosition);
			return new AlertDialog.Builder(this)
				.setTitle(R.string.share_delete)
				.setMessage(templateCursor.getString(12))
				.setPositiveButton(R.string.share_delete, new TemplateDeleteConfirmListener(this))
				.setNegativeButton(R.string.share_cancel, null)
				.create();
		}
		return null;
	}
}
