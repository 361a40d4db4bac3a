/*
 * Reports network state to the bridge in two ways. handle returns connectivity or the network type
 * at once using NetworkUtil. execute runs a host reachability probe on the shared TaskExecutor and
 * later sends the result through Logger.respond with the original request. The application context
 * is kept for the NetworkUtil calls, and unknown action names on either path throw
 * ActionException.
 */
package actions;

import android.content.Context;

import app.StringDecoder;
import app.util.NetworkUtil;
import app.util.TaskExecutor;
import bridge.ActionHandler;
import bridge.ActionRequest;
import bridge.Logger;
import results.ResultBuilder;
import errors.ActionCheckedException;
import errors.ActionException;

import java.net.InetAddress;

import org.json.JSONObject;

public class NetworkInfoHandler implements ActionHandler {
    Context context;

    public NetworkInfoHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void execute(final ActionRequest request) throws ActionException, ActionCheckedException {
        String action = request.action;
        byte actionIndex = -1;
        if (action.hashCode() == 1849530488 && action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 0;
        }
        if (actionIndex == 0) {
            // These values are final so the anonymous Runnable can capture them. Missing keys give
            // "" for the host and 0 for the timeout.
            final String host = request.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            final int timeout = request.params.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Reachability check runs in the background; the result is delivered asynchronously
            TaskExecutor.executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        boolean reachable = false;

                        try{

                            // Name resolution and the probe both block, which is why they run off
                            // the caller's thread. isReachable waits up to timeout milliseconds
                            // and throws IllegalArgumentException for a negative value.
                            reachable = InetAddress.getByName(host).isReachable(timeout);

                        }catch (Exception e){}

                        // Any failure, including an unknown host or a negative timeout, leaves
                        // reachable false, so a boolean response is sent even when the probe
                        // throws.
                        Logger.respond(request, ResultBuilder.create().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), reachable).build());
                    }
                }
            );
            // execute returns before the probe finishes, so the caller gets the answer only
            // through the later respond call.
            return;
        } else {
            throw new ActionException();
        }
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        String action = actionRequest.action;
        byte actionIndex = -1;
        int hashCode = action.hashCode();
        if (hashCode != -1890316748) {
            if (hashCode == 255267060 && action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                actionIndex = 1;
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 0;
        }
        // Index 0 reports whether NetworkUtil considers the device connected, and index 1 reports
        // its network type string.
        if (actionIndex == 0) {
            return ResultBuilder.create().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtil.isNetworkConnected(this.context)).build();
        } else if (actionIndex == 1) {
            return ResultBuilder.create().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), NetworkUtil.getNetworkType(this.context)).build();
        } else {
            throw new ActionException();
        }
    }

}
