package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.StringDecoder;

public class NetworkUtil {
    public static final String NETWORK_2G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_3G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_4G = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_WIFI = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NETWORK_UNKNOWN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String NOT_CONNECTED = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String getNetworkType(Context context) {
        if(context == null) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if(connectivityManager == null) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        catch(Exception e) {
            return NetworkUtil.NETWORK_UNKNOWN;
        }

        if(activeNetworkInfo != null && (activeNetworkInfo.isConnected())) {
            int type = activeNetworkInfo.getType();
            if(type == 1) {
                return NetworkUtil.NETWORK_WIFI;
            }

            if(type != 0) {
                return NetworkUtil.NETWORK_UNKNOWN;
            }

            switch(activeNetworkInfo.getSubtype()) {
                case 0: {
                    return NetworkUtil.NETWORK_UNKNOWN;
                }
                case 1: 
                case 2: 
                case 4: 
                case 7: 
                case 11: {
                    return NetworkUtil.NETWORK_2G;
                }
                case 3: 
                case 5: 
                case 6: 
                case 8: 
                case 9: 
                case 10: 
                case 12: 
                case 14: 
                case 15: {
                    return NetworkUtil.NETWORK_3G;
                }
                case 13: {
                    return NetworkUtil.NETWORK_4G;
                }
                default: {
                    return NetworkUtil.NETWORK_UNKNOWN;
                }
            }
        }

        return NetworkUtil.NOT_CONNECTED;
    }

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
