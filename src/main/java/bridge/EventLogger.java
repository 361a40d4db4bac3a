/*
 * Pushes a named event to the game by evaluating onNativeEvent with {"event": name, "data":
 * values}. Failures are printed and never reach the caller.
 */
package bridge;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/** Sends an event to the game through the engine. */
public final class EventLogger {
    public static void log(String name, Map<String, ?> values) {
        try {
            Cocos2dxJavascriptJavaBridge.evalString("onNativeEvent("
                    + new JSONObject().put("event", name).put("data", new JSONObject(values)) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
