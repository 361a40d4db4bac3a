/*
 * Delivers a delayed answer by evaluating onNativeAnswer with the same code 0 envelope as
 * ActionRegistry.answer, plus the request's callback id. Failures are printed and dropped.
 */
package bridge;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/** Answers a call later: the answer reaches the game through the engine, under the call's callback id. */
public final class Logger {
    public static void respond(ActionRequest request, JSONObject json) {
        try {
            Cocos2dxJavascriptJavaBridge.evalString("onNativeAnswer("
                    + ActionRegistry.answer(json).put("callback", request.callback) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
