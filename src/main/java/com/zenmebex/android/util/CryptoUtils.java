/*
 * Computes an HMAC-SHA256 over a string with a string key and renders the 32-byte result as 64
 * lowercase hex characters.
 */
package com.zenmebex.android.util;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtils {
    private CryptoUtils() {
    }

    /**
     * HMAC-SHA256 of the data's UTF-8 bytes keyed by the key's, as lowercase hex.
     */
    public static String hmacSha256(String data, String key) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
            // %02x formats a negative byte as its unsigned value, so -1 becomes "ff", and it pads
            // values below 16, so 10 becomes "0a".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
