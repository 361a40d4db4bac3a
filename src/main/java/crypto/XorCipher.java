/*
 * Undoes a repeating-key XOR over a byte array and reads the result as UTF-8 text.
 */
package crypto;

import java.nio.charset.StandardCharsets;

public final class XorCipher {

    private static byte[] xor(byte[] data, byte[] key) {
        final   int   alen = data.length;
        final   int   blen = key.length;
        // r returns to 0 at the key length, so the key repeats; with 5 data bytes and a 2-byte
        // key, it uses key[0], key[1], key[0], key[1], key[0].
        for(int l = 0, r = 0; l < alen; l++, r++) {
            if (r >= blen) {
                r = 0;
            }
            data[l] ^= key[r];
        }
        return data;
    }

    public String decode(byte[] src, byte[] key) {
        byte[] dst = xor(src, key);
        return new String(dst, StandardCharsets.UTF_8);
    }

}
