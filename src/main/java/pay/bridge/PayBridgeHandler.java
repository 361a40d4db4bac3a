/*
 * Bridge action handler that routes named requests from the bridge layer to PayManager. handle
 * reads the action name from the request and either starts a payment or reports an event, taking
 * string arguments from request.params, and returns null once the call is dispatched. Any other
 * action raises ActionException. execute is not supported and always throws.
 */
package pay.bridge;

import app.StringDecoder;

import bridge.ActionHandler;
import bridge.ActionRequest;

import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class PayBridgeHandler implements ActionHandler {

    @Override
    public void execute(ActionRequest request) throws ActionException, ActionCheckedException {
        // Callers must use handle; this entry point rejects every request.
        throw new ActionException();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest request) throws ActionException, ActionCheckedException {
        String action = request.action;
        // Match the action by hash code first, then confirm with the decoded name
        switch (action.hashCode()) {
            case -1109843021: {
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // optString yields an empty string when the key is absent, and
                    // PayManager.startPay returns without doing anything on empty input.
                    PayManager.startPay(request.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return null;
                }
                // A hash match whose string differs falls through to the ActionException at the
                // end.
                break;
            }
            case -234583349: {
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    PayManager.reportEvent(
                            request.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            request.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})),
                            request.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    return null;
                }
                break;
            }
        }
        // Reached for unknown actions and for hash matches whose string comparison failed.
        throw new ActionException();
    }
}
