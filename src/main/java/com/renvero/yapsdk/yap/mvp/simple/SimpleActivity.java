/*
 * Hosts one transaction for a TranOdr and relays its outcome before closing. start passes the
 * order and request code in the intent. onCreate reads them, registers a Callback in
 * PaymentManager under the order id and fires a TranStateEvent. A started flag kept in saved state
 * makes a recreated instance finish instead of launching a second time. Outcomes arrive through
 * the PayListener methods, each of which logs, hands off to the matching handle method and
 * finishes; the exception is a failure with code 8, which shows its message and keeps the screen
 * open. Results for OdrTranImpl.REQUEST_CODE are forwarded to the registered Callback, and
 * onDestroy destroys it.
 */
package com.renvero.yapsdk.yap.mvp.simple;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.StringDecoder;

import base.BaseActivity;

import com.renvero.yapsdk.yap.model.TranError;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;

import handler.ActivityRef;
import handler.Callback;

import logging.Logger;

import app.payment.LayoutIds;
import app.payment.PayListener;
import app.payment.PaymentManager;

import app.base.OdrTranImpl;
import app.base.TranStateEvent;

public class SimpleActivity extends BaseActivity implements PayListener {
    public final Logger.LogTag log = new Logger.LogTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public TranOdr odr;
    public String odrId;
    public int requestCode;
    /**
     * Becomes true once the transaction has been launched, and is saved so a recreated activity
     * does not launch it again.
     */
    public boolean started;

    @Override
    public void onStatus(String result) {
    }

    @Override
    public void onSuccess(String result, String msg) {
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        // The result is handed off before finish so it is delivered while the activity is still
        // alive.
        handleSuccess(result, msg);
        finish();
    }

    @Override
    public void onFailure(String result, TranError error) {
        Logger.error(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + error.getMsg() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        handleFailure(result, error);
        // In test mode, a stack trace of the current call is logged as well, showing which path
        // reported the failure.
        if (PaymentManager.getInstance().isTestMode()) {
            Logger.error(this.log, Log.getStackTraceString(new Throwable()));
        }
        // Code 8 leaves the activity open with the message shown; every other code closes it.
        if (error.getCode() == 8) {
            showErrorMessage(error.getMsg());
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(String result) {
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        handleCancel(result);
        finish();
    }

    @Override
    public void onRejected(String result) {
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + this);
        handleRejected(result);
        finish();
    }

    /**
     * Unlike NBActivity.start, this does no null checks; onCreate reads the order back with
     * getParcelableExtra and reads the request code with a default of -1.
     */
    public static void start(Activity activity, TranOdr odr, int requestCode) {
        Intent intent = new Intent(activity, SimpleActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), odr);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.simpleActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for OdrTranImpl.REQUEST_CODE go to the registered callback, and a missing
        // callback is reported as failure code 7. Any other request code also fails with code 7,
        // and its message carries the SimpleTran transaction type, which is null without an order.
        if (requestCode == OdrTranImpl.REQUEST_CODE) {
            Callback callback = PaymentManager.getCallback(this.odrId);
            if (callback == null) {
                onFailure(this.odrId, new TranError(7, StringDecoder.decode(new byte[]{}, new byte[]{})));
            } else {
                callback.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        String tranType = this.odr != null ? this.odr.getTranType(TranOption.SimpleTran, null) : null;
        onFailure(this.odrId, new TranError(7, StringDecoder.decode(new byte[]{}, new byte[]{}) + tranType));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the layout extends under a transparent status bar whose
        // background the window draws itself.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        super.onCreate(savedInstanceState);
        this.created = true;
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent, the fields keep their defaults; an order that is missing or has an
            // empty id closes the screen.
            this.odr = intent.getParcelableExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (this.odr != null && !TextUtils.isEmpty(this.odr.getmOdrId())) {
                this.odrId = this.odr.getmOdrId();
                this.requestCode = intent.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                // The started flag is taken from the saved bundle here, because
                // onRestoreInstanceState only runs after onCreate, when it would be too late to
                // stop the launch below.
                if (savedInstanceState != null) {
                    this.started = savedInstanceState.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } else {
                Logger.error(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}));
                finish();
                return;
            }
        }
        refresh();
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}) + this.started);
        // A recreated instance whose transaction is already running only closes.
        if (this.started) {
            finish();
            return;
        }
        ActivityRef activityRef = new ActivityRef();
        activityRef.activity = this;
        Callback callback = new Callback(this, activityRef);
        callback.setOrder(this.odr);
        // The callback is registered under the order id before TranStateEvent runs with just that
        // id.
        PaymentManager.getInstance().putEntry(this.odrId, callback, this.odr, this.requestCode);
        new TranStateEvent().execute(this.odrId, null, null);
        // Set only after the launch, so saved state records a transaction that has really started.
        this.started = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate closed early without an order id.
        if (!TextUtils.isEmpty(this.odrId)) {
            Callback callback = PaymentManager.getCallback(this.odrId);
            if (callback != null) {
                callback.destroy();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs again only if the inherited initialized flag is still false.
        if (!this.initialized) {
            refresh();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Restores only the order id and started flag; the order itself is read again from the
        // intent in onCreate.
        this.odrId = state.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.started = state.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(this.log, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // These are the same two values onRestoreInstanceState reads back.
        outState.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.odrId);
        outState.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), this.started);
    }
}
