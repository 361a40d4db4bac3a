/*
 * Shows a list of wallets for one order and starts a wallet payment when an item is tapped. The
 * order id arrives as an intent extra from start and is stored on the presenter in onCreate, which
 * fills the list from a copy of CacheRegistry.waltsList or, when that cache is empty, shows
 * loading and sends a WaltsListRequest. The activity works through fields of WaltsPresenterImpl
 * rather than the WaltsPresenter interface, so the presenter must be that class. Page enter and
 * back events are reported through ActivityHelper, and onDestroy releases the presenter.
 */
package com.renvero.yapsdk.yap.mvp.walts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import adapter.HeaderListAdapter;

import app.StringDecoder;

import base.BaseActivity;
import base.BaseSdkActivity;

import app.base.TranOptionEvent;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;
import com.renvero.yapsdk.yap.model.Walts;

import helper.ActivityHelper;
import helper.CacheRegistry;

import logging.Logger;

import mvp.Presenter;

import app.payment.LayoutIds;
import app.payment.PaymentManager;

import presenter.WaltsPaymentCallback;
import presenter.WaltsPresenter;
import presenter.WaltsPresenterImpl;
import presenter.WaltsRequestCallback;
import presenter.WaltsView;

import requests.WaltsListRequest;

import java.util.ArrayList;
import java.util.List;

public class WaltsActivity extends BaseSdkActivity implements WaltsView, HeaderListAdapter.ItemClickListener {
    public WaltsPresenter presenter;

    /**
     * Does nothing when the order id is empty or the activity is null, so onCreate can assume an
     * id was at least requested. The result comes back to the caller's onActivityResult under
     * reqCode.
     */
    public static void start(Activity activity, String odrId, int reqCode) {
        if (TextUtils.isEmpty(odrId) || activity == null)
            return;
        
        Intent intent = new Intent(activity, WaltsActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{},
                new byte[]{}), odrId);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.listActivity;
    }

    /**
     * Runs the payment only when the presenter has an activity and a non-empty order id. The
     * chosen wallet's name, code and icon go into a TranOptionEvent tagged TranOption.WALTS and
     * PayType.WALLET, and its outcome is delivered to a WaltsPaymentCallback bound to the same
     * presenter. The debug log happens even when those checks fail.
     */
    public void pay(Walts wallet) {
        if (this.presenter != null) {
            WaltsPresenterImpl impl = (WaltsPresenterImpl) this.presenter;
            Logger.debug(impl.tag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{})
                    + wallet.getName());
            if (impl.activity != null && !TextUtils.isEmpty(impl.odrId)) {
                String name = wallet.getName();
                String code = wallet.getCode();
                String icon = wallet.getIcon();
                new TranOptionEvent(name, code, TranOption.WALTS, ActivityHelper.Event.PayType.WALLET, icon)
                        .execute(impl.odrId, new WaltsPaymentCallback(impl), impl.activity);
            }
        }
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = (WaltsPresenter) presenter;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        // Every list item is cast to Walts, so the adapter must only hold Walts entries.
        pay((Walts) data);
    }

    @Override
    public void onBackPressed() {
        // The back event is reported after the superclass has handled back, using the order id
        // held by the presenter.
        super.onBackPressed();
        if (this.presenter != null) {
            WaltsPresenterImpl impl = (WaltsPresenterImpl) this.presenter;
            ComponentActivity activity = impl.activity;
            if (activity != null) {
                ActivityHelper.onPageBack(activity, impl.odrId, ActivityHelper.Page.WALTS);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // A presenter given earlier through setPresenter is kept; otherwise this activity serves
        // as both the presenter's activity and its view.
        if (this.presenter == null)
            this.presenter = new WaltsPresenterImpl(this, this);
        Intent intent = getIntent();
        WaltsPresenterImpl impl = (WaltsPresenterImpl) this.presenter;
        if (intent != null) {
            impl.odrId = intent.getStringExtra(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
        }
        // A missing extra, or a missing intent, leaves odrId null. The screen then logs, finishes
        // and returns before any list or request is set up.
        if (impl.odrId == null) {
            Logger.error(impl.tag,
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            WaltsView view = impl.view;
            if (view != null) {
                ((WaltsActivity) view).finish();
            }
            return;
        }
        WaltsView view = impl.view;
        if (view != null) {
            String title = PaymentManager.getInstance().getTitle(impl.odrId);
            ((BaseSdkActivity) view).setTitleText(title);
        }
        // The item list is reset before loading so that later list updates start from an empty
        // list.
        impl.itemList = new ArrayList<>();

        if (this.presenter != null) {
            WaltsPresenterImpl loader = (WaltsPresenterImpl) this.presenter;
            if (loader.activity != null) {
                List<Walts> cache = CacheRegistry.waltsList;
                ArrayList<Walts> list;
                // Copy the cached wallets while holding the cache lock
                synchronized (cache) {
                    list = new ArrayList<>();
                    for (Walts walts : cache) {
                        // Each cached wallet is copied with the Walts copy constructor, so later
                        // changes to these items do not reach the shared cache.
                        list.add(new Walts(walts));
                    }
                }
                loader.waltsList = list;
                if (list.size() > 0) {
                    // A non-empty cache is shown at once. Otherwise the wallets are fetched for
                    // this order, in test mode if PaymentManager is set to it, and
                    // WaltsRequestCallback receives the reply.
                    loader.showWaltsList();
                } else {
                    WaltsView loaderView = loader.view;
                    if (loaderView != null) {
                        ((BaseActivity) loaderView).showLoading();
                    }
                    TranOdr odr = PaymentManager.getInstance().getOdr(loader.odrId);
                    WaltsListRequest.create(loader.activity, odr, PaymentManager.getInstance().isTestMode(),
                            new WaltsRequestCallback(loader)).send();
                }
            }
        }

        if (this.presenter != null) {
            WaltsPresenterImpl tracker = (WaltsPresenterImpl) this.presenter;
            ComponentActivity activity = tracker.activity;
            if (activity != null) {
                // The page-enter event is sent only after the list is shown or its request has
                // been sent.
                ActivityHelper.onPageEnter(activity, tracker.odrId, ActivityHelper.Page.WALTS);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the superclass teardown and is not cleared, so it must
        // not be used afterwards.
        if (this.presenter != null)
            this.presenter.destroy();
    }
}
