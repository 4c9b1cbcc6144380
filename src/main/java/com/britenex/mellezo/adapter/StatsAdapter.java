/*
 * Shows three statistics cards built from direct DBAdapter queries: record counts, total quantity
 * and amount, and the ten records with the largest inte05 value. getView inflates a card,
 * fillSection writes the section header and appends one table row per figure through addRow, and
 * then the card background is applied. The caller supplies the DBAdapter, and this class never
 * opens or closes it.
 */
package com.britenex.mellezo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableLayout;
import android.widget.TextView;

import com.mellezo.R;
import com.mellezo.data.DBAdapter;
import com.mellezo.data.EntryTotals;
import com.britenex.share.utils.AppUtils;


public class StatsAdapter extends BaseAdapter {
	private Context context;
	private DBAdapter database;

	private LayoutInflater inflater;


	public StatsAdapter(Context context, DBAdapter database){
		this.context = context;
		this.database = database;
		inflater = LayoutInflater.from(context);		
	}
	
	
	@Override
	public int getCount() {
		// Always three sections, matching the position cases 0, 1 and 2 handled in fillSection.
		return 3;
	}


	@Override
	public Object getItem(int position) {
		return position;
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new card is inflated on every call and convertView is ignored; because addRow appends
		// to the table, a recycled card would otherwise keep the rows of its previous section.
		View view = inflater.inflate(R.layout.list_stat_detail, parent, false);

		TextView tv = (TextView) view.findViewById(R.id.tv_01);
		TableLayout tl = (TableLayout) view.findViewById(R.id.tb_01);
		
		tv.setBackgroundColor(0x0d000000);
		tv.setTextColor(0xff666666);

		fillSection(position, tv, tl);  // fill in the stat details for this section
		
		// apply style to the list item's container, after filling in the data
		int top = view.getPaddingTop();
		int left = view.getPaddingLeft();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		view.setBackgroundResource(R.drawable.card_gen_yyy);
		view.setPadding(left, top, right, bottom); // restore the padding replaced by the background
		
		return view;
	}
	
	
	/*
	 * fillSection
	 */
	public void fillSection(int position, TextView tv, TableLayout tl) {
	
		String k1;
	
		if(position == 0) {   // record counts
		
			int countInventory = 0;
			int countCategories = 0;
			int countLocations = 0;
			int countTags = 0;
			int countEntries = 0;
		
			// The inventory count keeps only f001 rows whose text03 is not 'M'; the three label
			// counts split l001 by its inte01 value, and l004 is counted with no filter.
			countInventory = database.countRowsWithArgs("f001", "text03!='M'", null);
			countCategories = database.countRowsWithArgs("l001", "inte01=1", null);
			countLocations = database.countRowsWithArgs("l001", "inte01=2", null);
			countTags = database.countRowsWithArgs("l001", "inte01=0", null);
			countEntries = database.countRowsWithArgs("l004", null, null);
		
			k1 = "RECORD COUNTS";
			
			String sCountCategories = AppUtils.groupedDecimalFormat.format(countCategories);
			String sCountLocations = AppUtils.groupedDecimalFormat.format(countLocations);
			String sCountTags = AppUtils.groupedDecimalFormat.format(countTags);
			String sCountInventory = AppUtils.groupedDecimalFormat.format(countInventory);
			String sCountEntries = AppUtils.groupedDecimalFormat.format(countEntries);
			
			tv.setText(k1);
			addRow(tl, "Inventory items", sCountInventory);
			addRow(tl, "In/Out entries", sCountEntries);
			addRow(tl, "Categories", sCountCategories);
			addRow(tl, "Locations", sCountLocations);
			addRow(tl, "Tags", sCountTags);
		
			
		} else if(position == 1) {  // summarize totals
			k1 = "TOTAL QUANTITY & AMOUNT";
		
			EntryTotals entryTotals = new EntryTotals();
		
			// Only the id, real01 and inte05 columns are fetched, with the same text03 filter as
			// the inventory count, so both sections cover the same records.
			String[] columns = new String[]{"_id", "real01", "inte05"};
			String where = "text03!='M'";
			Cursor cursor = database.queryRecordsFiltered(columns, where, null, null);
			if (cursor != null){
				entryTotals.computeTotals(cursor);
			}
			cursor.close();
			
			String sTotalQuantity = AppUtils.groupedDecimalFormat.format(entryTotals.totalQuantity);
			String sTotalAmount = AppUtils.groupedDecimalFormat.format(entryTotals.totalAmount);
		
			tv.setText(k1);
			addRow(tl, "Quantity", sTotalQuantity);
			addRow(tl, "Amount", sTotalAmount);
			
		} else if(position == 2) {  // top items by quantity
	
			k1 = "TOP 10 INVENTORY (BY QUANTITY)";	
			String[] columns = new String[]{"_id", "text01", "inte05"};
			String where = "text03!='M'";
			// Rows are sorted by inte05 descending and limited to 10, so fewer rows appear when
			// fewer records match; in each row column 1 is the label and column 2 the quantity.
			Cursor cursor = database.queryRecordsFilteredLimited(columns, where, null, "inte05 DESC", "10");
			
			int count = cursor.getCount();
			double quantity = 0;
			for(int i = 0; i < count; i++) {
				cursor.moveToPosition(i);
				String invItem = cursor.getString(1);
				quantity = cursor.getDouble(2);

				String sQuantity = AppUtils.groupedDecimalFormat.format(quantity);			
				addRow(tl, invItem, sQuantity);
			}
			cursor.close();

			tv.setText(k1);
		}
		
	}	    
	
	
	/*
	 * addRow
	 */

	public void addRow(TableLayout tl, String t1, String t2){
		View tableRow = inflater.inflate(R.layout.shr_tablerow2x_b, null);
		TextView textView1 = (TextView)tableRow.findViewById(R.id.shr_tv_01);
		TextView textView2 = (TextView)tableRow.findViewById(R.id.shr_tv_02);
		
		textView1.setTextColor(0xff666666);
		textView2.setTextColor(0xff121212);
		
		// Only the left cell is parsed as HTML, so labels may carry markup while values stay plain
		// text; the right cell is right-aligned for numbers.
		textView1.setText(Html.fromHtml(t1));
		textView2.setText(t2);
		
		textView2.setGravity(Gravity.RIGHT);
		
		tl.addView(tableRow);
	}	
}
