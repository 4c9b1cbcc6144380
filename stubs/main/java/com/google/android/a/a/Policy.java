// Stand-in for com.google.android.vending.licensing.Policy (Play licensing library LVL): the response codes.
package com.google.android.a.a;

public interface Policy {
	int LICENSED = 0x0100;
	int NOT_LICENSED = 0x0231;
	int RETRY = 0x0123;

	boolean allowAccess();
}
