package network;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.ConfigApi;

/**
 * The payment server's encrypted texts: Base64 of a 16-byte IV followed by AES/CBC/PKCS5 cipher text, under the
 * key of the setting {@code pay.key} (16 characters).
 */
public class DataUtils {
    private static final String CIPHER = "AES/CBC/PKCS5Padding";

    private static SecretKeySpec key() {
        return new SecretKeySpec(System.getProperty("pay.key", "hustle-pay-key-1").getBytes(StandardCharsets.UTF_8), "AES");
    }

    public static String decryptText(String text) throws GeneralSecurityException {
        byte[] bytes = Base64.getDecoder().decode(text);
        if (bytes.length <= 16) {
            throw new GeneralSecurityException("too short");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(bytes, 0, 16));
        return new String(cipher.doFinal(bytes, 16, bytes.length - 16), StandardCharsets.UTF_8);
    }

    /** The decrypted text, or null where it does not decrypt. */
    public static String decryptData(String data) {
        try {
            return decryptText(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The installed apps that open a UPI link, where a plugin serves the order's UPI transaction type; else none. */
    public static String[] getPackageNames(Context context, String tranType) {
        Set<String> names = new LinkedHashSet<>();
        if (ConfigApi.findPlugin(tranType) != null) {
            Intent upi = new Intent(Intent.ACTION_VIEW, Uri.parse("upi://pay"));
            for (ResolveInfo info : context.getPackageManager().queryIntentActivities(upi, 0)) {
                names.add(info.activityInfo.packageName);
            }
        }
        return names.toArray(new String[0]);
    }
}
