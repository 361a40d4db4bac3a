/*
 * Lists client apps and, when one is tapped, sends the current transaction to that app's package
 * through RequestClient, with an IpuClientCallback bound to the presenter receiving the outcome.
 * onCreate works directly on the presenter's public fields: it reads the transaction code from the
 * intent, finishes at once when that is missing, shows the amount PaymentManager holds for the
 * code, resets the client list, loads clients and records an enter event. Back presses record an
 * exit event, and onDestroy destroys the presenter. The presenter is cast to IpuPresenter
 * throughout, so any other IpuBasePresenter passed to setPresenter causes ClassCastException.
 */
package com.renvero.yapsdk.yap.mvp.ipu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.StringDecoder;

import app.payment.PaymentManager;
import app.payment.StringIds;

import base.BaseSdkActivity;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.IpuClient;

import ipu.IpuBasePresenter;
import ipu.IpuClientCallback;
import ipu.IpuPresenter;
import ipu.IpuClientView;

import helper.ActivityHelper;

import java.util.ArrayList;

import mvp.BasePresenter;

import logging.Logger;

import adapter.HeaderListAdapter;

import app.base.RequestClient;

/**
 * IPU client select activity
 */
public class IpuClientActivity extends BaseSdkActivity implements IpuClientView, HeaderListAdapter.ItemClickListener {
    public IpuBasePresenter presenter;

    @Override
    public int getTitleId() {
        return StringIds.ipuClientTitle;
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    /**
     * 创建交易
     */
    public static void start(Activity activity, String tranCode, int requestCode) {
        // Launch is skipped for an empty code or a null activity; the code is the only extra.
        if (!TextUtils.isEmpty(tranCode) && activity != null) {
            Intent intent = new Intent(activity, IpuClientActivity.class);
            //会传递交易信息
            intent.putExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}), tranCode);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void connectClient(IpuClient ipuClient) {
        if (presenter != null) {
            IpuPresenter ipuPresenter = (IpuPresenter) presenter;
            // ipuClient must be non-null here, since its name is appended to the debug log line.
            Logger.debug(ipuPresenter.logger,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    + ipuClient.getName());
            // Nothing is sent without a transaction code; the request names the client by package
            // name and runs with the presenter's activity.
            if (!TextUtils.isEmpty(ipuPresenter.tranCode)) {
                String packageName = ipuClient.getPackageName();
                new RequestClient.RequestBuilder(packageName, ActivityHelper.ClientLaunch.Mode.PACKAGE).execute(ipuPresenter.tranCode, new IpuClientCallback(ipuPresenter), ipuPresenter.activity);
            }
        }
    }

    public void setPresenter(BasePresenter presenter) {
        this.presenter = (IpuBasePresenter) presenter;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        connectClient((IpuClient) data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (presenter != null) {
            IpuPresenter ipuPresenter = (IpuPresenter) presenter;
            // The exit event is tracked after the default back handling and only when the
            // presenter holds an activity.
            ComponentActivity activity = ipuPresenter.activity;
            if (activity != null) {
                ActivityHelper.trackExit(activity, ipuPresenter.tranCode, ActivityHelper.TranEvent.IPU_CLIENT);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (presenter == null) {
            presenter = new IpuPresenter(this, this);
        }
        //初始化
        Intent intent = getIntent();
        IpuPresenter ipuPresenter = (IpuPresenter) presenter;
        // A null intent leaves tranCode as it was, so the null check below can still stop the
        // screen.
        if (intent != null) {
            ipuPresenter.tranCode = intent.getStringExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        // A missing code finishes the screen through the presenter's view reference and returns
        // before the amount, list and tracking steps.
        if (ipuPresenter.tranCode == null) {
            Logger.error(ipuPresenter.logger,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            IpuClientView view = ipuPresenter.view;
            if (view != null) {
                ((IpuClientActivity) view).finish();
            }
            return;
        }
        IpuClientView ipuView = ipuPresenter.view;
        if (ipuView != null) {
            // The amount is looked up by transaction code in the PaymentManager singleton and
            // shown through BaseSdkActivity.setAmountText.
            String amount = PaymentManager.getInstance().getAmount(ipuPresenter.tranCode);
            ((BaseSdkActivity) ipuView).setAmountText(amount);
        }
        // The client list is set to a fresh empty list before loadClients(1, true) runs.
        ipuPresenter.clientList = new ArrayList<>();
        if (presenter != null) {
            ((IpuPresenter) presenter).loadClients(1, true);
        }
        if (presenter != null) {
            IpuPresenter currentPresenter = (IpuPresenter) presenter;
            ComponentActivity activity = currentPresenter.activity;
            if (activity != null) {
                // The enter event is recorded last, after the clients have been requested.
                ActivityHelper.trackEnter(activity, currentPresenter.tranCode, ActivityHelper.TranEvent.IPU_CLIENT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the base class teardown has run.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
