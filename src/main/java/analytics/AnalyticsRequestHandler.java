/*
 * Dispatches bridge actions to the analytics tracker. The handle method maps the request's action
 * name to one of two cases. The first case returns the tracker's identifier and the two stored
 * conversion strings as a result object. The second case logs a named event using JSON parameters
 * taken from the request. Names that match neither case raise ActionException.
 */
package analytics;

import app.StringDecoder;

import bridge.ActionHandler;
import bridge.ActionRequest;
import errors.ActionCheckedException;
import errors.ActionException;
import results.ResultBuilder;

import org.json.JSONObject;

public class AnalyticsRequestHandler implements ActionHandler {
    @Override
    public void execute(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        throw new ActionException();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        String actionName = actionRequest.action;
        byte actionIndex = -1;
        // The hash is compared first as a quick filter, and equals then confirms the match,
        // because different strings can share a hash. actionIndex stays -1 when nothing matches,
        // which leads to the default case.
        int actionHash = actionName.hashCode();
        if (actionHash != -2084934914) {
            if (actionHash == -2012875297 && actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                actionIndex = 1;
            }
        } else if (actionName.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 0;
        }

        switch(actionIndex) {
            case 0:
                // The identifier is an empty string if the tracker has not yet been given a
                // context by init.
                String uid = AppsFlyerTracker.getAppsFlyerUid();
                String conversionExtra = AppsFlyerTracker.getStoredConversionExtra();
                String conversionValue = AppsFlyerTracker.getStoredConversionValue();
                return ResultBuilder.create().put(StringDecoder.decode(new byte[]{}, new byte[]{}), uid).put(StringDecoder.decode(new byte[]{}, new byte[]{}), conversionExtra).put(StringDecoder.decode(new byte[]{}, new byte[]{}), conversionValue).build();
            case 1:
                // optString gives an empty string for a missing parameter, and an empty JSON value
                // makes the tracker log the event with no extra data.
                AppsFlyerTracker.logEventWithValue(actionRequest.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})), actionRequest.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                return null;
            default:
                throw new ActionException();
        }
    }
}
