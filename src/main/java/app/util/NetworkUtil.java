/*
 * Sorts the active connection into one of six decoded label constants and reports whether any
 * network is connected. Both methods read the legacy NetworkInfo of the active network from
 * ConnectivityManager. Each treats a null context, a missing service or a thrown exception as an
 * unknown or negative answer rather than as an error.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import app.StringDecoder;

public class NetworkUtil {
    /**
     * These are the labels returned by getNetworkType. Callers should compare results against
     * these fields, because their text is decoded when the class loads.
     */
    public static final String NETWORK_2G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_3G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_4G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_WIFI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_UNKNOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NOT_CONNECTED = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getNetworkType(Context context) {
        // Unknown, not NOT_CONNECTED, is returned when the state cannot be read. NOT_CONNECTED is
        // kept for a network that was read and found absent or disconnected.
        if(context == null) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(connectivityManager == null) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        NetworkInfo activeNetworkInfo;
        try {
            // Without the network state permission this call throws SecurityException, and that
            // case also maps to unknown.
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        catch(Exception e) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        if(activeNetworkInfo != null && (activeNetworkInfo.isConnected())) {
            int type = activeNetworkInfo.getType();
            if(type == ConnectivityManager.TYPE_WIFI) {
                return NetworkUtil.NETWORK_WIFI;
            }

            // Ethernet, Bluetooth, VPN and any other non-mobile type are not told apart; all of
            // them report unknown.
            if(type != ConnectivityManager.TYPE_MOBILE) {
                return NetworkUtil.NETWORK_UNKNOWN;
            }

            // Mobile subtypes are grouped by radio generation; for example, HSPAP reports 3G and
            // LTE reports 4G. Any subtype not listed here, such as NR, falls to default and
            // reports unknown.
            switch(activeNetworkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: {
                    return NetworkUtil.NETWORK_UNKNOWN;
                }
                case TelephonyManager.NETWORK_TYPE_GPRS: 
                case TelephonyManager.NETWORK_TYPE_EDGE: 
                case TelephonyManager.NETWORK_TYPE_CDMA: 
                case TelephonyManager.NETWORK_TYPE_1xRTT: 
                case TelephonyManager.NETWORK_TYPE_IDEN: {
                    return NetworkUtil.NETWORK_2G;
                }
                case TelephonyManager.NETWORK_TYPE_UMTS: 
                case TelephonyManager.NETWORK_TYPE_EVDO_0: 
                case TelephonyManager.NETWORK_TYPE_EVDO_A: 
                case TelephonyManager.NETWORK_TYPE_HSDPA: 
                case TelephonyManager.NETWORK_TYPE_HSUPA: 
                case TelephonyManager.NETWORK_TYPE_HSPA: 
                case TelephonyManager.NETWORK_TYPE_EVDO_B: 
                case TelephonyManager.NETWORK_TYPE_EHRPD: 
                case TelephonyManager.NETWORK_TYPE_HSPAP: {
                    return NetworkUtil.NETWORK_3G;
                }
                case TelephonyManager.NETWORK_TYPE_LTE: {
                    return NetworkUtil.NETWORK_4G;
                }
                default: {
                    return NetworkUtil.NETWORK_UNKNOWN;
                }
            }
        }

        // Reached when there is no active network, or when one exists but isConnected is false,
        // for example while it is still connecting.
        return NetworkUtil.NOT_CONNECTED;
    }

    /**
     * Every failure path returns false. Only the CONNECTED state counts, so CONNECTING or
     * SUSPENDED also give false.
     */
    public static boolean isNetworkConnected(Context context) {
        boolean connected = false;
        if(context == null) {
            return connected;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(connectivityManager == null) {
            return connected;
        }

        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if(activeNetworkInfo == null) {
                return connected;
            }
        }
        catch(Exception e) {
            return connected;
        }

        if(activeNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        }

        return connected;
    }
}
