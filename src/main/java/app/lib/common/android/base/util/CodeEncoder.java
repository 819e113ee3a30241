/*
 * Computes an HMAC-SHA256 of text using the key given at construction, both taken as UTF-8 bytes,
 * and returns the 32-byte result as 64 lowercase hex digits.
 */
package app.lib.common.android.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes text with a key, as the hex digits of its HMAC-SHA256.
 */
public class CodeEncoder {
    private final String key;

    public CodeEncoder(String key) {
        this.key = key;
    }

    public String encode(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A new Mac is made on each call, so no MAC state is kept between calls.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));

            StringBuilder result = new StringBuilder();
            // %02x pads each byte to two digits and prints a negative byte as its unsigned value,
            // so -1 becomes "ff".
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                result.append(String.format("%02x", b));

            return result.toString();
        }
        catch (GeneralSecurityException ex) {
            // HmacSHA256 is a standard algorithm of the Java platform, so the checked exception is
            // wrapped as unchecked.
            throw new IllegalStateException(ex);
        }
    }
}
