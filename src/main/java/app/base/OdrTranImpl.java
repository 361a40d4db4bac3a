/*
 * Subclasses supply the response type and read the order id and message out of the answer.
 * startTran stores the order, its transaction type, the answer and the id in fields that
 * onActivityResult reads later, so the status query can run only after a successful order.
 * onDestroy drops the activity, and after that a late activity result is ignored.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;

import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.OdrResponse;
import com.renvero.yapsdk.yap.network.response.SendTranParamResponse;

import java.util.HashMap;

import app.tran.TranListener;
import network.ResponseCallback;
import requests.OdrRequest;
import requests.SendTranParamRequest;

/**
 * A transaction that places its order with the payment server, then opens what the answer points at (an app or a
 * page) for result; whatever comes back starts the order's status query, whose pay status is the outcome:
 * 2 success, 3 failure, anything else pending.
 */
public abstract class OdrTranImpl<T extends OdrResponse> extends BaseTranImpl {
    public static final int REQUEST_CODE = 10005;

    /**
     * The class of the answer, used to cast the server's untyped result.
     */
    private final Class<T> type;
    public TranOdr odr;
    public String tranType;
    public T response;
    /** The payment server's id of the order. */
    public String odrId;

    protected OdrTranImpl(Activity activity, TranListener listener, Class<T> type) {
        super(activity, listener);
        this.type = type;
    }

    /** The server's order id and message in its answer. */
    protected abstract String odrId(T response);

    protected abstract String msg(T response);

    @Override
    public void startTran(TranOdr tranOdr, final RequestClient client) {
        odr = tranOdr;
        // Worked out from the request's way to pay and its code. It is sent with the order and
        // again in the status query.
        tranType = tranOdr.getTranType(client.getOption(), client.getExtra());
        OdrRequest.create(activity, tranOdr, client, tranType, type, new ResponseCallback() {
            @Override
            public void onResponse(Object result, Object uid, boolean useMockData) {
                // Class.cast passes null through, so a missing answer reaches the null branch
                // below.
                T answer = type.cast(result);
                if (answer == null) {
                    // Order failures use code 5 and an empty order id, because no id exists yet.
                    fail(5, "server error, try it later.", "");
                } else if (!answer.isSuc()) {
                    fail(5, msg(answer), "");
                } else {
                    response = answer;
                    odrId = odrId(answer);
                    // Only a successful answer hands the request on to its transaction-specific
                    // handler.
                    client.complete();
                }
            }

            @Override
            public void onError(Exception error, Object uid) {
                fail(5, error.getMessage(), "");
            }
        }).send();
    }

    /** Fails the request where the order's answer has nothing to open. */
    protected void refuse(RequestClient client, String message) {
        // Code 6 goes to the listener with the order id, and the request's own onFailed gets the
        // same message.
        fail(6, message, odrId);
        client.onFailed(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a placed order there is nothing to query, and after onDestroy the activity is
        // gone. In both cases the result is dropped.
        if (response == null || activity == null) {
            return;
        }
        // The order id fills both id arguments, and no extra values are sent.
        SendTranParamRequest.create(activity, odr.getMid(), odrId, odrId, tranType, new HashMap<>(), odr.getUid(),
                new ResponseCallback() {
                    @Override
                    public void onResponse(Object result, Object uid, boolean useMockData) {
                        SendTranParamResponse status = (SendTranParamResponse) result;
                        // Status 2 gives onSuccess. Status 3 gives onError with code 4 and the
                        // server's message. Any other status, such as 1 or 0, or no answer at all,
                        // leaves the order pending.
                        if (status != null && status.getTranStatus() == 2) {
                            listener.onSuccess(odrId);
                        } else if (status != null && status.getTranStatus() == 3) {
                            listener.onError(new TranError(4, status.getResMsg()), odrId);
                        } else {
                            listener.onPending(odrId);
                        }
                    }

                    @Override
                    public void onError(Exception error, Object uid) {
                        // A failed query does not fail the order. It is reported as pending
                        // because its outcome is still unknown.
                        listener.onPending(odrId);
                    }
                }).send();
    }

    @Override
    public void onDestroy() {
        activity = null;
    }
}
