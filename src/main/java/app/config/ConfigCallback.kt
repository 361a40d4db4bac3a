/*
 * Handles the server's reply to a config request. On success it validates the response and stores
 * it through ConfigApi.applyConfig. It then records a transaction type and a pMid group for each
 * config entry on the transaction order, and starts payment through the listener's PaymentManager.
 * When the config turns KYC on and no valid name and email are at hand, it opens the KYC screen
 * instead. A failed check or a network error shows an error message and notifies that
 * PaymentManager. The listener from tranContext is cast to PayCallback, so it must be one.
 */
package app.config

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.callback.KycPayCallback
import app.callback.PayCallback
import network.ResponseCallback
import app.payment.PaymentManager
import app.payment.SdkCore
import app.storage.Session
import helper.ActivityHelper
import app.helper.TranLogFormatter
import app.util.DeviceInfo
import logging.Logger
import logging.NavigationHolder
import com.renvero.yapsdk.yap.model.TranOption
import com.renvero.yapsdk.yap.model.TranOptionInfo
import com.renvero.yapsdk.yap.mvp.kyc.KYCActivity
import com.renvero.yapsdk.yap.network.response.ConfigResponse
import java.lang.ref.WeakReference
import ui.dialog.LoadingDialog

open class ConfigCallback : ResponseCallback {
    /**
     * Supplies the transaction order that is logged and filled in, and the listener that the
     * payment flow is handed to.
     */
    val tranContext: ConfigApi
    /**
     * Dismissed as the first step of both onResponse and onError, so the dialog closes whatever
     * the outcome.
     */
    val loader: LoadingDialog
    /**
     * Used for logging and the error messages only; the success path launches screens from the
     * PayCallback's activity instead.
     */
    val activity: Activity

    constructor(
        tranContext: ConfigApi,
        loader: LoadingDialog,
        activity: Activity
    ) {
        this.tranContext = tranContext
        this.loader = loader
        this.activity = activity
    }

    override fun onResponse(response: Any?, uid: Any?, useMockData: Boolean) {
        // A null response reaches the invalid-config branch below, while a non-null object of
        // another type makes this cast throw ClassCastException.
        val result = response as ConfigResponse?
        loader.dismissDialog()
        // Logging happens before validation, so rejected replies are recorded too.
        ActivityHelper.logTranResult(activity, tranContext.getTranOdr(), TranLogFormatter.format(result))
        // TextUtils.isEmpty treats null as empty, so passing here also guarantees the three
        // strings are non-null; any status other than exactly 1 is rejected.
        if (result != null && result.getStatus() != null && result.getStatus() == 1
            && !TextUtils.isEmpty(result.getUiType()) && !TextUtils.isEmpty(result.getDefaultSdkTranType())
            && !TextUtils.isEmpty(result.getDefaultPMidGroup())
        ) {
            // A reply can pass the shape checks and still be refused here if its default
            // transaction type is not one ConfigApi accepts.
            if (ConfigApi.isValidTranType(result.getDefaultSdkTranType())) {
                // The config is applied before the per-entry maps below are filled.
                ConfigApi.applyConfig(tranContext.getTranOdr(), result)
                // Register the transaction type of every config entry a plugin supports
                val tranOdr = tranContext.getTranOdr()
                if (tranOdr != null && result.getDefaultSdkTranType() != null && result.getConfigList() != null) {
                    val configList = result.getConfigList()
                    if (configList != null && configList.size > 0) {
                        for (data in configList) {
                            val option = ConfigApi.getTranOption(data.viewType)
                            val sdkTranType = data.sdkTranType
                            // Entries whose sdkTranType has no registered plugin, or whose plugin
                            // rejects the option, are skipped silently.
                            val plugin = ConfigApi.findPlugin(sdkTranType)
                            if (plugin != null && plugin.supportsOption(option)) {
                                if (option != TranOption.WALTS) {
                                    tranOdr.putExtTranType(TranOptionInfo(option, data.code), sdkTranType)
                                    continue
                                }
                                // Wallets are only registered when the plugin supports their code
                                if (plugin.supportsCode(option, data.code)) {
                                    tranOdr.putExtTranType(TranOptionInfo(option, data.code), sdkTranType)
                                }
                            }
                        }
                    }
                }
                // Register the pMid group of every config entry, entries without a code count for all
                val groupOdr = tranContext.getTranOdr()
                if (groupOdr != null && result.getDefaultPMidGroup() != null && result.getConfigList() != null) {
                    val configList = result.getConfigList()
                    if (configList != null && configList.size > 0) {
                        for (data in configList) {
                            val option = ConfigApi.getTranOption(data.viewType)
                            // For example, an entry with an empty code is stored under
                            // TranOptionInfo(option, "all"), and one with code "abc" under
                            // TranOptionInfo(option, "abc"); both keep the entry's pMidGroup as
                            // the value.
                            if (TextUtils.isEmpty(data.code)) {
                                groupOdr.putExtPMidGroup(TranOptionInfo(option, "all"), data.pMidGroup)
                                continue
                            }
                            groupOdr.putExtPMidGroup(TranOptionInfo(option, data.code), data.pMidGroup)
                        }
                    }
                }
                // With no listener the config is stored but no payment or error follows.
                val listener = tranContext.getListener()
                if (listener != null) {
                    val callback = listener as PayCallback
                    // The activity is held weakly by the callback; if it has been collected, only
                    // the message "act is null" is sent and nothing is launched.
                    if (callback.getActivityRef().get() == null) {
                        PaymentManager.notifyMessage(callback.getPaymentManager(), "act is null")
                    } else if (result.getDefaultSdkTranType() != null && result.getDefaultPMidGroup() != null) {
                        // KYC applies only when extObj exists and its kyc value is exactly 1; any
                        // other value starts payment at once.
                        if (result.getExtObj() != null && result.getExtObj().getKyc() == 1) {
                            val tag = PaymentManager.logTag
                            Logger.log(tag, "")
                            val paymentManager = callback.getPaymentManager()
                            val callbackActivity = callback.getActivity()
                            val odr = callback.getTranOdr()
                            val requestCode = callback.getRequestCode()
                            // The order's own name and email take precedence over saved ones, and
                            // the email must also pass DeviceInfo.isValidEmail.
                            if (!TextUtils.isEmpty(odr.getUserName()) && !TextUtils.isEmpty(odr.getEmail())
                                && DeviceInfo.isValidEmail(odr.getEmail())
                            ) {
                                paymentManager.startWithConfig(result, callbackActivity, odr, requestCode)
                            } else {
                                // Fall back to the KYC data stored from an earlier run
                                val savedName = Session.getInstance(SdkCore.getApp())
                                    .getString(paymentManager.buildKey(odr, "kyc_name_key"))
                                val savedEmail = Session.getInstance(SdkCore.getApp())
                                    .getString(paymentManager.buildKey(odr, "kyc_email_key"))
                                if (!TextUtils.isEmpty(savedName) && !TextUtils.isEmpty(savedEmail)
                                    && DeviceInfo.isValidEmail(savedEmail)
                                ) {
                                    // The saved values are copied onto the order, so
                                    // startWithConfig sees them as if the caller had supplied
                                    // them.
                                    odr.setUserName(savedName)
                                    odr.setEmail(savedEmail)
                                    paymentManager.startWithConfig(result, callbackActivity, odr, requestCode)
                                } else {
                                    val defaultSdkTranType = result.getDefaultSdkTranType()
                                    val reference = WeakReference(callbackActivity)
                                    // The continuation is parked on the NavigationHolder singleton
                                    // before the KYC screen starts. It holds only a WeakReference
                                    // to the activity, so the holder does not keep that activity
                                    // from being collected.
                                    NavigationHolder.instance.handler = KycPayCallback(
                                        paymentManager, reference, odr,
                                        defaultSdkTranType, result, requestCode
                                    )
                                    Logger.log(tag, "launch kyc activity")
                                    // The !! throws a NullPointerException if SdkCore has no
                                    // application at this point.
                                    ActivityHelper.reportKycLaunch(
                                        SdkCore.getApp()!!.getApplicationContext(),
                                        odr, defaultSdkTranType
                                    )
                                    // Payment is not started on this path; it is left to the
                                    // handler stored above.
                                    callbackActivity.startActivity(Intent(callbackActivity, KYCActivity::class.java))
                                }
                            }
                        } else {
                            Logger.log(PaymentManager.logTag, "KYC is close")
                            callback.getPaymentManager().startWithConfig(
                                result, callback.getActivity(),
                                callback.getTranOdr(), callback.getRequestCode()
                            )
                        }
                    } else {
                        // The user sees the detailed message while the PaymentManager receives the
                        // generic "NetWork Error" text.
                        ActivityHelper.showErrorMessage(
                            callback.getActivity(), callback.getTranOdr(),
                            "Logic error, config is not correct!"
                        )
                        PaymentManager.notifyMessage(callback.getPaymentManager(), "NetWork Error")
                    }
                }
            } else {
                // The message is the same as for a malformed reply, so the two failures cannot be
                // told apart from this text.
                ActivityHelper.showErrorMessage(activity, tranContext.getTranOdr(), "config is invalid.")
                val listener = tranContext.getListener()
                if (listener != null) {
                    PaymentManager.notifyMessage((listener as PayCallback).getPaymentManager(), "config is invalid.")
                }
            }
        } else {
            ActivityHelper.showErrorMessage(activity, tranContext.getTranOdr(), "config is invalid.")
            val listener = tranContext.getListener()
            if (listener != null) {
                PaymentManager.notifyMessage((listener as PayCallback).getPaymentManager(), "config is invalid.")
            }
        }
    }

    override fun onError(e: Exception?, uid: Any?) {
        loader.dismissDialog()
        // A string template prints a null message as "null", so an exception without a message
        // yields "get config from server fail. null".
        val msg: String? = if (e != null) e.message else "network error"
        ActivityHelper.showErrorMessage(activity, tranContext.getTranOdr(), "get config from server fail. $msg")
        val listener = tranContext.getListener()
        if (listener != null) {
            // The PaymentManager always gets the same text, whatever the exception was.
            PaymentManager.notifyMessage((listener as PayCallback).getPaymentManager(), "network error.")
        }
    }
}
