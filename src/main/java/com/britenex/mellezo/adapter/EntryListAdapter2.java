/*
 * Binds each cursor row to a recycled row view, shaping it by one of six display modes (0 to 5)
 * that are set only in the constructor. bindView reads the row through EntryRecord2, fetches extra
 * text through ItemRepository and the two ChoiceList resolvers, builds a bulleted body string, and
 * sets the marker, reminder and attachment icons, running database queries on each bind. A list of
 * selected cursor positions decides each row's background. toggleSelection and selectAll change
 * that list and call notifyDataSetChanged, so visible rows rebind with the new highlight.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.EntryRecord2;
import com.mellezo.data.ItemOperations;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MarkerSelection;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.MyApp;
import com.britenex.share.select.ChoiceList;
import com.britenex.share.mod.image.ImageLoader;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class EntryListAdapter2 extends ResourceCursorAdapter {
	private Context context;
	private DBAdapter db;
	/**
	 * Maps data.locationId to the label text; when null, the label is empty and is left out of the
	 * body.
	 */
	private ChoiceList labelResolver;
	/**
	 * Maps data.groupId to the label note text; when null, that text is empty.
	 */
	private ChoiceList noteResolver;
	/**
	 * Picks the styling and body branch below; a value outside 0 to 5 applies no styling and
	 * leaves the body empty.
	 */
	private int mode;
	/**
	 * Holds cursor positions, not row ids, so the highlight follows the position if the cursor's
	 * contents change.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();
	/**
	 * Used only in mode 5 to show the first file's image, with the placeholder drawable passed
	 * here.
	 */
	public ImageLoader imageLoader;

	public EntryListAdapter2(Context context, int layout, Cursor c,
			DBAdapter db, int mode, ChoiceList labelResolver,
			ChoiceList noteResolver) {
		super(context, layout, c);

		this.context = context;
		this.db = db;
		this.imageLoader = new ImageLoader(context, MyApp.cacheDir,
				R.drawable.placeholder200x300_none);
		this.labelResolver = labelResolver;
		this.noteResolver = noteResolver;
		this.mode = mode;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The holder is stored as the view's tag, so a recycled view skips the findViewById calls.
		EntryHolder holder = (EntryHolder) view.getTag();

		// Init holder
		if (holder == null) {
			holder = new EntryHolder();
			view.setTag(holder);

			holder.markerLayout = (LinearLayout) view.findViewById(R.id.ll_11);
			holder.labelView = (TextView) view.findViewById(R.id.tv_01);
			holder.subLabelView = (TextView) view.findViewById(R.id.tv_02);
			holder.dateView = (TextView) view.findViewById(R.id.tv_03);
			holder.underlineView = (TextView) view
					.findViewById(R.id.tv_underline);
			holder.bodyLayout = (LinearLayout) view.findViewById(R.id.ll_12);
			holder.titleView = (TextView) view.findViewById(R.id.tv_title);
			holder.bodyView = (TextView) view.findViewById(R.id.tv_body);
			holder.markerIcon = (ImageView) view.findViewById(R.id.iv_marker);
			holder.reminderIcon = (ImageView) view.findViewById(R.id.iv_reminder);
			holder.attachIcon = (ImageView) view.findViewById(R.id.iv_attach);
			// A mostly transparent black tint, applied only when the holder is first created.
			holder.markerLayout.setBackgroundColor(0x0d000000);

		}

		// ///////////////////////////
		// LIST MODE
		// ///////////////////////////

		if (mode == 0) {

			// Lines
			holder.markerLayout.setVisibility(View.GONE);
			// Every mode sets these visibilities explicitly, because a recycled view keeps
			// whatever an earlier bind set.
			holder.underlineView.setVisibility(View.GONE);

			// Style
			holder.titleView.setMaxLines(3);
			// No body text is built for mode 0 below, so only the title shows, on up to three
			// lines.
			holder.bodyView.setVisibility(View.GONE);
		}

		// ///////////////////////////
		// 2-LINE MODE
		// ///////////////////////////

		else if (mode == 1) {

			// Lines
			holder.markerLayout.setVisibility(View.GONE);
			holder.underlineView.setVisibility(View.GONE);

			// Style
			holder.titleView.setMaxLines(2);
			// Fixes the body at one line; the mode 1 body below flattens newlines to fit.
			holder.bodyView.setLines(1);
		}

		// ///////////////////////////
		// 3-LINE MODE
		// ///////////////////////////

		else if (mode == 2) {

			// Lines
			holder.markerLayout.setVisibility(View.GONE);
			// Mode 2 keeps the layout's line limits, because its body below can span three lines.
			holder.underlineView.setVisibility(View.GONE);

		}

		// ///////////////////////////
		// EXTENDED MODE
		// ///////////////////////////

		else if (mode == 3) {

			// Lines
			holder.markerLayout.setVisibility(View.VISIBLE);
			// Modes 3 and 4 show the marker row, which is filled below with the label, the item
			// title and the price text.
			holder.underlineView.setVisibility(View.VISIBLE);

			// Style
			holder.titleView.setMaxLines(2);
			holder.bodyView.setLines(1);
		}

		// ///////////////////////////
		// EXTENDED3 MODE
		// ///////////////////////////

		else if (mode == 4) {

			// Lines
			holder.markerLayout.setVisibility(View.VISIBLE);
			holder.underlineView.setVisibility(View.VISIBLE);
		}

		// ///////////////////////////
		// EXTENDED2 MODE
		// ///////////////////////////

		else if (mode == 5) {

			// Style image
			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
					ItemOperations.iconSizePx, ItemOperations.thumbSizePx);
			// The marker icon is resized to iconSizePx wide by thumbSizePx high and padded by
			// borderPx, to hold the thumbnail loaded below.
			holder.markerIcon.setLayoutParams(parms);
			holder.bodyLayout.setPadding(0, 0, 0, 0);
			int border = ItemOperations.borderPx;
			holder.markerIcon.setPadding(border, border, border, border);

			// Lines
			holder.markerLayout.setVisibility(View.GONE);
			holder.underlineView.setVisibility(View.GONE);

			// Style title
			holder.titleView.setTextSize(14.0f);
			holder.titleView.setMaxLines(2);
			holder.titleView.setTypeface(Typeface.DEFAULT_BOLD);

			// Style body
			holder.bodyView.setMaxLines(3);
		}

		// ///////////////////////////
		// ALL MODES
		// ///////////////////////////

		// Real data container
		EntryRecord2 data = new EntryRecord2(cursor);

		// Fill short text fields
		String price = MyApp.currencySymbol
				+ AppUtils.groupedDecimalFormat.format(data.price1);
		// The price and stock strings are only shown in modes 3 and 4; the price carries the
		// currency symbol, the stock does not.
		String stock = AppUtils.groupedDecimalFormat.format(data.stockLevel);
		ItemRepository store = new ItemRepository(this.context, db);
		// A new ItemRepository is built on every bind to look up the item title by rowId.
		String itemTitle = store.getTitle(data.rowId);

		String label = "";
		if (labelResolver != null) {
			label = labelResolver.getLabel(data.locationId);
		}

		String labelNote = "";
		if (noteResolver != null) {
			labelNote = noteResolver.getLabel(data.groupId);
		}

		// Fill extended view
		if (mode == 3 || mode == 4) {
			holder.labelView.setText(label);
			holder.subLabelView.setText(itemTitle);

			// Four cases: both values nonzero give "price/stock"; price1 = 5 with stockLevel = 0
			// keeps the price alone; price1 = 0 with stockLevel = 4 shows only the formatted
			// stock; both zero give an empty text.
			if (data.price1 != 0 && data.stockLevel != 0) {
				price = price + "/" + stock;
			} else if (data.price1 != 0 && data.stockLevel == 0) {
				// Price only: keep as is
			} else if (data.price1 == 0 && data.stockLevel != 0) {
				price = stock;
			} else {
				price = "";
			}

			holder.dateView.setText(price);
		}

		// Load file
		if (mode == 5) {
			ItemOperations ops = new ItemOperations(this.context, db);
			String path = ops.getFirstFilePath(data.rowId);
			// In mode 5 the marker icon shows the loaded image in place of the marker drawable
			// chosen in the other branches.
			imageLoader.display(null, path, holder.markerIcon);
		}

		// Set marker icon from marker icons
		else if (MyApp.upgraded) {
			// A quantity of -1 gives the blank drawable; any other value is used directly as an
			// index into MarkerSelection.markerIcons.
			if (data.quantity == -1) {
				holder.markerIcon.setImageResource(R.drawable.empty1);
			} else {
				holder.markerIcon
						.setImageResource(MarkerSelection.markerIcons[data.quantity]);
			}
		} else {
			// Without the upgrade, every row shows the same bullet whatever its quantity.
			holder.markerIcon
					.setImageResource(R.drawable.bullet_square_yellow);
		}

		// Prepare text
		String title = data.title == null || data.title.length() == 0 ? ""
				: data.title.trim();
		// A null or empty title or note becomes "", so later length checks and replaceAll calls
		// need no null check.
		String note = data.note == null || data.note.length() == 0 ? ""
				: data.note.trim();
		StringBuilder sb = new StringBuilder();

		// Construct body field
		if (mode == 1) {
			if (label.length() > 0) {
				// The mode 1 body runs in this order: label, item title, label note, date stamp,
				// note. Each part starts with a bullet and ends with a space.
				sb.append("\u2022 " + label + " ");
			}
			if (itemTitle.length() > 0) {
				sb.append("\u2022 " + itemTitle + " ");
			}
			if (labelNote.length() > 0) {
				sb.append("\u2022 " + labelNote + " ");
			}
			{
				// The date stamp is the formatted date, the weekday from pattern "E", a comma,
				// then the time, all taken from updatedMillis.
				sb.append("\u2022 " + DateFormatter.formatDate(MyApp.dateFormat,
						data.updatedMillis)
						+ " "
						+ DateFormatter.format(this.context, "E",
								data.updatedMillis)
						+ ", "
						+ DateFormatter.formatTime(MyApp.timeFormat,
								data.updatedMillis, "h:mm")
						+ " ");
			}
			// Newlines are turned into spaces so the note stays on the single body line.
			note = note.replaceAll("\n", " ");
			if (note.length() > 0) {
				sb.append("\u2022 " + note);
			}
		}
		if (mode == 3) {
			{
				// Mode 3 starts with the date because the label and item title already appear in
				// the marker row.
				sb.append("\u2022 " + DateFormatter.formatDate(MyApp.dateFormat,
						data.updatedMillis)
						+ " "
						+ DateFormatter.format(this.context, "E",
								data.updatedMillis)
						+ ", "
						+ DateFormatter.formatTime(MyApp.timeFormat,
								data.updatedMillis, "h:mm")
						+ " ");
			}
			if (labelNote.length() > 0) {
				sb.append("\u2022 " + labelNote + " ");
			}
			note = note.replaceAll("\n", " ");
			if (note.length() > 0) {
				sb.append("\u2022 " + note);
			}
		} else if (mode == 2) {
			// The first body line holds the label, item title and label note. The newline is added
			// only if one of them was written, so with none of them the body starts with the date.
			if (label.length() > 0) {
				sb.append("\u2022 " + label + " ");
			}
			if (itemTitle.length() > 0) {
				sb.append("\u2022 " + itemTitle + " ");
			}
			if (labelNote.length() > 0) {
				sb.append("\u2022 " + labelNote + " ");
			}
			if (sb.length() > 0) {
				sb.append("\n");
			}
			{
				sb.append("\u2022 "
						+ DateFormatter.formatDate(MyApp.dateFormat,
								data.updatedMillis)
						+ " "
						+ DateFormatter.format(this.context, "EEE",
								data.updatedMillis)
						+ ", "
						+ DateFormatter.formatTime(MyApp.timeFormat,
								data.updatedMillis, "h:mm") + " ");
			}
			// In modes 2 and 4 the note keeps its own newlines and starts on a new line.
			if (note.length() > 0) {
				sb.append("\n\u2022 " + note);
			}
		} else if (mode == 4) {
			{
				sb.append("\u2022 "
						+ DateFormatter.formatDate(MyApp.dateFormat,
								data.updatedMillis)
						+ " "
						+ DateFormatter.format(this.context, "EEE",
								data.updatedMillis)
						+ ", "
						+ DateFormatter.formatTime(MyApp.timeFormat,
								data.updatedMillis, "h:mm") + " ");
			}
			if (labelNote.length() > 0) {
				// In mode 4 the label note and the note each start on their own line after the
				// date.
				sb.append("\n\u2022 " + labelNote + " ");
			}
			if (note.length() > 0) {
				sb.append("\n\u2022 " + note);
			}
		} else if (mode == 5) {
			if (label.length() > 0) {
				sb.append("\u2022 " + label + " ");
			}
			if (itemTitle.length() > 0) {
				sb.append("\u2022 " + itemTitle + " ");
			}
			if (labelNote.length() > 0) {
				sb.append("\u2022 " + labelNote + " ");
			}
			{
				sb.append("\u2022 " + DateFormatter.formatDate(MyApp.dateFormat,
						data.updatedMillis)
						+ " "
						+ DateFormatter.format(this.context, "E",
								data.updatedMillis)
						+ ", "
						+ DateFormatter.formatTime(MyApp.timeFormat,
								data.updatedMillis, "h:mm")
						+ " ");
			}
			note = note.replaceAll("\n", " ");
			if (note.length() > 0) {
				sb.append("\u2022 " + note);
			}
			// customCode is flattened and written back into data, then added as the last bullet.
			data.customCode = data.customCode.replaceAll("\n", " ");
			if (data.customCode.length() > 0) {
				sb.append("\u2022 " + data.customCode);
			}
		}

		// Fill text fields
		holder.titleView.setText(title);
		// The body stays empty in mode 0 and in any mode outside 0 to 5.
		holder.bodyView.setText(sb.toString());

		// Set timer icon
		if (data.categoryId > System.currentTimeMillis()) {
			// categoryId is compared with the current epoch milliseconds, so the icon shows only
			// for a future time. A priority of 0 picks the notification icon; any other value
			// picks the alarm icon.
			holder.reminderIcon.setVisibility(View.VISIBLE);
			if (data.priority == 0) {
				holder.reminderIcon.setImageResource(R.drawable.ic_tiny_notif);
			} else {
				holder.reminderIcon.setImageResource(R.drawable.ic_tiny_alarm);
			}
		} else {
			holder.reminderIcon.setVisibility(View.GONE);
		}

		// Set attachment icon

		if (mode == 5) {
			// Mode 5 hides this icon and skips the count query.
			holder.attachIcon.setVisibility(View.GONE);
		} else {
			String where = "inte01=" + data.rowId;
			// Counts rows in table "f002" whose inte01 column equals this rowId, one query per
			// bound row.
			int count = db.countRows("f002", where);
			if (count > 0) {
				holder.attachIcon.setVisibility(View.VISIBLE);
			} else {
				holder.attachIcon.setVisibility(View.GONE);
			}
		}

		// ////////////////////////////////
		// Fill color
		// ////////////////////////////////

		int paddingTop = view.getPaddingTop();
		// The padding is saved first because setBackgroundResource can replace it with the
		// drawable's padding; it is restored afterwards.
		int paddingLeft = view.getPaddingLeft();
		int paddingRight = view.getPaddingRight();
		int paddingBottom = view.getPaddingBottom();

		if (selectedPositions != null) {
			// The highlight depends on the cursor position alone, matching the values
			// toggleSelection stores.
			Integer intg = new Integer(cursor.getPosition());
			if (selectedPositions.contains(intg)) {
				view.setBackgroundResource(R.drawable.bt_gen_nnn_pressed);
			} else {
				view.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
			}
		} else {
			view.setBackgroundResource(R.drawable.bt_gen_nnn_normal);
		}
		view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	// /////////////////////////////
	// Methods
	// /////////////////////////////

	public void setResolver(int type, ChoiceList list) {
		// Type 1 replaces the label resolver and type 2 the note resolver; any other type is
		// ignored. Nothing is refreshed, so the change shows on the next bind.
		if (type == 1) {
			this.labelResolver = list;
		} else if (type == 2) {
			this.noteResolver = list;
		}
	}

	public void setResolvers(ChoiceList list1, ChoiceList list2) {
		// Either argument may be null, which makes the matching text empty.
		this.labelResolver = list1;
		this.noteResolver = list2;
	}

	// /////////////////////////////
	// Selection methods
	// /////////////////////////////

	public void clearSelection() {
		// Replaces the list without refreshing; a list returned earlier by getSelectedPositions is
		// left unchanged.
		selectedPositions = new ArrayList<Integer>();
	}

	public void toggleSelection(int position) {
		if (MyApp.debugMode)
			Log.e("CursorAdapterListEntry", "position: " + position);

		Integer posInteger = new Integer(position);
		if (selectedPositions.contains(posInteger)) {
			// Because posInteger is an Integer, remove takes the value, not an index. Toggling 2
			// in [5, 2] gives [5].
			selectedPositions.remove(posInteger);
		} else {
			selectedPositions.add(posInteger);
		}

		if (MyApp.debugMode)
			Log.e("CursorAdapterListEntry",
					"selected: " + AppUtils.joinIntegers(selectedPositions));

		// Rebinds the visible rows so their backgrounds match the new selection.
		notifyDataSetChanged();
	}

	public List<Integer> getSelectedPositions() {
		// Returns the live list, so later toggles show through it until clearSelection swaps in a
		// new one.
		return selectedPositions;
	}

	public void selectAll() {
		int count = getCursor().getCount();
		// The count is taken before clearSelection empties the list.
		int selCount = selectedPositions != null ? selectedPositions.size() : 0;

		clearSelection();

		// With 5 rows and 2 selected, all 5 end up selected; with all 5 already selected, the loop
		// is skipped and the selection ends up empty.
		if (selCount < count) {
			for (int i = 0; i < count; ++i) {
				toggleSelection(i);
			}
		}

		notifyDataSetChanged();
	}

}
