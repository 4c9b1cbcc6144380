/*
 * Callback whose overridden hook ignores the dialog argument and passes the stored PrefAccounts to
 * ShareIntents.openGoogleAuth.
 */
package com.britenex.share.mod.pref;

import com.britenex.share.ShareIntents;

class AccountOpCallback extends com.afollestad.materialdialogs.n {
	final PrefAccounts accounts;
    
    AccountOpCallback(final PrefAccounts p) {
        accounts = p;
    }
    
	@Override
	public void a(final com.afollestad.materialdialogs.h dialog) {
        ShareIntents.openGoogleAuth(accounts);
    }
}//AccountOpCallback
