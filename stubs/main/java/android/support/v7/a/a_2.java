// Stand-in for android.support.v7.app.ActionBar (appcompat-v7, obfuscated as android.support.v7.a.a): wraps the
// framework android.app.ActionBar (which may be absent: then the setters do nothing).
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a_2 {
	private final ActionBar bar;

	/**
	 * AppCompat gives null where this wraps a null bar.
	 */
	a_2(ActionBar bar) {
		this.bar = bar;
	}

	/** setDisplayHomeAsUpEnabled. */
	public void a(boolean enabled) {
		if (bar != null) bar.setDisplayHomeAsUpEnabled(enabled);
	}

	/** setDisplayShowHomeEnabled. */
	public void b(boolean enabled) {
		if (bar != null) bar.setDisplayShowHomeEnabled(enabled);
	}

	/** setHomeButtonEnabled. */
	public void c(boolean enabled) {
		if (bar != null) bar.setHomeButtonEnabled(enabled);
	}

	/** setBackgroundDrawable. */
	public void a(Drawable background) {
		if (bar != null) bar.setBackgroundDrawable(background);
	}
}
