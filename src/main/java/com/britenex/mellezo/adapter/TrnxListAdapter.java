/*
 * Binds TrnxEntry rows to recycled views. Each row shows the creation date and a signed quantity,
 * colored and given an icon by its sign, plus an optional note. The mode chooses whether the item
 * title is shown, and noteStyle chooses the note's line limits. A list of selected cursor
 * positions, changed through toggleSelection, clearSelection and selectAll, decides each row's
 * background.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.ItemRepository;
import com.mellezo.data.MyApp;
import com.mellezo.data.TrnxEntry;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class TrnxListAdapter extends ResourceCursorAdapter {
	/**
	 * Built once from the given DBAdapter and used only in mode 0 to look up item titles.
	 */
	private ItemRepository store;
	private int mode; // 0:main 1:detail
	/**
	 * 0 shows the note on one line, ending in an ellipsis; 1 allows up to 10 lines; any other
	 * value leaves the layout's settings.
	 */
	private int noteStyle;
	/**
	 * Holds cursor positions, not row ids, so the highlight follows the position if the cursor's
	 * contents change.
	 */
	private List<Integer> selectedPositions = new ArrayList<Integer>();

	public TrnxListAdapter(Context context, int layout, Cursor c,
			DBAdapter db, int mode, int notesStyle) {
		super(context, layout, c);

		this.store = new ItemRepository(context, db);
		this.mode = mode;
		this.noteStyle = notesStyle;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TrnxHolder holder = (TrnxHolder) view.getTag();
		// The holder is stored in the view's tag, so the findViewById calls run once per recycled
		// view.
		if (holder == null) {
			holder = new TrnxHolder();
			view.setTag(holder);

			holder.iconView = (ImageView) view.findViewById(R.id.iv_01);
			holder.primaryView = (TextView) view.findViewById(R.id.tv_01);
			holder.secondaryView = (TextView) view.findViewById(R.id.tv_02);
			holder.tertiaryView = (TextView) view.findViewById(R.id.tv_03);
			holder.noteView = (TextView) view.findViewById(R.id.tv_04);
			holder.amountView = (TextView) view.findViewById(R.id.tv_10);
		}

		// data
		final TrnxEntry data = new TrnxEntry();
		data.loadFromCursor(cursor);
		// The date text is the formatted date, the short weekday, a comma, then the time, all from
		// data.created.
		String dateString = DateFormatter.formatDate(
				MyApp.dateFormat, data.created) + " "
				+ DateFormatter.format(context, "EEE", data.created)
				+ ",  "
				+ DateFormatter.formatTime(MyApp.timeFormat,
						data.created, "h:mm");
		String qtyString = AppUtils.signedDecimalFormat.format(data.quantity);

		// Type
		if (data.quantity < 0) {
			// A negative quantity gets the red text color and the outgoing icon; zero gets grey
			// and a positive quantity gets green, both with the incoming icon.
			holder.amountView.setTextColor(0xffc74a45);
			holder.iconView.setImageResource(R.drawable.ic_other_move_out);
		} else if (data.quantity == 0) {
			holder.amountView.setTextColor(0xff666666);
			holder.iconView.setImageResource(R.drawable.ic_other_move_in);
		} else {
			holder.amountView.setTextColor(0xff3a6c1c);
			holder.iconView.setImageResource(R.drawable.ic_other_move_in);
		}

		// Fill main list
		if (mode == 0) {
			// The item title is looked up by entryId on every bind.
			String itemCode = store.getTitle(data.entryId);

			holder.primaryView.setVisibility(View.GONE);
			holder.secondaryView.setText(dateString);
			holder.tertiaryView.setText(itemCode);
			holder.amountView.setText(qtyString);
		}

		// Fill details list
		else if (mode == 1) {
			// A mode other than 0 or 1 leaves these text views as the recycled view last had them.
			holder.primaryView.setVisibility(View.GONE);
			holder.secondaryView.setText(dateString);
			holder.tertiaryView.setVisibility(View.GONE);
			holder.amountView.setText(qtyString);
		}

		// ///////////////////////////////
		// All
		// ///////////////////////////////

		// Fill note
		if (noteStyle == 0) {
			// The note style is applied on every bind because recycled views keep earlier
			// settings.
			holder.noteView.setSingleLine(true);
			holder.noteView.setEllipsize(TextUtils.TruncateAt.END);
		} else if (noteStyle == 1) {
			holder.noteView.setSingleLine(false);
			holder.noteView.setMaxLines(10);
		}

		// Note
		if (data.note != null && data.note.length() != 0) {
			holder.noteView.setVisibility(View.VISIBLE);
			holder.noteView.setText(data.note);
		} else {
			holder.noteView.setVisibility(View.GONE);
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
	// EOM

	// //////////////////////////////
	// Methods
	// //////////////////////////////

	public void clearSelection() {
		// Replaces the list without refreshing; a list returned earlier by getSelectedPositions is
		// left unchanged.
		selectedPositions = new ArrayList<Integer>();
	}

	public void toggleSelection(int position) {

		if (MyApp.debugMode)
			Log.e("CursorAdapterListTrnx", "position: " + position);

		Integer posInteger = new Integer(position);
		if (selectedPositions.contains(posInteger)) {
			// posInteger is an Integer, so remove deletes that value, not the element at that
			// index.
			selectedPositions.remove(posInteger);

		} else {
			selectedPositions.add(posInteger);
		}

		if (MyApp.debugMode)
			Log.e("CursorAdapterListTrnx",
					"selected: " + AppUtils.joinIntegers(selectedPositions));

		// Rebinds the visible rows so their backgrounds show the change.
		notifyDataSetChanged();
	}

	public List<Integer> getSelectedPositions() {
		// Returns the live list, which later toggles keep changing.
		return selectedPositions;
	}

	public void selectAll() {
		int count = getCursor().getCount();
		int selCount = selectedPositions != null ? selectedPositions.size() : 0;

		clearSelection();

		// With fewer selected than there are rows, every row ends up selected; otherwise the
		// selection is cleared. For example, 3 of 8 selected gives all 8, and 8 of 8 gives none.
		if (selCount < count) {
			for (int i = 0; i < count; ++i) {
				toggleSelection(i);
			}
		}

		notifyDataSetChanged();
	}
	// EOM

}
