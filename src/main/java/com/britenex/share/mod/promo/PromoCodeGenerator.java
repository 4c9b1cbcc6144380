/*
 * Hashes the package name, ANDROID_ID and current time with SHA-1, then maps the first 8 digest
 * bytes onto a 32-character alphabet. Since the time is part of the seed, repeated calls can give
 * different codes.
 */
package com.britenex.share.mod.promo;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/** Promo code of this install: 8 characters (XXXX-XXXX) derived from the device id and the time. */
public class PromoCodeGenerator {

    private static final String ALPHABET = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public String generate(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = context.getPackageName() + ":" + deviceId + ":" + System.currentTimeMillis();

        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
        } catch (Exception e) {
            digest = Long.toString(seed.hashCode() * 31L + System.nanoTime()).getBytes();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (i == 4) sb.append('-');
            // Each byte in 0..255 is taken modulo 32, e.g. 0x9C = 156 gives 156 % 32 = 28, which
            // is '6'; i % digest.length only matters for a digest shorter than 8 bytes.
            sb.append(ALPHABET.charAt((digest[i % digest.length] & 0xff) % ALPHABET.length()));
        }
        return sb.toString();
    }
}
