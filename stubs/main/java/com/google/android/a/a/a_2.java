// Stand-in for com.google.android.vending.licensing.AESObfuscator (Play licensing library LVL, obfuscated as a):
// keeps its salt, package name and device id; the refusing policy never stores a response to obfuscate.
package com.google.android.a.a;

public class a_2 implements Obfuscator {
	private final byte[] salt;
	private final String applicationId;
	private final String deviceId;

	public a_2(byte[] salt, String applicationId, String deviceId) {
		this.salt = salt;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
