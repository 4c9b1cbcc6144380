// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, obfuscated as android.support.v7.a.u): a plain
// android.app.Activity whose support action bar is the framework action bar.
package android.support.v7.a;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.Window;

public class u extends Activity {

	/** setSupportActionBar: the toolbar becomes this Activity's action bar (unless the theme already gives one). */
	public void a(Toolbar toolbar) {
		// AppCompat throws here instead of returning.
		if (getWindow().hasFeature(Window.FEATURE_ACTION_BAR)) return;
		setActionBar(toolbar);
	}

	/** getSupportActionBar. */
	public a_2 h() {
		return new a_2(getActionBar());
	}
}
