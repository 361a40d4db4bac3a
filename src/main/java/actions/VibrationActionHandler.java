/*
 * Turns a bridge action request into a device vibration through the Android Vibrator system
 * service. handle accepts one decoded action name, reads the duration from the request params and
 * calls vibrate, which returns a null result. execute always throws ActionException.
 */
package actions;

import android.content.Context;
import android.os.Vibrator;

import errors.ActionCheckedException;
import errors.ActionException;
import bridge.ActionHandler;
import bridge.ActionRequest;

import app.StringDecoder;

import org.json.JSONObject;

public class VibrationActionHandler implements ActionHandler {
	Context context;
	public VibrationActionHandler(Context context) {
		// Keeping only the application context means the handler does not hold on to a
		// shorter-lived context, such as an Activity, that was passed in.
		this.context = context.getApplicationContext();
	}
	@Override
	public void execute(final ActionRequest request) throws ActionException, ActionCheckedException {
		throw new ActionException();
	}
	@Override
	public String getName() {
		return StringDecoder.decode(new byte[]{},new byte[]{});
	}
	@Override
	public JSONObject handle(final ActionRequest request) throws ActionException, ActionCheckedException {
		if(!request.action.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			throw new ActionException();
		}
		// optInt yields 0 when the key is missing or is not numeric, so such a request still
		// reaches vibrate, with a time of zero.
		vibrate(request.params.optInt(StringDecoder.decode(new byte[]{},new byte[]{})));
		return null;
	}
	public void vibrate(int time) {
		Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{},new byte[]{}));
		// getSystemService can return null when no such service is available, and in that case the
		// call does nothing.
		if(vibrator == null) {
			return;
		}
		vibrator.vibrate(time);
	}
}
