// Stand-in for the online-service settings Activity (share.mod.api.settings): the services it configures cannot be
// reached from here, so the screen only says so and closes.
package com.britenex.share.mod.api.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class ApiSettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Online service settings cannot be reached", Toast.LENGTH_LONG).show();
		finish();
	}
}
