/*
 * Computes the lower-case hex HMAC-SHA256 of data under key and compares it with a given checksum.
 * generate requires an exact match, while verify ignores letter case. Both share checksum, whose
 * null result makes either check false.
 */
package app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import android.text.TextUtils;

/** Checksums of the game's data: hex HMAC-SHA256 of the data under a key. */
public class ChecksumUtils {
    /** Whether the checksum is the one generated from the data and key. */
    public static boolean generate(String data, String key, String checksum) {
        String generated = checksum(data, key);
        // The comparison is exact, so an upper-case checksum fails here while verify accepts it.
        return generated != null && generated.equals(checksum);
    }

    /** Whether the checksum, in either letter case, verifies the data under the key. */
    public static boolean verify(String data, String key, String checksum) {
        String generated = checksum(data, key);
        return generated != null && generated.equalsIgnoreCase(checksum);
    }

    private static String checksum(String data, String key) {
        // Null or empty data or key yields null, so both checks return false.
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // Key and data are both encoded as UTF-8, so the same text always gives the same MAC.
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(data.getBytes(StandardCharsets.UTF_8))) {
                // Each byte becomes two lower-case hex digits: byte 0x0a gives "0a", and the
                // 32-byte digest gives 64 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure of the Mac also yields null, which reads as a mismatch rather than an
            // exception.
            return null;
        }
    }
}
