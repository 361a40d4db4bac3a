/*
 * Checks ChecksumUtils against one fixed data string, key and lower-case hex sum. generate
 * compares the computed sum exactly, so an upper-case sum, changed data, empty data or an empty
 * key all fail. verify ignores case and refuses a wrong key, an empty sum or null data.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChecksumUtilsTest {
    private static final String DATA = "The quick brown fox jumps over the lazy dog";
    /**
     * Lower-case hex; generate's exact comparison depends on this case.
     */
    private static final String SUM = "f7bc83f430538424b13298e6aa6fb143ef4d59a14946175997479dbc2d1a3cd8";

    @Test
    public void generateMatchesOnlyTheChecksumOfTheDataAndKey() {
        assertTrue(ChecksumUtils.generate(DATA, "key", SUM));
        assertFalse(ChecksumUtils.generate(DATA, "key", SUM.toUpperCase()));
        assertFalse(ChecksumUtils.generate(DATA + ".", "key", SUM));
        assertFalse(ChecksumUtils.generate("", "key", SUM));
        assertFalse(ChecksumUtils.generate(DATA, "", SUM));
    }

    @Test
    public void verifyTakesEitherCaseAndRefusesAMismatchOrMissingInput() {
        assertTrue(ChecksumUtils.verify(DATA, "key", SUM.toUpperCase()));
        assertFalse(ChecksumUtils.verify(DATA, "other", SUM));
        assertFalse(ChecksumUtils.verify(DATA, "key", ""));
        assertFalse(ChecksumUtils.verify(null, "key", SUM));
    }
}
