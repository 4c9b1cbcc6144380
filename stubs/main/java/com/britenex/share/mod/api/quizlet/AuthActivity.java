// Stand-in for the Quizlet sign-in Activity (share.mod.api.quizlet): Quizlet cannot be reached from here, so the
// screen only says so and closes.
package com.britenex.share.mod.api.quizlet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "Quizlet sign-in cannot be reached", Toast.LENGTH_LONG).show();
		finish();
	}
}
