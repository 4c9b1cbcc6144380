/*
 * Shows the link state for Google and Dropbox and toggles each with its own button. onResume
 * reloads the Google token and the Dropbox pending flag from the default prefs, completes a
 * pending Dropbox authentication, starts DropboxAccountThread when the account is linked, then
 * redraws. refreshAccounts is the one place the labels are set, from googleAuthToken,
 * dropboxManager.api, dropboxManager.linked and dropboxDisplayName.
 */
package com.britenex.share.mod.pref;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.britenex.share.R;
import com.britenex.share.mod.api.dropbox.DropboxSync;

/*
 * Linked accounts: Google (sign-in through AuthActivityGoogle2, tokens in
 * key_googleo_auth_token / key_googleo_refr_token) and Dropbox (key_dropbox_access_active
 * marks a started authentication, finished in onResume).
 * Extras mExtraGlOa, mExtraDbOn choose the accounts shown.
 */
public class PrefAccounts extends android.support.v7.a.u {

	private SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Toolbar toolbar;

	DropboxSync dropboxManager;
	String dropboxDisplayName = "";
	boolean dropboxActive;
	String googleAuthToken = "";

	private boolean googleOn = true;
	private boolean dropboxOn = true;

	private TextView googleText, dropboxText;
	private Button googleButton, dropboxButton;

	/**
	 * Created with the activity on its main thread, so it runs there; what 2 triggers a redraw,
	 * and other codes are ignored.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2: // Dropbox account name ready
				refreshAccounts();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Both default to true, so with no extras both rows are shown.
			googleOn = extras.getBoolean("mExtraGlOa", true);
			dropboxOn = extras.getBoolean("mExtraDbOn", true);
		}

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		dropboxManager = new DropboxSync(this);

		setContentView(R.layout.shr_pref_accounts);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		a(toolbar);
		setTitle("Accounts");

		findViewById(R.id.ll_01).setVisibility(googleOn ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_02).setVisibility(dropboxOn ? View.VISIBLE : View.GONE);
		googleText = (TextView) findViewById(R.id.tv_01);
		googleButton = (Button) findViewById(R.id.bt_01);
		dropboxText = (TextView) findViewById(R.id.tv_02);
		dropboxButton = (Button) findViewById(R.id.bt_02);

		googleButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The choice uses the token cached at the last onResume, not the current
				// preference value.
				if (googleAuthToken.length() > 0) {
					new com.afollestad.materialdialogs.m(PrefAccounts.this)
						.a("Google account")
						.b("Unlink the Google account?")
						.c(R.string.share_ok)
						.e(R.string.share_cancel)
						.a(new GoogleUnlinkCallback(PrefAccounts.this))
						.e();
				} else {
					new com.afollestad.materialdialogs.m(PrefAccounts.this)
						.a("Google account")
						.b("Sign in to your Google account to upload to Google Drive and Blogger.")
						.c(R.string.share_ok)
						.e(R.string.share_cancel)
						.a(new AccountOpCallback(PrefAccounts.this))
						.e();
				}
			}
		});

		dropboxButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlinking happens at once, with no dialog: the name is cleared and the rows are
				// redrawn.
				if (dropboxManager.linked) {
					dropboxManager.logOut();
					dropboxDisplayName = "";
					refreshAccounts();
				} else {
					new AlertDialog.Builder(PrefAccounts.this)
						.setTitle("Dropbox")
						.setMessage("Link your Dropbox account for online backup.")
						.setPositiveButton(R.string.share_ok, new DropboxAuthListener(PrefAccounts.this))
						.setNegativeButton(R.string.share_cancel, null)
						.show();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

		googleAuthToken = prefs.getString("key_googleo_auth_token", "");
		dropboxActive = prefs.getBoolean("key_dropbox_access_active", false);

		// With no Dropbox api the pending flag is left as it is, and refreshAccounts shows Dropbox
		// as not available.
		if (dropboxManager.api != null) {
			if (dropboxActive) {
				// back from the Dropbox authentication
				dropboxManager.processAuth();
				// Cleared and committed right after processing, so a later resume does not process
				// the same authentication again.
				dropboxActive = false;
				prefsEditor.putBoolean("key_dropbox_access_active", dropboxActive);
				prefsEditor.commit();
			}
			if (dropboxManager.linked) {
				// Started on every resume while linked, so each return to this screen fetches
				// again in the background.
				new DropboxAccountThread(this).start();
			}
		}
		// Redraws at once with the name held so far, without waiting for the background thread.
		refreshAccounts();
	}

	public void refreshAccounts() {
		if (googleAuthToken.length() > 0) {
			googleText.setText("Google: linked");
			googleButton.setText("Unlink Google");
		} else {
			googleText.setText("Google: not linked");
			googleButton.setText("Link Google");
		}

		// A null api takes precedence over linked and disables the button; no other branch enables
		// it again.
		if (dropboxManager.api == null) {
			dropboxText.setText("Dropbox: not available");
			dropboxButton.setText("Link Dropbox");
			dropboxButton.setEnabled(false);
		} else if (dropboxManager.linked) {
			dropboxText.setText("Dropbox: linked " + dropboxDisplayName);
			dropboxButton.setText("Unlink Dropbox");
		} else {
			dropboxText.setText("Dropbox: not linked");
			dropboxButton.setText("Link Dropbox");
		}
	}
}
