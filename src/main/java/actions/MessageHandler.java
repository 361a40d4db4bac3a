/*
 * Handles two fire-and-forget actions that pass a string parameter to AppLauncher along with the
 * current Cocos2d-x activity: one passes an app store target and the other a URL. Both return
 * null, and execute and unmatched action names throw ActionException.
 */
package actions;

import org.cocos2dx.lib.Cocos2dxHelper;
import app.StringDecoder;
import app.util.AppLauncher;
import bridge.ActionHandler;
import bridge.ActionRequest;
import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class MessageHandler implements ActionHandler {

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
        // The hash is checked first and equals confirms it, as in a string switch, so only an
        // exact name match sets an index.
        int hashCode = action.hashCode();
        if (hashCode != -687035689) {
            if (hashCode == 176609359 && action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                actionIndex = 1;
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            actionIndex = 0;
        }

        if (actionIndex == 0) {
            // optString yields an empty string when the key is absent, so AppLauncher receives ""
            // rather than null.
            String target = actionRequest.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLauncher.openAppStore(Cocos2dxHelper.getActivity(), target);
            return null;
        } else if (actionIndex == 1) {
            String url = actionRequest.params.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            AppLauncher.openUrl(Cocos2dxHelper.getActivity(), url);
            return null;
        } else {
            throw new ActionException();
        }
    }

}
