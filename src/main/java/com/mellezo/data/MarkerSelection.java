/*
 * Tracks which marker icons are picked, read from SharedPreferences as a tilde-separated list of
 * indices into markerIcons. The constructor reads the saved spec and a default index, then
 * loadSelection turns the spec into selectedFlags, one per marker, and selectedIds in spec order.
 * toSpecString goes the other way, rebuilding a spec from the flags, and findMarkerIndex maps a
 * marker name to its index.
 */
package com.mellezo.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mellezo.R;

import java.util.ArrayList;
import java.util.List;

public class MarkerSelection {
	private SharedPreferences prefs;

	/**
	 * 61 entries: six stars, six dots, six hearts, 26 letters, eleven numbers and six spades;
	 * markerNames names each one in the same order.
	 */
	public static final int[] markerIcons = {
			R.drawable.star_blue, R.drawable.star_violet, 
			R.drawable.star_red, R.drawable.star_orange,
			R.drawable.star_yellow, R.drawable.star_gray,

			R.drawable.circle_blue, R.drawable.circle_violet, 
			R.drawable.circle_red, R.drawable.circle_orange,
			R.drawable.circle_yellow, R.drawable.circle_gray,

			R.drawable.heart_blue, R.drawable.heart_violet, 
			R.drawable.heart_red, R.drawable.heart_orange,
			R.drawable.heart_yellow, R.drawable.heart_gray,
			
			R.drawable.marker1_a, R.drawable.marker1_b, 
			R.drawable.marker1_c, R.drawable.marker1_d,
			R.drawable.marker1_e, R.drawable.marker1_f, 
			R.drawable.marker1_g, R.drawable.marker1_h,
			R.drawable.marker1_i, R.drawable.marker1_j, 
			R.drawable.marker1_k, R.drawable.marker1_l,
			R.drawable.marker1_m, R.drawable.marker1_n, 
			R.drawable.marker1_o, R.drawable.marker1_p,		
			R.drawable.marker1_q, R.drawable.marker1_r, 
			R.drawable.marker1_s, R.drawable.marker1_t,
			R.drawable.marker1_u, R.drawable.marker1_v, 
			R.drawable.marker1_w, R.drawable.marker1_x,
			R.drawable.marker1_y, R.drawable.marker1_z, 

			R.drawable.marker1_0, R.drawable.marker1_1, 
			R.drawable.marker1_2, R.drawable.marker1_3,
			R.drawable.marker1_4, R.drawable.marker1_5, 
			R.drawable.marker1_6, R.drawable.marker1_7,
			R.drawable.marker1_8, R.drawable.marker1_9,
			R.drawable.marker1_10,
			
			R.drawable.spade_blue, R.drawable.spade_violet,
			R.drawable.spade_red, R.drawable.spade_orange,
			R.drawable.spade_yellow, R.drawable.spade_gray
	};

	/**
	 * Sizes selectedFlags and bounds every index loop, so an id saved in the spec is only accepted
	 * if it is below this count.
	 */
	public static final int markerCount = markerIcons.length;

	public static final String[] markerNames = {
			"Blue star", "Violet star", 
			"Red star", "Orange star",
			"Yellow star", "Grey star",

			"Blue dot", "Violet dot", 
			"Red dot", "Orange dot",
			"Yellow dot", "Grey dot",

			"Blue heart", "Violet heart", 
			"Red heart", "Orange heart",
			"Yellow heart", "Grey heart",
				
			"Letter A", "Letter B", 
			"Letter C", "Letter D",
			"Letter E", "Letter F", 
			"Letter G", "Letter H",
			"Letter I", "Letter J", 
			"Letter K", "Letter L",
			"Letter M", "Letter N", 
			"Letter O", "Letter P",		
			"Letter Q", "Letter R", 
			"Letter S", "Letter T",
			"Letter U", "Letter V", 
			"Letter W", "Letter X",
			"Letter Y", "Letter Z", 

			"Number 0", "Number 1", 
			"Number 2", "Number 3",
			"Number 4", "Number 5", 
			"Number 6", "Number 7",
			"Number 8", "Number 9",
			"Number 10",
			
			"Blue spade", "Violet spade",
			"Red spade", "Orange spade",
			"Yellow spade", "Grey spade"
	};
	
	public String selectedSpec;
	public boolean[] selectedFlags;
	public List<Integer> selectedIds;
	public int defaultGroupId;

	public MarkerSelection(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// With nothing saved the selection is the ten indices 45 to 54, and a missing default
		// index falls back to 45.
		selectedSpec = prefs.getString("marker_selected", "45~46~47~48~49~50~51~52~53~54");
		defaultGroupId = prefs.getInt("default_groupid", 45);
		loadSelection();
	}

	public void loadSelection() {
		int index = 0;

		// Flags and ids are rebuilt from scratch, so calling this again after changing
		// selectedSpec replaces the old selection instead of merging.
		selectedFlags = new boolean[markerCount];
		for(index = 0; index < markerCount; index++) {
			selectedFlags[index] = false;
		}

		selectedIds = new ArrayList<Integer>();
		if(selectedSpec == null || selectedSpec.length() <= 0) {
		} else {
			String[] markerIds = selectedSpec.split("~");
			if(markerIds == null || markerIds.length <= 0) {
			} else {
				for(String markerId: markerIds) {
					// entries that are not numbers or out of range are skipped
					try {
						// Example: "50~3~x~99~3" sets flags 3 and 50 and gives selectedIds [50, 3,
						// 3]; a repeated id sets its flag once but is added to the list each time.
						int gid = Integer.parseInt(markerId);
						selectedFlags[gid] = true;
						selectedIds.add(gid);						
					} catch(Exception x) {
					}				
				}
			}
		}
	}

	public String toSpecString() {
		StringBuilder sb = new StringBuilder();

		int index = 0;
		// Output follows index order with repeats collapsed, so the selection from "50~3~3" is
		// written back as "3~50".
		for(index = 0; index < markerCount; index++) {
			if(selectedFlags[index] == false) {
			} else {
				if(sb.length() > 0) {
					sb.append("~");
				}
				sb.append(index + "");
			}
		}
		return sb.toString();
	}

	public int findMarkerIndex(String name) {
		if(name == null) { return defaultGroupId; }

		// Matching ignores case and surrounding spaces, e.g. " red Heart " finds "Red heart" at
		// index 14; null, blank and unknown names all return defaultGroupId, not -1.
		name = name.trim().toLowerCase();
		if(name.length() == 0) { return defaultGroupId; }

		for(int i = 0; i < markerNames.length; i++) {
			if(markerNames[i].toLowerCase().equals(name)) {
				return i;
			}
		}

		return defaultGroupId;
	}
}
