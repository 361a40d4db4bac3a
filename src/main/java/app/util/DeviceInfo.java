/*
 * Collects device and environment facts from Android system services, Build fields, Locale and the
 * file system. Each method is stateless and independent of the others. Several of them swallow
 * exceptions and fall back to an empty string or false, so a caller cannot tell a failure from a
 * negative answer.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

import app.StringDecoder;

public class DeviceInfo {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String getBrand() {
        // Null is mapped to an empty string and the value is trimmed, so callers can concatenate
        // it without a null check.
        return Build.BRAND == null ? "" : Build.BRAND.trim();
    }

    /**
     * Tries the sources in the order SIM, network, default locale and returns the first non-empty
     * one. For example, a device with no SIM on a registered network returns the network ISO code.
     */
    public static String getCountryCode(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String simCountryIso = telephonyManager.getSimCountryIso();
            if(!TextUtils.isEmpty(simCountryIso)) {
                return simCountryIso;
            }

            String networkCountryIso = telephonyManager.getNetworkCountryIso();
            if(!TextUtils.isEmpty(networkCountryIso)) {
                return networkCountryIso;
            }

            String country = Locale.getDefault().getCountry();
            if(!TextUtils.isEmpty(country)) {
                return country;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return "";
        }

        return "";
    }

    public static String getLocaleString() {
        // Language and country are joined by a decoded separator. When no country is set, the
        // result ends with the separator.
        return Locale.getDefault().getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + Locale.getDefault().getCountry();
    }

    public static String getModel() {
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    // Checks whether the active network uses the VPN transport (TYPE_VPN before API 23).
    public static boolean isVpnActive(Context context) {
        boolean result = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // From API 23 the capabilities of the active network are checked. A null network or
            // null capabilities leaves the result false.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network activeNetwork = connectivityManager.getActiveNetwork();
                if(activeNetwork != null) {
                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                    if(networkCapabilities != null) {
                        result = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
                    }
                }
            }
            else if(connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_VPN).isConnectedOrConnecting()) {
                result = true;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static boolean isRooted() {
        boolean rooted = false;
        try {
            // The result is true when either of two decoded paths exists. Any Throwable raised
            // while checking, such as a SecurityException, leaves it false.
            if(!new File(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()
                    && !new File(StringDecoder.decode(new byte[]{}, new byte[]{})).exists()) {
                return rooted;
            }

            rooted = true;
        }
        catch(Throwable e) {
            e.printStackTrace();
        }

        return rooted;
    }

    public static boolean isValidEmail(String email) {
        // Null is rejected before matching because Pattern.matcher throws on null input.
        return email != null && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
