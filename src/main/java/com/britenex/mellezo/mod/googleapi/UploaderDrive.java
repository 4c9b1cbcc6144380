package com.britenex.mellezo.mod.googleapi;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellezo.R;
import com.google.android.gms.drive.DriveId;

/*
 * Google Drive upload screen: new file (title and text), open a file
 * and refresh the app folder. Nothing in the app starts it.
 */
public class UploaderDrive extends android.support.v7.a.u {

	com.google.android.gms.common.api.n apiClient;
	DriveId folderId;

	EditText titleInput, bodyInput;
	Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shr_drive_upload);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle(R.string.share_m_drive_title);

		titleInput = (EditText) findViewById(R.id.et_01);
		bodyInput = (EditText) findViewById(R.id.et_02);

		((Button) findViewById(R.id.bt_01)).setOnClickListener(new DriveConnectListener(this));
		((Button) findViewById(R.id.bt_02)).setOnClickListener(new DrivePickerListener(this));
		((Button) findViewById(R.id.bt_03)).setOnClickListener(new DriveRefreshListener(this));

		// Created once here; onStart connects it and onStop disconnects it, so it is connected
		// only while the screen is started.
		apiClient = new com.google.android.gms.common.api.n(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		apiClient.connect();
	}

	@Override
	protected void onStop() {
		// Disconnect before super.onStop, the reverse of the order in onStart.
		apiClient.disconnect();
		super.onStop();
	}

	/** Looks for the app folder again; a new file is created in it once found. */
	public void refresh() {
		// This only clears folderId; when the client is not connected the user gets a message and
		// nothing else happens.
		folderId = null;
		if (!apiClient.isConnected()) {
			showMessage("Not connected to Google Drive");
		}
	}

	/** Creates a new file in the app folder. */
	public void createNewFile() {
		// The outcome arrives later in DriveContentsCallback; nothing is returned here.
		com.google.android.gms.drive.b.h.a(apiClient).a(new DriveContentsCallback(this));
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
