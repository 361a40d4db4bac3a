/*
 * Checks the package's Options and HttpException. An Options's disk cache key is read by feeding
 * it to a SHA-256 digest. The test compares a key with nothing set, a key after putAll, and the
 * key of the Options that was copied.
 */
package net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.load.Option;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class NetTest {
    static byte[] cacheKey(Options options) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        options.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void optionsGiveTheDefaultUntilSetAndPutASetValueIntoTheCacheKey() throws Exception {
        // A disk option with default 1 whose key updater writes the value as a single byte; 7
        // therefore adds the byte 7 to the digest.
        Option<Integer> size = Option.disk("size", 1, (key, value, digest) -> digest.update(value.byteValue()));
        Options options = new Options();
        assertEquals(1, (int) options.get(size));
        // Digest of an Options with nothing set: reading the default at the line above must not
        // count as setting it.
        byte[] unset = cacheKey(options);

        Options other = new Options().set(size, 7);
        options.putAll(other);
        assertEquals(7, (int) options.get(size));
        assertEquals(other, options);
        assertNotEquals(Arrays.toString(unset), Arrays.toString(cacheKey(options)));
        // Equal digests for options and other show the key depends only on the values held, not on
        // whether they came from set or putAll.
        assertEquals(Arrays.toString(cacheKey(other)), Arrays.toString(cacheKey(options)));
    }

    @Test
    public void httpErrorCarriesItsStatusCode() {
        HttpException error = new HttpException(404);
        // The message is a fixed prefix followed by the status code; 404 gives the text asserted
        // here.
        assertEquals("Http request failed with status code: 404", error.getMessage());
    }
}
