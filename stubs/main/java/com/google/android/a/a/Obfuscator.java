// Stand-in for com.google.android.vending.licensing.Obfuscator (Play licensing library LVL). The refusing policy of this
// stand-in stores nothing, so no obfuscation member is needed.
package com.google.android.a.a;

public interface Obfuscator {
}
