/*
 * Static helpers for the payment screens. decryptText splits a Base64 payload into a 16-byte IV
 * and AES/CBC cipher text, then decrypts it under a key read from a system property, and
 * decryptData returns null when that fails. getPackageNames asks the package manager which
 * installed apps handle a UPI view intent, but only when ConfigApi has a plugin for the
 * transaction type. The card checks test the number, expiry and CVV by pattern and arithmetic. The
 * two tip methods switch a field's error view between its tip, its invalid message and hidden.
 */
package network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.ConfigApi;

/**
 * The SDK's data helpers: the payment server's encrypted texts (Base64 of a 16-byte IV followed by AES/CBC/PKCS5
 * cipher text, under the key of the setting {@code pay.key}, 16 characters), the installed UPI apps, the screen size,
 * and the checks of a card's fields.
 */
public class DataUtils {
    /**
     * The one transformation every decryption uses; with PKCS5 padding, doFinal throws when the
     * padding found after decrypting does not check out.
     */
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    /**
     * The key is built anew on each call from the property's UTF-8 bytes. AES takes keys of 16, 24
     * or 32 bytes, so a value of any other byte length makes cipher.init throw
     * InvalidKeyException.
     */
    private static SecretKeySpec key() {
        return new SecretKeySpec(System.getProperty("pay.key", "hustle-pay-key-1").getBytes(StandardCharsets.UTF_8), "AES");
    }

    /**
     * Throws IllegalArgumentException for bad Base64, GeneralSecurityException for too little
     * data, and the cipher's own exceptions when decryption fails.
     */
    public static String decryptText(String text) throws GeneralSecurityException {
        byte[] bytes = Base64.getDecoder().decode(text);
        // At least one byte must follow the IV. CBC cipher text comes in 16-byte blocks, so 32
        // decoded bytes give 16 bytes of IV and one block.
        if (bytes.length <= 16) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        // Each payload carries its own IV in its first 16 bytes.
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(bytes, 0, 16));
        // Only the bytes after the IV are decrypted, and the plaintext is read as UTF-8.
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }

    /** The decrypted text, or null where it does not decrypt. */
    public static String decryptData(String data) {
        // Any failure becomes null, including null or malformed input, so callers test for null
        // instead of catching.
        try {
            return decryptText(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed apps that open a UPI link, where a plugin serves the order's UPI transaction type; else none. */
    public static String[] getPackageNames(Context context, String tranType) {
        // An insertion-ordered set keeps the package manager's order and drops a package listed
        // twice for several matching activities.
        Set<String> names = new LinkedHashSet<>();
        // With no plugin for the type the result is an empty array, never null.
        if (ConfigApi.findPlugin(tranType) != null) {
            // Any app that handles the upi scheme's view intent counts, whatever the rest of the
            // link holds.
            Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(upi, 0)) {
                names.add(info.activityInfo.packageName);
            }
        }
        return names.toArray(new String[0]);
    }

    /** The screen size, measured once. */
    public static int screenWidth;
    /**
     * Plain static fields that read 0 until someone sets them.
     */
    public static int screenHeight;

    /** 12 to 19 digits that pass the Luhn check. */
    public static boolean isCardNumberValid(String number) {
        // The pattern rejects spaces, dashes and lengths outside 12 to 19 before the checksum
        // runs.
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        // i counts positions from the last digit, so every second digit from the right (odd i) is
        // doubled.
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    // Taking 9 off a doubled digit above 9 equals adding its two digits: 7 doubles
                    // to 14, and 14 - 9 = 5 = 1 + 4.
                    digit -= 9;
                }
            }
            sum += digit;
        }
        // For example, 4111111111111111 sums to 30, so it passes.
        return sum % 10 == 0;
    }

    /** A month 01-12 of a four-digit year, not before the current month. */
    public static boolean isExpiryValid(String month, String year) {
        // The month needs its leading zero and the year four digits, so "1" or "25" fail.
        if (month == null || year == null || !month.matches("0[1-9]|1[0-2]") || !year.matches("\\d{4}")) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        // Month and year become one count of months, so they compare as one number: 2030 and 03
        // give 2030*12+3 = 24363.
        int expiry = Integer.parseInt(year) * 12 + Integer.parseInt(month);
        // Calendar.MONTH starts at 0, hence the + 1. A card that ends in the current month still
        // passes.
        return expiry >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1;
    }

    /** 3 or 4 digits. */
    public static boolean isCvvValid(String cvv) {
        return cvv != null && cvv.matches("\\d{3,4}");
    }

    /** While the field is typed in, an error shown under it turns back into the field's tip. */
    public static void updateErrorTip(EditText view, TextView errorView, int tipId) {
        // Only a visible error view changes, and it stays visible with the tip text in place of
        // the error.
        if (errorView.getVisibility() == View.VISIBLE) {
            errorView.setText(tipId);
        }
    }

    /** When the field loses focus: no tip for a valid text, else the tip for an empty one, the invalid message for the rest. */
    public static void showErrorTip(EditText view, String text, TextView errorView, int tipId, int invalidId, boolean valid) {
        if (valid) {
            errorView.setVisibility(View.GONE);
        } else {
            // TextUtils.isEmpty treats null and "" alike, so both get the tip; any other text gets
            // the invalid message.
            errorView.setText(TextUtils.isEmpty(text) ? tipId : invalidId);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
