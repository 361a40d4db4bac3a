/*
 * Reports SIM and carrier details from TelephonyManager for a single action. The result holds a
 * boolean saying whether a SIM appears present, plus the SIM operator code and name and the
 * network operator code and name. A runtime failure while reading these becomes
 * ActionCheckedException, and execute and other action names throw ActionException.
 */
package actions;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.StringDecoder;
import bridge.ActionHandler;
import bridge.ActionRequest;
import results.ResultBuilder;
import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class SimInfoHandler implements ActionHandler {
    Context context;

    public SimInfoHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void execute(ActionRequest request) throws ActionException, ActionCheckedException {
        throw new ActionException();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        String action = actionRequest.action;
        byte actionIndex = -1;

        // This is the single-candidate form of the hash-then-equals match used by the other
        // handlers.
        if (action.hashCode() == -2084934914 && action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 0;
        }

        if (actionIndex == 0){
            try {
                TelephonyManager manager = ((TelephonyManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{})));
                int simState = manager.getSimState();
                // A SIM counts as present for any state other than unknown or absent, so locked or
                // not-ready states still give true.
                boolean hasSim = TelephonyManager.SIM_STATE_UNKNOWN != simState && TelephonyManager.SIM_STATE_ABSENT != simState;
                 return ResultBuilder.create().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), hasSim).putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getSimOperator()).putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getSimOperatorName()).putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getNetworkOperator()).putString(StringDecoder.decode(new byte[]{}, new byte[]{}), manager.getNetworkOperatorName()).build();
            } catch (Exception e) {
                e.printStackTrace();
                // The stack trace is printed, then a checked exception with no detail reports the
                // failure. This covers a null manager, a failed cast, or an exception thrown by
                // any of the getters.
                throw new ActionCheckedException();
            }
        }else {
            throw new ActionException();
        }
    }

}
