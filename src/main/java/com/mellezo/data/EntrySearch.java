/*
 * Builds the WHERE clause, its bound arguments and an HTML-style description for a database query
 * from search input. Every setter starts with reset(), which restores the base condition text03
 * ='N' and drops earlier LIKE arguments. Each condition group is then joined with AND in a builder
 * and appended after that base condition. Text matches use ? placeholders, and addLikeArgs is
 * called once per group, in the same order as the SQL, so selectionArgs lines up with them. ID,
 * range and icon filters are written straight into the SQL. Callers read selection, selectionArgs
 * and description after a setter returns.
 */
package com.mellezo.data;

import android.util.Log;

import com.britenex.share.select.ChoiceList;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

public class EntrySearch {

	public long rowId;
	public String selection; // for SQL "WHERE" clause (Search)
	public String[] selectionArgs; // for mentioned above
	public String description; // display purpose
	/**
	 * Holds one "%word%" string per ? placeholder, in placeholder order; a search setter copies it
	 * into selectionArgs at the end.
	 */
	private List<String> likeArgs;

	public EntrySearch() {
		reset();
	}

	public void reset() {
		// Base condition kept at the front of every selection; all later conditions are appended
		// after it with AND.
		selection = "text03 ='N'"; // Default search condition
		selectionArgs = null;
		description = "";
		// A fresh list, so arguments from an earlier search never carry into the next one.
		likeArgs = new ArrayList<String>();
	}

	/** Make selection with sub-label */
	public void setSubSelection(int labelType, String labelName, List<Long> labelIDs, int iconIndex) {
		setSubSelection(labelType, labelName, AppUtils.joinLongs(labelIDs), iconIndex);
	}

	/** Make selection with sub-label */
	public void setSubSelection(int labelType, String labelName, String labelIDs, int iconIndex) {
		reset();
		StringBuilder sbSql = new StringBuilder();
		StringBuilder sbDesc = new StringBuilder();

		// labelType 1 filters inte04 and 2 filters inte06; any other type adds no ID filter,
		// leaving only the icon condition if one is given. labelIDs goes in as text, e.g. "3,7,12"
		// gives inte04 IN (3,7,12).
		if (labelType == 1) {
			sbSql.append("inte04 IN (" + labelIDs + ")");
			sbDesc.append(labelName + " & Sub-Ctrg.");
		} else if (labelType == 2) {
			sbSql.append("inte06 IN (" + labelIDs + ")");
			sbDesc.append(labelName + " & Sub-Locs.");
		}
		// Icon
		if (iconIndex >= 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			sbSql.append("inte02=" + iconIndex);
			sbDesc.append("<br>Icon: " + MarkerSelection.markerNames[iconIndex]);
		}
		// If neither an ID filter nor an icon was added, selection stays at the base condition and
		// description stays empty. This method uses no ? placeholders, so selectionArgs is null.
		if (sbSql != null && sbSql.length() > 0) {
			selection = selection + " AND " + sbSql.toString(); /* for db.query() */
			selectionArgs = null;
			description = sbDesc.toString();
		}
		if (MyApp.debugMode) Log.e("EntrySearch", "getSelectionSub: " + toString());
	}

	/**	Add LIKE selection argument */
	public void addLikeArgs(int count, String targetString) {
		// count must equal the number of ? placeholders the caller just added; each gets the same
		// wrapped value, e.g. count 3 and "ab" add three "%ab%" entries.
		for (int i=0; i < count; i++) {
			likeArgs.add("%" + targetString + "%");
		}
	}

	/** Create search string with search condition data (SearchData obj.).
	 * @param pSearchData
	 */
	public void setSearch(final LabelOperations labelOps, final SearchData pSearchData) {
		reset();
		// Label lists for categories (1), locations (2) and tags (0); selectFromCsv then applies
		// the saved comma-separated selections from SearchData.
		ChoiceList lblChoiceCat = labelOps.createFilteredLabelList(1, -1);
		ChoiceList lblChoiceLoc = labelOps.createFilteredLabelList(2, -1);
		ChoiceList lblChoiceTag = labelOps.createFilteredLabelList(0, -1);
		lblChoiceCat.selectFromCsv(pSearchData.selectionCat);
		lblChoiceLoc.selectFromCsv(pSearchData.selectionLoc);
		lblChoiceTag.selectFromCsv(pSearchData.selectionTag);

		StringBuilder sbSql = new StringBuilder();
		StringBuilder sbDesc = new StringBuilder();
		// Tag (AND / OR)
		String label = lblChoiceTag.getSelectedIdsText();
		if (label != null && label.length() > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line break
			}
			// OR mode uses one subquery that matches entries linked in l002 to any selected tag.
			// The AND branch writes one subquery per tag, so an entry must be linked to every tag,
			// e.g. tags "4,9" give _id IN (... inte02=4 ) AND _id IN (... inte02=9 ).
			if (pSearchData.selectionTagOp.equals("OR")) {
				sbSql.append("_id IN ( SELECT inte01 FROM l002 WHERE inte02 IN (" + label + ") )");
			} else {
				StringBuilder selectTag = new StringBuilder();
				String[] strArray = label.split(",");
				int arraySize = strArray.length;
				for (int k=0; k < arraySize; k++) {
					if (selectTag.length() > 0) {
						selectTag.append(" AND ");
					}
					selectTag.append("_id IN ( SELECT inte01 FROM l002 WHERE inte02=" + strArray[k] + " )");
				}
				sbSql.append(selectTag.toString());
			}
			sbDesc.append("Tag: " + lblChoiceTag.getSelectedLabels() + " ("+pSearchData.selectionTagOp+")");
		}

		// Category
		label = lblChoiceCat.getSelectedIdsText();
		if (label != null && label.length() > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line break
			}
			// Make sub-categories
			List<Long> selectedIDs = new ArrayList<Long>();
			// Each checked category is expanded with collectDescendants; the contains check means
			// overlapping subtrees add each ID only once.
			for (int i=0, size=lblChoiceCat.items.size(); i < size; i++) {
				if (lblChoiceCat.items.get(i).checked) {
					List<Long> subIDs = labelOps.collectDescendants(1, lblChoiceCat.items.get(i).id, true);
					for (int j=0, size2=subIDs.size(); j < size2; j++) {
						final Long lID = subIDs.get(j);
						if (!selectedIDs.contains(lID)) {
							selectedIDs.add(lID);
						}
					}
				}
			}
			sbSql.append("inte04 IN (" + AppUtils.joinLongs(selectedIDs) + ") ");
			sbDesc.append("Cat: " + lblChoiceCat.getSelectedLabels());
		}

		// Location
		label = lblChoiceLoc.getSelectedIdsText();
		if (label != null && label.length() > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line breaks
			}
			// Make sub-locations
			List<Long> selectedIDs = new ArrayList<Long>();
			// Checked locations are expanded the same way; their descendant lists are appended
			// whole with addAll.
			for (int i=0, size=lblChoiceLoc.items.size(); i < size; i++) {
				if (lblChoiceLoc.items.get(i).checked) {
					selectedIDs.addAll(labelOps.collectDescendants(2, lblChoiceLoc.items.get(i).id, true));
				}
			}
			sbSql.append("inte06 IN (" + AppUtils.joinLongs(selectedIDs) + ") ");
			sbDesc.append("Loc: " + lblChoiceLoc.getSelectedLabels());
		}

		// Period
		String strPrdFm = "";
		String strPrdTo = "";
		// A value of zero or less means no bound. A set bound is compared with inte01 and also
		// formatted with MyApp.dateFormat for the description.
		if (pSearchData.selectionPeriodFrom > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			sbSql.append("inte01>=" + pSearchData.selectionPeriodFrom);
			strPrdFm = DateFormatter.formatDate(MyApp.dateFormat, pSearchData.selectionPeriodFrom);
		}
		if (pSearchData.selectionPeriodTo > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			sbSql.append("inte01<=" + pSearchData.selectionPeriodTo);
			strPrdTo = DateFormatter.formatDate(MyApp.dateFormat, pSearchData.selectionPeriodTo);
		}
		// One description line is written if either bound is set; an unset side prints as an empty
		// string, so only a to-bound gives "Period: ~" followed by the end date.
		if (pSearchData.selectionPeriodFrom > 0 || pSearchData.selectionPeriodTo > 0) {
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line breaks
			}
			sbDesc.append("Period: " + strPrdFm + "~" + strPrdTo);
		}
		// Price / Amount
		double dPrice = 0d;
		if (pSearchData.selectionPriceFrom != null && pSearchData.selectionPriceFrom.length() > 0) {
			try {
				// The text is parsed before any SQL is added, so "5" becomes real01>=5.0. Text
				// that fails to parse adds no condition, yet the Price description below still
				// shows the raw input, because it only checks for non-empty text.
				dPrice = Double.parseDouble(pSearchData.selectionPriceFrom);
				if (sbSql.length() > 0) {
					sbSql.append(" AND ");
				}
				sbSql.append("real01>=" + dPrice);
			} catch (Exception e) {
				// Ignore numbers which have wrong format.
			}
		}
		if (pSearchData.selectionPriceTo != null && pSearchData.selectionPriceTo.length() > 0) {
			try {
				dPrice = Double.parseDouble(pSearchData.selectionPriceTo);
				if (sbSql.length() > 0) {
					sbSql.append(" AND ");
				}
				sbSql.append("real01<=" + dPrice);
			} catch (Exception e) {
				// Ignore numbers which have wrong format.
			}
		}
		if ((pSearchData.selectionPriceFrom != null && pSearchData.selectionPriceFrom.length() > 0)
				|| (pSearchData.selectionPriceTo != null && pSearchData.selectionPriceTo.length() > 0)) {
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line breaks
			}
			sbDesc.append("Price: " + pSearchData.selectionPriceFrom + "~" + pSearchData.selectionPriceTo);
		}
		// Quantity
		int iQty = 0;
		if (pSearchData.selectionQtyFrom != null && pSearchData.selectionQtyFrom.length() > 0) {
			try {
				// Parsed as an int, so "2.5" throws and adds no inte05 condition.
				iQty = Integer.parseInt(pSearchData.selectionQtyFrom);
				if (sbSql.length() > 0) {
					sbSql.append(" AND ");
				}
				sbSql.append("inte05>=" + iQty);
			} catch (Exception e) {
				// Ignore numbers which have wrong format.
			}
		}
		if (pSearchData.selectionQtyTo != null && pSearchData.selectionQtyTo.length() > 0) {
			try {
				iQty = Integer.parseInt(pSearchData.selectionQtyTo);
				if (sbSql.length() > 0) {
					sbSql.append(" AND ");
				}
				sbSql.append("inte05<=" + iQty);
			} catch (Exception e) {
				// Ignore numbers which have wrong format.
			}
		}
		if ((pSearchData.selectionQtyFrom != null && pSearchData.selectionQtyFrom.length() > 0)
				|| (pSearchData.selectionQtyTo != null && pSearchData.selectionQtyTo.length() > 0)) {
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line break
			}
			sbDesc.append("Qty: " + pSearchData.selectionQtyFrom + "~" + pSearchData.selectionQtyTo);
		}
		// Qty < Qty.Min. (Stock Alert)
		if (pSearchData.selectionQtyMin) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			// Only entries whose real03 is above zero and whose inte05 is below real03 match.
			sbSql.append("(real03>0 AND inte05<real03)");
			sbDesc.append("Qty: < Min.Qty");
		}
		// Barcode
		if (pSearchData.selectionCode != null && pSearchData.selectionCode.length() > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line break
			}
			// Nine placeholders here, matching the start value 9 of iArgCount; each checked option
			// field adds one more column and one more count.
			sbSql.append("( text05 LIKE ? OR text12 LIKE ? OR "
					+ "text06 LIKE ? OR text07 LIKE ? OR "
					+ "text08 LIKE ? OR text09 LIKE ? OR "
					+ "text10 LIKE ? OR "
					+ "text01 LIKE ? OR text02 LIKE ?");
			int iArgCount = 9;	// Needed by addLikeArgs()
			// Text Option Field Checked?
			for (int i=0, size=MyApp.optionChecked.length; i < size; i++) {
				if (MyApp.optionChecked[i]) {
					sbSql.append(" OR " + DBAdapter.f001TailColumns[i] + " LIKE ?");
					iArgCount++;
				}
			}
			sbSql.append(" )");
			sbDesc.append("Barcode: " + pSearchData.selectionCode);

			// Add LIKE args.
			addLikeArgs(iArgCount, pSearchData.selectionCode);
		}

		// Search word
		if (pSearchData.selectionWord != null && pSearchData.selectionWord.length() > 0) {
			if (sbSql.length() > 0) {
				sbSql.append(" AND ");
			}
			if (sbDesc.length() > 0) {
				sbDesc.append("<br>"); // Line break
			}
			// This group comes after the barcode group, and its arguments are added after the
			// barcode ones, so the placeholders and likeArgs stay in the same order.
			sbSql.append("(");
			sbSql.append("text01 LIKE ? OR "
					+ "text02 LIKE ? OR "
					+ "text04 LIKE ? OR "
					+ "text11 LIKE ? OR "
					+ "text10 LIKE ? OR "
					+ "text09 LIKE ?");
			// Matches the six placeholders above; the loop below checks the first seven option
			// flags and adds one per checked field.
			int iArgCount = 6;	// Needed by addLikeArgs()
			// Text Option Field Checked?
			for (int i=0; i < 7; i++) {
				if (MyApp.optionChecked[i]) {
					sbSql.append(" OR " + DBAdapter.f001TailColumns[i] + " LIKE ?");
					iArgCount++;
				}
			}
			sbSql.append(")");

			sbDesc.append("Srch word: " + pSearchData.selectionWord);
			// Add arguments
			addLikeArgs(iArgCount, pSearchData.selectionWord);
		}
		// Search condition exists?
		if (sbSql != null && sbSql.length() > 0) {
			selection = selection + " AND " + sbSql.toString(); /* for db.query() */
			// When only ID, range or flag filters were set there are no placeholders, so
			// selectionArgs stays null.
			if (likeArgs != null && likeArgs.size() > 0) {
				selectionArgs = new String[likeArgs.size()];
				selectionArgs = likeArgs.toArray(selectionArgs); // String[]
			} else {
				selectionArgs = null;
			}

			description = sbDesc.toString();
		}
		if (MyApp.debugMode) Log.e("EntrySearch", "getSearch-sd: " + toString());
	} // setSearch(SearchData)

	/** Search by input barcode.
	 * @param pSearchWord
	 */
	public void setSearchBarcode(final String pSearchWord) {

		reset();
		StringBuilder sbSql = new StringBuilder();
		StringBuilder sbDesc = new StringBuilder();

		int iArgCount = 0;	// Needed by addLikeArgs()
		// Barcode
		if (pSearchWord != null && pSearchWord.length() > 0) {
			// Seven fixed columns, without text01 and text02, which the barcode group in setSearch
			// does include.
			sbSql.append("( text05 LIKE ? OR text12 LIKE ? OR "
					+ "text06 LIKE ? OR text07 LIKE ? OR "
					+ "text08 LIKE ? OR text10 LIKE ? OR "
					+ "text09 LIKE ?");
			// iArgCount stays 0 for null or empty input, and then no condition is added, leaving
			// only the base condition.
			iArgCount = 7;
			// Text Option Field Barcode Checked?
			for (int i=0, size=MyApp.optionChecked.length; i < size; i++) {
				if (MyApp.optionChecked[i]) {
					sbSql.append(" OR " + DBAdapter.f001TailColumns[i] + " LIKE ?");
					iArgCount++;
				}
			}
			sbSql.append(" )");

			// Add arguments
			addLikeArgs(iArgCount, pSearchWord);

			sbDesc.append("Barcode: " + pSearchWord);
		}
		// Condition exists?
		if (sbSql != null && sbSql.length() > 0) {
			selection = selection + " AND " + sbSql.toString(); // for db.query()
			if (likeArgs != null && likeArgs.size() > 0) {
				selectionArgs = new String[likeArgs.size()];
				selectionArgs = likeArgs.toArray(selectionArgs); // String[]
			} else {
				selectionArgs = null;
			}

			description = sbDesc.toString();
		}
		if (MyApp.debugMode) Log.e("EntrySearch", "getSearchBarcode: " + toString());
	} // setSearchBarcode()

	/** Search by input word.
	 * @param pSearchWord
	 */
	public void setSearchWord(final String pSearchWord) {

		reset();
		StringBuilder sbSql = new StringBuilder();
		StringBuilder sbDesc = new StringBuilder();

		// Search word
		if (pSearchWord != null && pSearchWord.length() > 0) {
			// Three placeholders, matched by the count 3 passed to addLikeArgs.
			sbSql.append("( text01 LIKE ? OR "
					+ "text02 LIKE ? OR "
					+ "text11 LIKE ? )");

			// Add arguments
			addLikeArgs(3, pSearchWord);

			sbDesc.append("Srch word: " + pSearchWord);
		}
		// Condition exists?
		if (sbSql != null && sbSql.length() > 0) {
			selection = selection + " AND " + sbSql.toString(); // for db.query()
			// Same conversion as in the other setters, written as one expression.
			selectionArgs = (likeArgs != null && likeArgs.size() > 0) ?
					likeArgs.toArray(new String[likeArgs.size()]) : null;
			description = sbDesc.toString();
		}
		if (MyApp.debugMode) Log.e("EntrySearch", "getSearchWord: " + toString());
	} // setSearchWord()

	/**	String[] in-line version */
	public static String[] makeLikeArgs(int count, final String target) {
		// Builds the array directly without touching the instance list; count 0 gives an empty
		// array.
		String[] likeArgs = new String[count];
		for (int i=0; i < count; i++) {
			likeArgs[i] = "%" + target + "%";
		}
		return likeArgs;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Debug text only: it shows the first LIKE argument and the count, not every argument.
		sb.append("mSrchSelStr: " + selection
				+ "\nmSrchSelDesc: " + description);
		if (likeArgs != null && likeArgs.size() > 0) {
			sb.append( "\n" + likeArgs.get(0) + ", count: " + likeArgs.size());
		}
		return sb.toString();
	}

}
