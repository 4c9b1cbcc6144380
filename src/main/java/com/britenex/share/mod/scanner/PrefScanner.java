/*
 * onCreate lays out the screen and wires the test-scan and store buttons. onResume checks for a
 * scanner each time the screen returns, so installing one from the store page updates the status.
 * A test scan's result comes back through onActivityResult, matched by
 * ScannerLauncher.REQUEST_CODE, and shows the text and format or a cancelled note.
 */
package com.britenex.share.mod.scanner;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.britenex.share.R;

/**
 * Barcode scanner settings: whether a scanner app answering the ZXing SCAN intent is installed,
 * a test scan through ScannerLauncher, and the market page of the ZXing Barcode Scanner.
 */
public class PrefScanner extends android.support.v7.a.u {
	static final String SCANNER_PACKAGE = "com.google.zxing.client.android";

	Toolbar toolbar;
	TextView statusText;
	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		findViewById(R.id.bt_01).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new ScannerLauncher(PrefScanner.this).launch();
			}
		});
		findViewById(R.id.bt_02).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openScannerPage();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateStatus();
	}

	public void initViews() {
		setContentView(R.layout.shr_pref_scanner);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		h().a(false);
		setTitle(R.string.sb_scanner_title);

		statusText = (TextView) findViewById(R.id.tv_01);
		resultText = (TextView) findViewById(R.id.tv_02);
	}

	public boolean isScannerInstalled() {
		Intent intent = new Intent(ScannerLauncher.ACTION_SCAN);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// Asks the package manager whether any activity resolves the same SCAN intent with the
		// default category that ScannerLauncher starts, without starting it.
		return intent.resolveActivity(getPackageManager()) != null;
	}

	public void updateStatus() {
		statusText.setText(isScannerInstalled() ? R.string.sb_scanner_found : R.string.sb_scanner_missing);
	}

	public void openScannerPage() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SCANNER_PACKAGE));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app store found", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes get no handling here beyond super.
		if (requestCode == ScannerLauncher.REQUEST_CODE) {
			if (resultCode == RESULT_OK && data != null) {
				// A missing extra shows as the text "null" through string concatenation.
				resultText.setText(data.getStringExtra("SCAN_RESULT") + "\n" + data.getStringExtra("SCAN_RESULT_FORMAT"));
			} else {
				resultText.setText(R.string.sb_scanner_cancelled);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home item closes the screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
