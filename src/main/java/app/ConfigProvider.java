/*
 * Answers one named bridge action with a fixed JSON result, and rejects every other action with
 * ActionException. handle is the working entry point: it matches request.action against a single
 * decoded name, then builds the result with one ResultBuilder chain. That result mixes decoded
 * strings, booleans, one integer and one string resource read through the stored context. execute
 * does no work and only throws.
 */
package app;

import android.content.Context;

import com.ralbetor.gaming.R;

import org.json.JSONObject;

import bridge.ActionHandler;
import bridge.ActionRequest;
import errors.ActionCheckedException;
import errors.ActionException;
import results.ResultBuilder;

public class ConfigProvider implements ActionHandler {
    /**
     * Holds the application context rather than the passed-in one, so keeping this handler
     * registered does not hold on to an Activity.
     */
    Context context;

    public ConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void execute(ActionRequest request) throws ActionException, ActionCheckedException {
        // Always throws, so callers must go through handle for a result.
        throw new ActionException();
    }

    @Override
    public String getName() {
        // Builds the name this handler reports through StringDecoder, so each call creates a new
        // String.
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    @Override
    public JSONObject handle(ActionRequest request) throws ActionException, ActionCheckedException {
        String action = request.action;
        // -1 means no match; 0 is the only index this handler recognizes.
        byte actionIndex = -1;
        // The hash only narrows the choice, because different strings can share a hash; equals
        // then confirms the exact name. A null action throws NullPointerException here, before any
        // check.
        switch (action.hashCode()) {
            case 1725415542:
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    actionIndex = 0;
                }
                break;
        }
        // Any action other than the one matched above ends in ActionException; case 0 falls
        // through to build the result.
        switch (actionIndex) {
            default:
                throw new ActionException();
            case 0:
                break;
        }
        // Each put or putString adds one key and value to the builder in the order written, and
        // build() turns them into the returned JSONObject. Keys and most values are decoded on
        // every call, so the result is rebuilt each time. context.getString resolves R.string.a3
        // for the current configuration, so that one value can change with the device locale.
        return ResultBuilder.builder()
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), context.getString(R.string.a3))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), 1685360820)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), true)
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), true)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), false)
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), true)
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), true).build();
    }
}
