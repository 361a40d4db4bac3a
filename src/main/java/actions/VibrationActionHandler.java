package actions;

import android.content.Context;
import android.os.Vibrator;

import actions.core.ActionCheckedException;
import actions.core.ActionException;
import actions.core.ActionHandler;
import actions.core.ActionRequest;

import app.StringDecoder;

import org.json.JSONObject;

public class VibrationActionHandler implements ActionHandler {
	Context context;
	public VibrationActionHandler(Context context) {
		this.context = context.getApplicationContext();
	}
	@Override
	public void fail(final ActionRequest request) throws ActionException, ActionCheckedException {
		throw new ActionException();
	}
	@Override
	public String getActionName() {
		return StringDecoder.decode(new byte[]{},new byte[]{});
	}
	@Override
	public JSONObject execute(final ActionRequest request) throws ActionException, ActionCheckedException {
		if(!request.name.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
			throw new ActionException();
		}
		vibrate(request.params.optInt(StringDecoder.decode(new byte[]{},new byte[]{})));
		return null;
	}
	public void vibrate(int time) {
		Vibrator vibrator = (Vibrator) context.getSystemService(StringDecoder.decode(new byte[]{},new byte[]{}));
		if(vibrator == null) {
			return;
		}
		vibrator.vibrate(time);
	}
}
