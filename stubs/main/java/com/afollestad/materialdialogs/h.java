// Stand-in for com.afollestad.materialdialogs.MaterialDialog (material-dialogs 0.8.x, obfuscated as h): an
// android.app.AlertDialog set up from an m (title, content, custom view or list, three buttons).
package com.afollestad.materialdialogs;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * An AlertDialog filled from an m through the framework's title, message, list rows and buttons,
 * unlike the library's MaterialDialog, which is a plain Dialog drawn from its own layouts.
 */
public class h extends MaterialDialog {
	private final m builder;
	private View customView;
	private ListAdapter listAdapter;
	private int selectedIndex;

	h(m builder) {
		super(builder.context);
		this.builder = builder;
		if (builder.title != null) setTitle(builder.title);
		if (builder.content != null) setMessage(builder.content);
		if (builder.customView != null) {
			customView = builder.customView;
			if (builder.wrapInScrollView) {
				ScrollView scroll = new ScrollView(getContext());
				scroll.addView(customView);
				setView(scroll);
			} else {
				setView(customView);
			}
		} else if (builder.adapter != null || builder.items != null) {
			setView(createList());
		}
		if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, new ButtonListener());
		if (builder.neutralText != null) setButton(BUTTON_NEUTRAL, builder.neutralText, new ButtonListener());
		if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, new ButtonListener());
	}

	/** getCustomView. */
	public View h() {
		return customView;
	}

	private ListView createList() {
		final ListView list = new ListView(getContext());
		final boolean single = builder.singleChoiceCallback != null;
		if (builder.adapter != null) {
			listAdapter = builder.adapter;
		} else {
			listAdapter = new ArrayAdapter<CharSequence>(getContext(), single
					? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1, builder.items);
		}
		list.setAdapter(listAdapter);
		if (single) {
			list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			selectedIndex = builder.selectedIndex;
			if (selectedIndex >= 0) list.setItemChecked(selectedIndex, true);
		}
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (single) {
					selectedIndex = position;
					// Without a positive button the choice is reported at once.
					if (builder.positiveText == null && builder.singleChoiceCallback.a(h.this, view, position, itemText(position))) {
						dismiss();
					}
				} else if (builder.listCallback != null) {
					dismiss();
					builder.listCallback.a(h.this, view, position, itemText(position));
				}
			}
		});
		return list;
	}

	private CharSequence itemText(int position) {
		if (position < 0 || listAdapter == null) return null;
		Object item = listAdapter.getItem(position);
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}

	private class ButtonListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == BUTTON_POSITIVE) {
				if (builder.singleChoiceCallback != null) {
					builder.singleChoiceCallback.a(h.this, null, selectedIndex, itemText(selectedIndex));
				}
				if (builder.callback != null) builder.callback.a(h.this);
			} else if (which == BUTTON_NEUTRAL) {
				if (builder.callback != null) builder.callback.b(h.this);
			} else if (which == BUTTON_NEGATIVE) {
				if (builder.callback != null) builder.callback.c(h.this);
			}
		}
	}
}
