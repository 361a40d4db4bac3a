/*
 * Switches the screen orientation of the Cocos2d-x activity on request. The change is posted to
 * the UI thread and null is returned at once. handle accepts one action name, and execute and
 * other names throw ActionException.
 */
package actions;

import android.content.pm.ActivityInfo;

import app.StringDecoder;
import org.cocos2dx.lib.Cocos2dxHelper;
import bridge.ActionHandler;
import bridge.ActionRequest;
import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class OrientationHandler implements ActionHandler {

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
        if (action.hashCode() == 311397747 && action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            actionIndex = 0;
        }
        if (actionIndex == 0) {
            // A missing key yields 0, which selects portrait below.
            int orientation = actionRequest.params.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Orientation changes must be made on the UI thread
            Cocos2dxHelper.getActivity().runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Only the value 1 selects landscape, and every other integer gives
                        // portrait. For example, 0, 2 and -1 all give portrait.
                        if ( orientation == 1 ) {
                            Cocos2dxHelper.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            Cocos2dxHelper.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }
                }
            );
            // The method returns before the runnable runs, so the orientation may not have changed
            // yet when the caller receives null.
            return null;
        } else {
            throw new ActionException();
        }
    }

}
