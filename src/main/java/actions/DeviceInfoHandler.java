/*
 * Answers synchronous device-query actions for a bridge. handle maps the request's action name to
 * one of three branches, and each branch gathers values from the Android platform or helper
 * utilities and packs them into a JSON object through ResultBuilder. The stored application
 * context is shared by the branches that need system services or settings. The asynchronous
 * execute entry point is unsupported and throws ActionException, so these actions must go through
 * handle.
 */
package actions;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.view.WindowManager;

import app.StringDecoder;
import app.util.AdvertisingId;
import app.util.DeviceInfo;
import bridge.ActionHandler;
import bridge.ActionRequest;
import results.ResultBuilder;
import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class DeviceInfoHandler implements ActionHandler {
    /**
     * Holds the application context rather than the caller's context, so the handler keeps no
     * Activity reference alive.
     */
    Context context;

    public DeviceInfoHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void execute(ActionRequest request) throws ActionException, ActionCheckedException {
        // This handler has no asynchronous actions, so any request sent here is rejected.
        throw new ActionException();
    }

    @Override
    public String getName() {
        // The identifying name is produced by StringDecoder each time it is requested.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        String action = actionRequest.action;
        byte actionIndex = -1;
        // The hash comparison narrows the action to one candidate and equals confirms it, as a
        // compiled string switch does. A different string with the same hash fails equals and
        // keeps index -1.
        int hashCode = action.hashCode();
        if (hashCode != -2084934914) {
            if (hashCode != 1725415542) {
                if (hashCode == 2001867528 && action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    actionIndex = 2;
                }
            } else if (action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                actionIndex = 0;
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 1;
        }
        // Index 0 builds the display and OS report in the else branch, and indexes 1 and 2 are
        // tested first. An unmatched name keeps -1 and reaches the ActionException.
        if (actionIndex != 0) {
            if (actionIndex == 1) {
                String advertisingId = AdvertisingId.getAdvertisingId();
                String androidId = DeviceInfo.getAndroidId(this.context);
                // The country code is lowercased, so the consumer sees one casing whatever
                // DeviceInfo returns.
                String countryCode = DeviceInfo.getCountryCode(this.context).toLowerCase();
                boolean vpnActive = DeviceInfo.isVpnActive(this.context);
                boolean rooted = DeviceInfo.isRooted();
                return ResultBuilder.create().putString(StringDecoder.decode(new byte[]{}, new byte[]{})
                    , advertisingId).putString(StringDecoder.decode(new byte[]{}, new byte[]{})
                    , androidId).putString(StringDecoder.decode(new byte[]{},new byte[]{})
                    , countryCode).putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), vpnActive).putBoolean(StringDecoder.decode(new byte[]{},new byte[]{}), rooted).build();
            } else if (actionIndex == 2) {
                // Only the path string of the public Documents directory is returned. Nothing is
                // created or checked for existence.
                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getPath();
                return ResultBuilder.create()
                    .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), path)
                    .build();
            } else {
                throw new ActionException();
            }
        } else {
            String brand = DeviceInfo.getBrand();
            String model = DeviceInfo.getModel();
            // The service name is decoded at runtime and cast to WindowManager, and a service of
            // another type would fail the cast with ClassCastException.
            WindowManager windowManager = (WindowManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Width and height come from the deprecated Display getters, which give the default
            // display size in pixels and may exclude system decoration areas.
            int width = windowManager.getDefaultDisplay().getWidth();
            int height = windowManager.getDefaultDisplay().getHeight();
            String locale = DeviceInfo.getLocaleString();
            int sdkInt = Build.VERSION.SDK_INT;
            String release = Build.VERSION.RELEASE;
            return ResultBuilder.create()
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), brand)
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), model)
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{})
                , "")
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
                .putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), width)
                .putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), height)
                .putString(StringDecoder.decode(new byte[]{},new byte[]{}), locale)
                .putInt(StringDecoder.decode(new byte[]{},new byte[]{}), sdkInt)
                .putString(StringDecoder.decode(new byte[]{}, new byte[]{}), release)
                .build();
        }
    }

}
