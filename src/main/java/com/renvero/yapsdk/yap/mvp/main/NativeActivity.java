/*
 * Runs one payment order's native screen. onCreate reads the parcelled order and a request code
 * from the launching intent and registers a Callback for the order id with PaymentManager. It then
 * shows the order fragment, or, on Android R and later when remote config enables only the IPU
 * list, sends a request straight away. Payment outcomes arrive through the PayListener methods,
 * and each one swaps in the result fragment with a matching status and forwards the outcome
 * through the base class's notify methods. orderId is the shared key: it ties the PaymentManager
 * entry and callback to this screen, is kept across state saves, and is removed along with the
 * callback in onDestroy.
 */
package com.renvero.yapsdk.yap.mvp.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import base.BaseActivity;

import app.StringDecoder;

import com.renvero.yapsdk.yap.model.NativeListData;
import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.network.response.ConfigResponse;

import app.config.ConfigApi;

import app.payment.BackHandler;
import app.payment.LayoutIds;
import app.payment.PayListener;
import app.payment.PaymentManager;
import app.payment.StringIds;
import app.payment.ViewIds;

import handler.ActivityRef;
import handler.Callback;

import helper.ActivityHelper;
import helper.CacheRegistry;

import java.util.Iterator;

import logging.Logger;
import logging.NavigationHolder;

import page.OrderFragment;
import page.ResultFragment;
import page.ResultListenerImpl;

import app.base.RequestClient;

public class NativeActivity extends BaseActivity implements PayListener {

    /**
     * Created lazily and then reused, so repeated calls put the same instance back into the
     * container.
     */
    public OrderFragment orderFragment;

    public ResultFragment resultFragment;

    public TranOdr order;

    public String orderId;

    /**
     * Tag passed to every log call in this activity.
     */
    public final Logger.LogTag logTag = new Logger.LogTag(StringDecoder.decode(new byte[]{},
            new byte[]{}));

    /**
     * Builds the result fragment for the current orderId only once. Later outcomes reuse it with a
     * new status, render it into its current view (null for a fragment whose view is not yet
     * created), and then put it back into the container.
     */
    public final void showResult(ResultFragment.ResultStatus resultStatus) {
        hideLoading();
        if (this.resultFragment == null) {
            ResultFragment fragment = new ResultFragment();
            fragment.orderId = this.orderId;
            this.resultFragment = fragment;
        }
        // Needs a payment option registered in PaymentManager under orderId, because the title is
        // formatted with that option's name.
        String title = getString(StringIds.paymentTitle, PaymentManager.getInstance().getOption(this.orderId).getName());
        TextView titleView = this.titleView;
        if (titleView != null) {
            titleView.setText(title);
        }
        ResultFragment fragment = this.resultFragment;
        fragment.status = resultStatus;
        fragment.render(fragment.getView());
        replaceFragment(fragment, ViewIds.container);
    }

    /**
     * Returns true at the first config entry whose viewType matches and whose enable equals 1. A
     * null response or list gives false. For example, entries (type X, enable 0) and (type X,
     * enable 1) give true on the second entry, and a list with only the first gives false.
     */
    public final boolean isViewEnabled(ConfigResponse configResponse, int viewType) {
        if (configResponse != null && configResponse.getConfigList() != null) {
            for (NativeListData nativeListData : configResponse.getConfigList()) {
                if (nativeListData.viewType == viewType && nativeListData.enable == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing until onCreate has stored an order. The fragment is bound to that order's id
     * when it is first created.
     */
    public final void showOrderFragment() {
        TranOdr tranOdr = this.order;
        if (tranOdr == null) {
            return;
        }
        if (this.orderFragment == null) {
            OrderFragment fragment = new OrderFragment();
            fragment.orderId = tranOdr.getmOdrId();
            this.orderFragment = fragment;
        }
        replaceFragment(this.orderFragment, ViewIds.container);
    }

    /**
     * Stores the order and the request code under the extra keys that onCreate reads back. It
     * launches with the same code, so the caller's onActivityResult receives it.
     */
    public static void start(Activity activity, TranOdr tranOdr, int requestCode) {
        Intent intent = new Intent(activity, NativeActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), tranOdr);
        intent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onFailure(String transactionId, String message) {
        Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + transactionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + message + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        // Failure maps to FAILED_ERROR2, and onError maps to FAILED_ERROR1.
        showResult(ResultFragment.ResultStatus.FAILED_ERROR2);
        notifyFailure(transactionId, message);
    }

    @Override
    public void onError(String transactionId, TranError tranError) {
        Logger.error(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + transactionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + tranError.getMsg() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        showResult(ResultFragment.ResultStatus.FAILED_ERROR1);
        notifyError(transactionId, tranError);
        // Only error code 8 also shows the error text to the user.
        if (tranError.getCode() == 8) {
            showMessage(tranError.getMsg());
        }
        // In test mode, a stack trace of this call site is logged to show who reported the error.
        if (PaymentManager.getInstance().isTestMode()) {
            Logger.error(this.logTag, Log.getStackTraceString(new Throwable()));
        }
    }

    /**
     * Plain messages are ignored here.
     */
    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onPending(String transactionId) {
        Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + transactionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        showResult(ResultFragment.ResultStatus.PENDING);
        notifyPending(transactionId);
    }

    @Override
    public void onSuccess(String transactionId) {
        Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + transactionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        showResult(ResultFragment.ResultStatus.SUCCESSFUL);
        notifySuccess(transactionId);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.activityNative;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // resultCode 0 is Activity.RESULT_CANCELED. A cancelled 10001–10004 only removes the
        // loading state. Any other result for 10001–10005, including a cancelled 10005, goes to
        // the order's callback as code 10005. For example, 10002 with -1 (RESULT_OK) becomes
        // callback.onActivityResult(10005, -1, intent).
        if ((requestCode == 10001 || requestCode == 10002 || requestCode == 10003 || requestCode == 10004) && resultCode == 0) {
            hideLoading();
        } else if (requestCode == 10001 || requestCode == 10002 || requestCode == 10003 || requestCode == 10004 || requestCode == 10005) {
            Callback callback = PaymentManager.getCallback(this.orderId);
            if (callback != null) {
                showLoading();
                callback.onActivityResult(10005, resultCode, intent);
            }
        }
    }

    @Override
    public void onBackPressed() {
        BackHandler backHandler = NavigationHolder.instance.backHandler;
        // The shared back handler takes over only while the order fragment exists and is visible.
        // Otherwise back behaves as usual.
        if (backHandler == null || this.orderFragment == null || !this.orderFragment.isVisible()) {
            super.onBackPressed();
        } else {
            backHandler.handleBack(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.keepAlive = true;
        Intent intent = getIntent();
        if (intent != null) {
            // The key must match the one used in start. The order must carry a non-empty id, or
            // the activity closes at once.
            TranOdr tranOdr = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.order = tranOdr;
            if (tranOdr != null && !TextUtils.isEmpty(tranOdr.getmOdrId())) {
                this.orderId = this.order.getmOdrId();
                // Defaults to -1 when the caller gave no request code.
                int requestCode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                ActivityRef activityRef = new ActivityRef();
                activityRef.activity = this;
                // The callback reaches this activity through ActivityRef. putEntry files it under
                // orderId so that getCallback(orderId) finds it in onActivityResult and onDestroy.
                Callback callback = new Callback(this, activityRef);
                callback.setOrder(this.order);
                PaymentManager.getInstance().putEntry(this.orderId, callback, this.order, requestCode);
            } else {
                Logger.error(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                finish();
                return;
            }
        }
        ActivityHelper.onCreated(this, this.order);
        // The config check runs only on API 30 (R) and later. Older versions go straight to the
        // order fragment below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ConfigResponse configResponse = null;
            try {
                configResponse = ConfigApi.getConfig(this.order.getMid(), this.order.getCountry(), this.order.getChannelId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean nbListEnabled = isViewEnabled(configResponse, NativeListData.TYPE_VALUE_NB_LIST);
            boolean ipuListEnabled = isViewEnabled(configResponse, NativeListData.TYPE_VALUE_IPU_LIST);
            boolean cardListEnabled = isViewEnabled(configResponse, NativeListData.TYPE_VALUE_CARD_LIST);
            // whether an enabled config entry carries the expected code
            boolean codeEnabled = false;
            if (configResponse != null && configResponse.getConfigList() != null) {
                // Stops at the first entry whose code matches and whose enable equals 1.
                Iterator<NativeListData> it = configResponse.getConfigList().iterator();
                while (true) {
                    if (it.hasNext()) {
                        NativeListData next = it.next();
                        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(next.code) && next.enable == 1) {
                            codeEnabled = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
            // Only when the IPU list is the sole enabled view and no enabled entry matches the
            // code does the screen skip the order fragment. It then sends a request whose result
            // goes to ResultListenerImpl. It returns early, so neither the toolbar title nor the
            // order fragment is set.
            if (ipuListEnabled && !nbListEnabled && !cardListEnabled && !codeEnabled) {
                Logger.warn(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (!TextUtils.isEmpty(this.orderId)) {
                    showLoading();
                    new RequestClient.RequestBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}), ActivityHelper.TranEventKeyProvider.DefaultMode.INSTANCE).execute(this.orderId, new ResultListenerImpl(this), this);
                    return;
                } else {
                    Logger.error(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    finish();
                    return;
                }
            }
            // Same final steps as the path taken before API 30.
            setToolbarTitle(StringIds.nativeTitle);
            showOrderFragment();
            return;
        }
        setToolbarTitle(StringIds.nativeTitle);
        showOrderFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the order's callback and drops its PaymentManager entry under the manager's
        // lock, so later lookups by this id find nothing.
        if (!TextUtils.isEmpty(this.orderId)) {
            Callback callback = PaymentManager.getCallback(this.orderId);
            if (callback != null) {
                callback.release();
                PaymentManager manager = PaymentManager.getInstance();
                synchronized (manager) {
                    manager.entries.remove(this.orderId);
                }
            }
        }
        // All four shared caches are cleared on every destroy, whether or not an order id was set,
        // while holding the CacheRegistry class lock.
        synchronized (CacheRegistry.class) {
            CacheRegistry.fragmentCache.clear();
            CacheRegistry.configCache.clear();
            CacheRegistry.eventCache.clear();
            CacheRegistry.imageCache.clear();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        // Reads orderId back under the same key that onSaveInstanceState writes.
        this.orderId = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.orderId);
    }

    @Override
    public void finish() {
        super.finish();
        Fragment fragment = this.orderFragment;
        // Reports the order as closed only if the order fragment is on screen when the activity
        // finishes.
        if (fragment != null && fragment.isVisible()) {
            ActivityHelper.onOrderClosed(this, this.order);
        }
        // In debug builds, a stack trace is logged to show which path called finish.
        if (Logger.isDebug()) {
            Logger.debug(this.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}) + Log.getStackTraceString(new Throwable()));
        }
    }
}
