/*
 * Bridges clipboard text through Clipboard. One action writes a request parameter to the clipboard
 * and returns null, and the other reads the current clipboard text back in a result object.
 * execute and unmatched action names throw ActionException.
 */
package actions;

import app.StringDecoder;
import app.util.Clipboard;
import bridge.ActionHandler;
import bridge.ActionRequest;
import results.ResultBuilder;
import errors.ActionCheckedException;
import errors.ActionException;

import org.json.JSONObject;

public class StringStoreHandler implements ActionHandler {

    @Override
    public void execute(ActionRequest request) throws ActionException, ActionCheckedException {
        throw new ActionException();
    }

    @Override
    public String getName() {
        return StringDecoder.decode(new byte[]{},
            new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest actionRequest) throws ActionException, ActionCheckedException {
        String action = actionRequest.action;
        byte actionIndex = -1;
        int hashCode = action.hashCode();
        if (hashCode != 132780039) {
            if (hashCode == 1891536379 && action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                actionIndex = 1;
            }
        } else if (action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            actionIndex = 0;
        }
        if (actionIndex == 0) {
            // A missing parameter gives optString's empty string, so setClipboardText receives ""
            // rather than null.
            Clipboard.setClipboardText(
                actionRequest.params.optString(StringDecoder.decode(new byte[]{},  new byte[]{}))
            );
            return null;
        } else if (actionIndex == 1) {
            String text = Clipboard.getClipboardText();
            // Whatever getClipboardText returns, null included, is passed to putString under the
            // decoded key.
            return ResultBuilder.create().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), text ).build();
        } else {
            throw new ActionException();
        }
    }

}
