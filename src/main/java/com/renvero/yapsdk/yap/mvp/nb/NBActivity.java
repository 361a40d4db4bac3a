/*
 * Shows a selectable list of NB entries for one order and starts a transaction when the user taps
 * one. onCreate reads the order id from the launching intent into an NbPresenterImpl, which holds
 * all of the screen's state. It then looks the order up in PaymentManager and parses its NB
 * transaction type into a TranTypeInfo. Header and model lists are filled from BankCache; when
 * both are empty, it either sends an NbListRequest or shows the empty state. A tap goes through
 * onItemClick to startTransaction, which fires a TranOptionEvent bound to the same presenter, and
 * page enter and back events are reported through ActivityHelper.
 */
package com.renvero.yapsdk.yap.mvp.nb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.ComponentActivity;

import app.StringDecoder;

import base.BaseActivity;
import base.BaseSdkActivity;

import com.renvero.yapsdk.yap.model.HeaderListData;
import com.renvero.yapsdk.yap.model.NBModel;
import com.renvero.yapsdk.yap.model.TranOdr;
import com.renvero.yapsdk.yap.model.TranOption;

import config.TranTypeInfo;

import core.BankCache;

import helper.ActivityHelper;

import logging.Logger;

import mvp.Presenter;

import parser.TranTypeParser;

import app.payment.LayoutIds;
import app.payment.PaymentManager;

import presenter.NbListCallback;
import presenter.NbPresenter;
import presenter.NbPresenterImpl;
import presenter.NbTranCallback;
import presenter.NbView;

import requests.NbListRequest;

import app.base.TranOptionEvent;

import adapter.HeaderListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NBActivity extends BaseSdkActivity implements NbView, HeaderListAdapter.ItemClickListener {
    /**
     * Created in onCreate unless setPresenter supplied one first; every method casts it to
     * NbPresenterImpl, so any injected presenter must be of that type or a ClassCastException
     * follows.
     */
    public NbPresenter presenter;

    /**
     * Returns without launching anything for a null activity or an empty order id, so the caller
     * then gets no activity result for requestCode.
     */
    public static void start(Activity activity, String odrId, int requestCode) {
        if (TextUtils.isEmpty(odrId) || activity == null) {
            return;
        }
        Intent intent = new Intent(activity, NBActivity.class);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), odrId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.listActivity;
    }

    /**
     * A tap is ignored when there is no presenter or its order id is empty; otherwise the model's
     * name, code and icon go out with the NB option and pay type, and NbTranCallback reports back
     * to the same presenter.
     */
    public void startTransaction(NBModel model) {
        NbPresenter current = this.presenter;
        if (current != null) {
            NbPresenterImpl impl = (NbPresenterImpl) current;
            if (!TextUtils.isEmpty(impl.odrId)) {
                String name = model.getName();
                String code = model.getCode();
                String icon = model.getIcon();
                new TranOptionEvent(name, code, TranOption.NB, ActivityHelper.Event.PayType.NB, icon).execute(impl.odrId, new NbTranCallback(impl), impl.activity);
            }
        }
    }

    public void setPresenter(Presenter presenter) {
        this.presenter = (NbPresenter) presenter;
    }

    @Override
    public void onItemClick(View view, HeaderListData data, int position) {
        // Every adapter item must be an NBModel; any other HeaderListData subtype would fail this
        // cast.
        startTransaction((NBModel) data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is sent with the presenter's stored activity and order id, and only when
        // both the presenter and its activity exist.
        NbPresenter current = this.presenter;
        if (current != null) {
            NbPresenterImpl impl = (NbPresenterImpl) current;
            ComponentActivity activity = impl.activity;
            if (activity != null) {
                ActivityHelper.onPageBack(activity, impl.odrId, ActivityHelper.Page.NB);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps a presenter injected through setPresenter before creation instead of replacing it.
        if (this.presenter == null) {
            this.presenter = new NbPresenterImpl(this, this);
        }
        NbPresenterImpl impl = (NbPresenterImpl) this.presenter;
        Intent intent = getIntent();
        if (intent != null) {
            impl.odrId = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Without an order id nothing can be loaded, so the screen closes right away.
        if (impl.odrId == null) {
            Logger.error(impl.logTag, StringDecoder.decode(new byte[]{}, new byte[]{}));
            NbView missingView = impl.view;
            if (missingView != null) {
                ((NBActivity) missingView).finish();
            }
            return;
        }
        NbView view = impl.view;
        if (view != null) {
            String title = PaymentManager.getInstance().getTitle(impl.odrId);
            ((BaseSdkActivity) view).setTitleText(title);
        }
        // The queue starts empty on every creation.
        impl.queue = new LinkedList<>();
        TranOdr odr = PaymentManager.getInstance().getOdr(impl.odrId);
        ArrayList<NBModel> list = null;
        // Three checks each log and finish: an unknown order, an empty NB transaction type, or one
        // TranTypeParser cannot parse; the return stops any loading.
        if (odr == null) {
            String message = StringDecoder.decode(new byte[]{}, new byte[]{});
            NbView failedView = impl.view;
            if (failedView != null) {
                ((NBActivity) failedView).finish();
            }
            Logger.error(impl.logTag, message);
            return;
        } else {
            String tranType = odr.getTranType(TranOption.NB, null);
            if (TextUtils.isEmpty(tranType)) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                NbView failedView = impl.view;
                if (failedView != null) {
                    ((NBActivity) failedView).finish();
                }
                Logger.error(impl.logTag, message);
                return;
            } else if ((impl.tranTypeInfo = TranTypeParser.parse(tranType)) == null) {
                String message = StringDecoder.decode(new byte[]{}, new byte[]{});
                NbView failedView = impl.view;
                if (failedView != null) {
                    ((NBActivity) failedView).finish();
                }
                Logger.error(impl.logTag, message);
                return;
            }
        }
        NbPresenter loader = this.presenter;
        if (loader != null) {
            NbPresenterImpl loaderImpl = (NbPresenterImpl) loader;
            if (loaderImpl.activity != null) {
                TranTypeInfo info = loaderImpl.tranTypeInfo;
                // With no parsed info, both key and path are null: headers are looked up with a
                // null key and the model cache is skipped.
                String key = info != null ? info.getKey() : null;
                String path = info != null ? info.getPath() : null;
                loaderImpl.headerList = BankCache.getHeaders(key);
                if (!TextUtils.isEmpty(key)) {
                    Map<String, List<NBModel>> cache = BankCache.models;
                    // Locks the shared map so its list cannot change while each entry is copied.
                    synchronized (cache) {
                        // Work on copies so the shared cache stays untouched
                        ArrayList<NBModel> copies = new ArrayList<>();
                        List<NBModel> cached = cache.get(key);
                        // With no cached entry for the key, the list stays null rather than empty.
                        if (cached != null) {
                            for (NBModel model : cached) {
                                copies.add(new NBModel(model));
                            }
                            list = copies;
                        }
                    }
                }
                loaderImpl.modelList = list;
                // With no headers and no models, the view refreshes, then either an empty path
                // sets the empty state or an NbListRequest for the order is sent and
                // NbListCallback fills the presenter later. If either list has data, it is shown
                // at once and no request is made.
                if (!loaderImpl.hasData(loaderImpl.headerList) && !loaderImpl.hasData(loaderImpl.modelList)) {
                    NbView loadingView = loaderImpl.view;
                    if (loadingView != null) {
                        ((BaseActivity) loadingView).refresh();
                    }
                    if (TextUtils.isEmpty(path)) {
                        loaderImpl.updateState(NbPresenterImpl.STATE_EMPTY, true);
                    } else {
                        TranOdr order = PaymentManager.getInstance().getOdr(loaderImpl.odrId);
                        NbListRequest.create(loaderImpl.activity, order, path, PaymentManager.getInstance().isTestMode(), new NbListCallback(loaderImpl)).send();
                    }
                } else {
                    loaderImpl.showList();
                }
            }
        }
        // Page entry is reported only when loading got this far; every early return above skips
        // it.
        NbPresenter tracked = this.presenter;
        if (tracked != null) {
            NbPresenterImpl trackedImpl = (NbPresenterImpl) tracked;
            ComponentActivity activity = trackedImpl.activity;
            if (activity != null) {
                ActivityHelper.onPageEnter(activity, trackedImpl.odrId, ActivityHelper.Page.NB);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources once the activity is gone.
        Presenter releasable = this.presenter;
        if (releasable != null) {
            releasable.destroy();
        }
    }
}
