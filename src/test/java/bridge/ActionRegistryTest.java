/*
 * Tests ActionRegistry.call, the game's single JSON entry point. A call names a handler and an
 * action, and may add params and a callback. The reply is code 0 with optional data, or a fixed
 * code-1 error. The registry is static and starts with the handlers the app registers at start.
 * Registering a handler under a name that is already taken replaces the old one. The tests rely on
 * this: each registers one handler right before calling it, so the same call text reaches a
 * different handler each time.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import actions.DeviceInfoHandler;
import actions.MessageHandler;
import actions.NetworkInfoHandler;
import actions.OrientationHandler;
import actions.SimInfoHandler;
import actions.StringStoreHandler;
import actions.ValidationActionHandler;
import actions.VibrationActionHandler;
import app.ConfigProvider;

/** The game's calls through the registry, as the app registers its handlers at start. */
@RunWith(RobolectricTestRunner.class)
public class ActionRegistryTest {
    /**
     * The exact text of every refused call: code 1 with the exception class name as the message.
     * Tests compare the whole string, so any change in field order or message wording breaks them.
     */
    private static final String ERROR = "{\"code\":1,\"message\":\"errors.ActionException\"}";

    @Test
    public void appStartRegistersTheHandlersUnderTheirNames() throws Exception {
        // The registry's own handler, named bridge, answers its handlers action with the
        // registered names under data.handlers.
        JSONObject answer = new JSONObject(ActionRegistry.call("{\"handler\":\"bridge\",\"action\":\"handlers\"}"));
        assertEquals(0, answer.getInt("code"));
        // every game handler's name is hidden, so all of them share the name ""
        assertEquals("[\"bridge\",\"\"]", answer.getJSONObject("data").getJSONArray("handlers").toString());
        // the last one the app registers under "" is ConfigProvider, which refuses the hidden action
        assertEquals(ERROR, ActionRegistry.call("{\"handler\":\"\",\"action\":\"\"}"));
    }

    @Test
    public void theEntryPointAnswersWithTheHandlersJson() {
        ActionRegistry.register(new ValidationActionHandler());
        assertEquals("{\"code\":0,\"data\":{\"\":false}}",
                ActionRegistry.call("{\"handler\":\"\",\"action\":\"\",\"params\":{\"\":\"abc\"}}"));

        // The same call text now reaches the vibration handler, which has replaced the validation
        // handler. It takes the value 300 from params and answers with code 0 and no data.
        ActionRegistry.register(new VibrationActionHandler(RuntimeEnvironment.getApplication()));
        assertEquals("{\"code\":0}", ActionRegistry.call("{\"handler\":\"\",\"action\":\"\",\"params\":{\"\":300}}"));
    }

    @Test
    public void unknownHandlerActionOrCallGetsTheErrorAnswer() {
        assertEquals(ERROR, ActionRegistry.call("{\"handler\":\"nobody\",\"action\":\"handlers\"}"));
        assertEquals(ERROR, ActionRegistry.call("{\"handler\":\"bridge\",\"action\":\"nothing\"}"));
        // Text that is not JSON still gets a code-1 reply rather than an exception. Only the
        // prefix is checked, so the parse failure's message may vary.
        assertTrue(ActionRegistry.call("not a call").startsWith("{\"code\":1,"));
        // an action a handler serves only at once is refused when the game waits for a later answer
        ActionRegistry.register(new ValidationActionHandler());
        // Adding a callback turns the call into one answered later, and the validation action then
        // gets the error reply.
        assertEquals(ERROR, ActionRegistry.call("{\"handler\":\"\",\"action\":\"\",\"callback\":\"1\"}"));
    }

    @Test
    public void handlersWhoseActionNamesAreHiddenRefuseEveryCall() {
        Application app = RuntimeEnvironment.getApplication();
        ActionHandler[] handlers = {new NetworkInfoHandler(app), new MessageHandler(), new SimInfoHandler(app),
                new DeviceInfoHandler(app), new OrientationHandler(), new StringStoreHandler(), new ConfigProvider(app)};
        for (ActionHandler handler : handlers) {
            ActionRegistry.register(handler);
            // The handler's class name is the assertion message, so a failure shows which handler
            // in the loop refused wrongly.
            assertEquals(handler.getClass().getName(), ERROR, ActionRegistry.call("{\"handler\":\"\",\"action\":\"\"}"));
        }
    }

    @Test
    public void theReachabilityCheckIsRefusedBeforeItRuns() {
        ActionRegistry.register(new NetworkInfoHandler(RuntimeEnvironment.getApplication()));
        // The bridge class keeps every script sent to the game. Clearing it first lets the isEmpty
        // check below show that no callback script went out.
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
        assertEquals(ERROR, ActionRegistry.call(
                "{\"handler\":\"\",\"action\":\"\",\"params\":{\"\":\"127.0.0.1\"},\"callback\":\"9\"}"));
        assertTrue(Cocos2dxJavascriptJavaBridge.evaluated.isEmpty());
    }
}
