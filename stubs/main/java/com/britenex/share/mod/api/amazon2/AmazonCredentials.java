// Stand-in for the Amazon credentials fetch (share.mod.api.amazon2): the credential server cannot be reached from
// here, so nothing is fetched and prefs key_amazon_cred_1/2 stay as they are; the result reports the failure.
package com.britenex.share.mod.api.amazon2;

import android.content.Context;

public class AmazonCredentials {

	public int resultCode;
	public String resultMessage;

	public AmazonCredentials(Context context) {
		resultCode = 998;
		resultMessage = "Cannot connect to the credential server";
	}
}
