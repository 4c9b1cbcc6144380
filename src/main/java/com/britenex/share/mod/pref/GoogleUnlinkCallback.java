/*
 * Callback that unlinks Google by blanking the stored auth and refresh tokens in preferences and
 * in memory, then asks PrefAccounts to refresh its accounts.
 */
package com.britenex.share.mod.pref;

class GoogleUnlinkCallback extends com.afollestad.materialdialogs.n {
	final PrefAccounts accounts;
    
    GoogleUnlinkCallback(final PrefAccounts p) {
        accounts = p;
    }
    
	@Override
	public void a(final com.afollestad.materialdialogs.h dialog) {
        accounts.prefsEditor.putString("key_googleo_auth_token", "");
        accounts.prefsEditor.putString("key_googleo_refr_token", "");
        accounts.prefsEditor.commit();
        // Cleared in memory as well, so the field matches the emptied preference.
        accounts.googleAuthToken = "";
        accounts.refreshAccounts();
    }
}//GoogleUnlinkCallback
