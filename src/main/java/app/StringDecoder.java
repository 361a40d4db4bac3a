/*
 * Static entry point that turns a byte array and a key into a String through one shared XorCipher.
 */
package app;

import crypto.XorCipher;

public final class StringDecoder {
    private static final XorCipher decoder = new XorCipher();
    public static String decode(byte[] src, byte[] key) {
        return decoder.decode(src, key);
    }
}
