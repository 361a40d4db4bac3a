/*
 * Starts intents whose action is decoded for store pages and URLs, steering them to a preferred
 * app package when one is installed. isPackageInstalled guards every targeted launch. openAppStore
 * tries the primary package with one URI prefix, then the secondary package with a web prefix,
 * then an untargeted launch. Every launch adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context
 * can start it, and any exception makes the method return false.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.StringDecoder;

public class AppLauncher {
    private static final String marketUrlPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String primaryPackage = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String secondaryPackage = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String webUrlPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Returns false for a null context, for an empty name, or when PackageManager throws, which it
     * does for a package that is not present. Only a non-null PackageInfo counts as installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = true;
        if((context == null) || (TextUtils.isEmpty(packageName))) {
            installed = false;
        }
        else {
            try {
                if(context.getPackageManager().getPackageInfo(packageName, 0) == null) {
                    installed = false;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                installed = false;
            }
        }

        return installed;
    }

    /**
     * The result is true whenever a startActivity call returns without throwing, including the
     * untargeted fallback, so true does not mean that either preferred package handled the
     * request.
     */
    public static boolean openAppStore(Context context, String appId) {
        try {
            Intent intent;
            String packageName = AppLauncher.primaryPackage;
            if(AppLauncher.isPackageInstalled(context, packageName)) {
                intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setData(Uri.parse(AppLauncher.marketUrlPrefix + appId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(packageName);
                context.startActivity(intent);
                return true;
            }
            else  {
                // The fallback builds the web-prefixed URI once. It is sent to the secondary
                // package if that package is installed, and otherwise left for the system to
                // resolve.
                intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.setData(Uri.parse(AppLauncher.webUrlPrefix + appId));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                packageName = AppLauncher.secondaryPackage;
                if(!AppLauncher.isPackageInstalled(context, packageName)) {
                    context.startActivity(intent);
                }
                else {
                    intent.setPackage(packageName);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Each prefix check matches only URLs that start with its decoded prefix. A primary match
     * launches and returns at once, while a secondary match only sets the package and falls
     * through to the shared launch below. A null url throws inside the try, so the method returns
     * false.
     */
    public static boolean openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String primary = AppLauncher.primaryPackage;
                if(AppLauncher.isPackageInstalled(context, primary)) {
                    intent.setPackage(primary);
                    context.startActivity(intent);
                    return true;
                }
            }

            if(url.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String secondary = AppLauncher.secondaryPackage;
                if(AppLauncher.isPackageInstalled(context, secondary)) {
                    intent.setPackage(secondary);
                }
            }

            context.startActivity(intent);
        }
        catch(Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }
}
