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
    Context context;

    public ConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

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
    public JSONObject handle(ActionRequest request) throws ActionException, ActionCheckedException {
        String str = request.action;
        byte b = -1;
        switch (str.hashCode()) {
            case 1725415542:
                if (str.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    b = 0;
                }
                break;
        }
        switch (b) {
            default:
                throw new ActionException();
            case 0:
                break;
        }
        return ResultBuilder.builder()
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(false))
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
                        new byte[]{}), Boolean.valueOf(true))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(true))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(false))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}), "")
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(false))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(false))
                .putString(StringDecoder.decode(new byte[]{},
                        new byte[]{}
                ), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(true))
                .put(StringDecoder.decode(new byte[]{},
                        new byte[]{}), Boolean.valueOf(true)).build();
    }
}
