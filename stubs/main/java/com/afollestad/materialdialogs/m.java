// Stand-in for com.afollestad.materialdialogs.MaterialDialog.Builder (material-dialogs 0.8.x, obfuscated as m): collects
// the settings the app passes and builds an h (an android.app.AlertDialog).
package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public class m {
	final Context context;
	CharSequence title;
	CharSequence content;
	CharSequence positiveText;
	CharSequence neutralText;
	CharSequence negativeText;
	n callback;
	View customView;
	boolean wrapInScrollView;
	CharSequence[] items;
	int selectedIndex = -1;
	s singleChoiceCallback;
	ListAdapter adapter;
	q listCallback;

	public m(Context context) {
		this.context = context;
	}

	/** title. */
	public m a(CharSequence title) {
		this.title = title;
		return this;
	}

	/** title from a string resource. */
	public m a(int titleRes) {
		return a(context.getText(titleRes));
	}

	/** content. */
	public m b(CharSequence content) {
		this.content = content;
		return this;
	}

	/** positiveText. */
	public m c(int textRes) {
		positiveText = context.getText(textRes);
		return this;
	}

	/** neutralText. */
	public m d(CharSequence text) {
		neutralText = text;
		return this;
	}

	/** negativeText. */
	public m e(int textRes) {
		negativeText = context.getText(textRes);
		return this;
	}

	/** callback (buttons). */
	public m a(n callback) {
		this.callback = callback;
		return this;
	}

	/** customView. */
	public m a(View view, boolean wrapInScrollView) {
		customView = view;
		this.wrapInScrollView = wrapInScrollView;
		return this;
	}

	/** customView from a layout resource. */
	public m a(int layoutRes, boolean wrapInScrollView) {
		return a(LayoutInflater.from(context).inflate(layoutRes, null), wrapInScrollView);
	}

	/** items. */
	public m a(CharSequence[] items) {
		this.items = items;
		return this;
	}

	/** itemsCallbackSingleChoice. */
	public m a(int selectedIndex, s callback) {
		this.selectedIndex = selectedIndex;
		singleChoiceCallback = callback;
		return this;
	}

	/** adapter. */
	public m a(ListAdapter adapter, q callback) {
		this.adapter = adapter;
		listCallback = callback;
		return this;
	}

	/** build. */
	public h d() {
		return new h(this);
	}

	/** show. */
	public h e() {
		h dialog = d();
		dialog.show();
		return dialog;
	}
}
