/*
 * Drives a single payment flow through the payment SDK from a Cocos2d-x game. init configures
 * SdkCore and test mode. startPay parses a JSON order into the shared currentOrder and, on the UI
 * thread, opens the SDK page and starts a transaction with request code 996. The host activity
 * must forward onActivityResult so that results for that code reach PaymentManager, which reports
 * back through callback. callback logs an outcome map through EventLogger and, on completion, asks
 * the SDK to refresh the stored order; failures in init, reportEvent and order parsing are printed
 * and swallowed.
 */
package pay.bridge;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import app.StringDecoder;

import bridge.EventLogger;

import com.google.gson.Gson;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;

import payconfig.PayConfig;

import app.payment.PayListener;
import app.payment.PaymentManager;
import app.payment.SdkCore;

import util.ResultBuilder;

public class PayManager {
    /**
     * Last order parsed by startPay, shared with onActivityResult and the callback; it stays null
     * until a parse succeeds.
     */
    private static TranOdr currentOrder;

    public static void init(
            Application application,
            boolean isTest,
            String appId,
            String merId,
            String platformUserId,
            String goodsId,
            String goodsName,
            String goodsCount,
            String notifyUrl) {
        try {
            PayConfig.PayConfigBuilder builder = new PayConfig.PayConfigBuilder();
            // Each builder field is set only when its argument is non-empty, so a null or empty
            // value leaves that field unset on the builder.
            if (!TextUtils.isEmpty(merId)) {
                builder.setMid(merId);
            }
            if (!TextUtils.isEmpty(platformUserId)) {
                builder.setUid(platformUserId);
            }
            if (!TextUtils.isEmpty(goodsId)) {
                builder.setOrderId(goodsId);
            }
            if (!TextUtils.isEmpty(goodsName)) {
                builder.setChannel(goodsName);
            }
            if (!TextUtils.isEmpty(goodsCount)) {
                builder.setAppKey(goodsCount);
            }
            if (!TextUtils.isEmpty(notifyUrl)) {
                builder.setNotifyUrl(notifyUrl);
            }
            PayConfig payConfig = builder.build();
            SdkCore.init(application, payConfig, appId);

            // Test mode is applied only after SdkCore.init succeeds; if an earlier step throws,
            // this line is skipped and the catch just prints the trace.
            PaymentManager.getInstance().setTestMode(isTest);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(String eventName, String logTag, String message) {
        try {
            // SDK exceptions are printed, not rethrown, so the bridge call still returns normally.
            PaymentManager.getInstance().reportEvent(eventName, logTag, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code passed when the transaction is started
        if (requestCode == 996) {
            // A result that arrives before any order was parsed is dropped, because the SDK call
            // needs the order id.
            if (currentOrder == null) {
                return;
            }
            PaymentManager.handleResult(currentOrder.mOdrId, requestCode, resultCode, data, callback);
        }
    }

    public static void startPay(String orderString) {
        // Null or empty input is ignored, with no callback and no log.
        if (TextUtils.isEmpty(orderString)) {
            return;
        }
        try {
            Gson gson = new Gson();
            // If fromJson throws, currentOrder keeps the previous order; if it returns null,
            // setCountry throws and the catch returns before anything is started.
            currentOrder = gson.fromJson(orderString, TranOdr.class);
            currentOrder.setCountry(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // SDK page calls run on the UI thread; the runnable reads currentOrder when it executes,
        // taking the merchant and user ids from the parsed order.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentManager.getInstance().openSdkPage(Cocos2dxHelper.getActivity(),
                        currentOrder.getMid(),
                        currentOrder.getUid());
                // 996 must match the request code checked in onActivityResult, or results are
                // ignored.
                PaymentManager.getInstance().startTransaction(Cocos2dxHelper.getActivity(), currentOrder, 996);
            }
        });
    }

    /**
     * Each outcome logs a map whose first entry is a status number: 3 for success, 2 for cancel, 1
     * for error and 0 for complete.
     */
    private static final PayListener callback = new PayListener() {
        @Override
        public void onStart(String code) {

        }

        @Override
        public void onSuccess(String code, String extra) {
            Map<String, ?> result = ResultBuilder.create()
                    .putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 3)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , code)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , extra)
                    .build();
            EventLogger.log(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        }

        @Override
        public void onCancel(String code) {
            Map<String, ?> result = ResultBuilder.create()
                    .putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 2)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , code)
                    .build();
            EventLogger.log(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        }

        @Override
        public void onError(String code, TranError error) {
            // A null error is logged as code -1 with an empty message, so the error map always has
            // the same entries.
            Map<String, ?> result = ResultBuilder.create()
                    .putInt(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , 1)
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , code)
                    .putInt(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , error == null ? -1 : error.getCode())
                    .put(StringDecoder.decode(new byte[]{}, new byte[]{})
                            , error == null ? "" : error.getMsg())
                    .build();
            EventLogger.log(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        }

        @Override
        public void onComplete(String code) {
            // runOnUiThread runs the refresh at once when already on the UI thread and queues it
            // otherwise, so its order relative to the log below depends on the calling thread.
            if (currentOrder != null) {
                Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        PaymentManager.getInstance().refreshOrder(Cocos2dxHelper.getActivity(),
                                currentOrder.getMid(),
                                currentOrder.getUid(),
                                currentOrder.getmOdrId());
                    }
                });
            }
            if (currentOrder != null) {
                // Completion logs the order id and transaction amount from the stored order, not
                // anything derived from the code argument.
                Map<String, ?> result = ResultBuilder.create()
                        .putInt(StringDecoder.decode(new byte[]{}, new byte[]{})
                                , 0)
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}
                                )
                                , currentOrder.getmOdrId())
                        .put(StringDecoder.decode(new byte[]{}, new byte[]{}
                                )
                                , currentOrder.getTranAmt())
                        .build();
                EventLogger.log(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
            }
        }
    };
}
