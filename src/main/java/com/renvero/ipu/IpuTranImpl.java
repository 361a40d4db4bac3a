/*
 * Handles the IPU order by opening its deep link with ACTION_VIEW for the two launch events, and
 * refuses card and option events. Both launch paths share open, which checks the activity and the
 * link, starts the intent for a result, and tells the client it started. odrId and msg read the
 * response for the base class.
 */
package com.renvero.ipu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.renvero.ipu.network.IPUOdrResponse;

import app.base.CardTranEvent;
import app.base.OdrTranImpl;
import app.base.RequestClient;
import app.base.TranOptionEvent;
import app.base.TranStateEvent;
import app.tran.TranListener;
import helper.ActivityHelper;

/** The IPU transaction: the order's deep link opens the chosen UPI app, or the one that takes it. */
public class IpuTranImpl extends OdrTranImpl<IPUOdrResponse> {
    public IpuTranImpl(Activity activity, TranListener listener) {
        super(activity, listener, IPUOdrResponse.class);
    }

    @Override
    protected String odrId(IPUOdrResponse response) {
        return response.getOdrId();
    }

    @Override
    protected String msg(IPUOdrResponse response) {
        return response.getMsg();
    }

    @Override
    public void onTranState(TranStateEvent event) {
        // A state event opens the link with no package, so the system picks the app.
        open(event, null);
    }

    @Override
    public void onRequestBuilder(RequestClient.RequestBuilder builder) {
        // Only PACKAGE mode pins the intent to builder.packageName; every other mode leaves the
        // choice open.
        open(builder, builder.mode == ActivityHelper.ClientLaunch.Mode.PACKAGE ? builder.packageName : null);
    }

    @Override
    public void onTranOption(TranOptionEvent event) {
        refuse(event, "ipu: not supported " + event.getOption());
    }

    @Override
    public void onCardTran(CardTranEvent event) {
        refuse(event, "ipu: not supported " + event.getOption());
    }

    private void open(RequestClient client, String packageName) {
        // Refuses the event when the screen is gone or the response carries no deep link.
        if (activity == null || TextUtils.isEmpty(response.getDeeplink())) {
            refuse(client, "ipu: no deep link");
            return;
        }
        // setPackage with null leaves the intent implicit, so any app that handles the link can
        // take it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(response.getDeeplink())).setPackage(packageName);
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            // onStarted runs only once startActivityForResult has returned without throwing.
            client.onStarted();
        } catch (ActivityNotFoundException e) {
            // When no app takes the link, or none in the given package, the event is refused
            // instead of the screen crashing.
            refuse(client, "ipu: no app for the deep link");
        }
    }
}
