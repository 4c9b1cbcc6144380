// Stand-in for com.google.android.gms.drive.MetadataBuffer (Google Play services, obfuscated as u).
package com.google.android.gms.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class u implements Iterable<t> {
	private final List<t> items = new ArrayList<t>();

	u() {
	}

	/** getCount. */
	public int b() {
		return items.size();
	}

	@Override
	public Iterator<t> iterator() {
		return items.iterator();
	}
}
