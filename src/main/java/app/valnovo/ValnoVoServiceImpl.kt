/*
 * Runs a wallet payment for one order. init binds the activity, the listener and the MTP plugin.
 * startTransaction needs odrResponse and tranOdr to be set beforehand, and it chooses between
 * launching an installed external app and opening a web page. The app route builds a Bundle of
 * order id, token, merchant id and amount, and uses compareVersion on the installed version name
 * to choose the target activity; if starting the app throws, it falls back to openWebPayment. The
 * jump-url route logs an analytics event and opens WebActivity directly.
 */
package app.valnovo

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.renvero.valnovo.network.ValnoVoOdrResponse
import com.renvero.yapsdk.yap.model.TranError
import com.renvero.yapsdk.yap.model.TranOdr
import com.renvero.yapsdk.yap.mvp.web.WebActivity
import app.config.ConfigApi
import app.payment.SdkCore
import events.EventKeys
import app.common.PayTypes
import logging.Logger
import app.tran.TranBuilder
import app.service.TranDelegate
import app.base.OdrTranImpl
import app.base.RequestClient
import app.analytics.Analytics
import kotlin.math.sign

class ValnoVoServiceImpl : TranDelegate() {
    /**
     * Set only when the plugin found for MTP is a ValnoVoPlugin; otherwise it stays null.
     */
    var plugin: ValnoVoPlugin? = null
    /**
     * Must be assigned before startTransaction, which reports an error and returns when it is
     * null; its fields feed every intent extra and the web URL.
     */
    var odrResponse: ValnoVoOdrResponse? = null

    /**
     * Read with !! in the jump-url branch, so it must be non-null there; elsewhere a null value
     * makes the WebActivity arguments fall back to empty strings.
     */
    var tranOdr: TranOdr? = null

    companion object {
        @JvmField
        val LOG = Logger.LogTag("ValnoVoServiceImpl")
    }

    override fun init(activity: Activity, builder: TranBuilder) {
        this.activity = activity
        this.listener = builder.listener

        val plugin = ConfigApi.findPlugin(TranOdr.TRAN_TYPE.MTP)
        if (plugin is ValnoVoPlugin) {
            this.plugin = plugin
        }
    }

    fun compareVersion(version: String): Int {
        val targetVersion = "8.6.0".split(".")
        val versions = version.split(".")

        var i = 0
        while (i < versions.size && i < targetVersion.size
            && versions[i] == targetVersion[i]) {
            ++i
        }

        // Parts that are not numbers count as 0
        return if (i < versions.size && i < targetVersion.size)
            Integer.compare(
                versions[i].toIntOrNull() ?: 0,
                Integer.parseInt(targetVersion[i])
            ).sign
        else
            (versions.size - targetVersion.size).sign
    }

    fun launchPaytmActivity(intent: Intent, bundle: Bundle?, client: RequestClient?) {
        try {
            // The explicit component targets one activity in the package; if it cannot be started,
            // the exception lands in the catch below and the web page is opened instead.
            intent.setComponent(ComponentName(EventKeys.paytmPackage, "net.one97.paytm.AJRRechargePaymentActivity"))

            intent.putExtra("enable_paytm_invoke", true)
            intent.putExtra("paytm_invoke", true)
            intent.putExtra("price", odrResponse?.yapAmt)
            intent.putExtra("nativeSdkEnabled", true)
            intent.putExtra("orderid", odrResponse?.pOdrId)
            intent.putExtra("txnToken", odrResponse?.token)
            intent.putExtra("mid", odrResponse?.mid)
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
            intent.putExtra("", true)
            intent.putExtra("paymentmode", 2)
            intent.putExtra("bill", bundle)
            intent.putExtra("", true)
            activity!!.startActivityForResult(intent, OdrTranImpl.REQUEST_CODE)
        } catch (e: Exception) {
            e.printStackTrace()

            openWebPayment(client)
        }
    }

    /**
     * When odrResponse or activity is missing, it fails through both the listener (error code 6)
     * and the client. Otherwise it starts one of the routes and then calls client.onStarted,
     * whichever route was taken, including a web fallback.
     */
    fun startTransaction(client: RequestClient?) {
        if (odrResponse == null) {
            listener?.onError(
                TranError(6,
                    "ValnoVoServiceImpl: mOdrResponse error."), "")

            client?.onFailed("ValnoVoServiceImpl: mOdrResponse error.")
            return
        }

        if (activity == null) {
            val odrId = odrResponse!!.odrId

            listener?.onError(
                TranError(6,
                    "ValnoVoServiceImpl: mActivity error."
                ), odrId)

            client?.onFailed("ValnoVoServiceImpl: mActivity error.")
            return
        }
        /*
         * Without both a jump url and an sdk type, launch the Paytm app;
         * otherwise finish the transaction in the web page.
         */
        if (TextUtils.isEmpty(odrResponse!!.jumpUrl)
                || TextUtils.isEmpty(odrResponse!!.sdkType)) {
            /*
             * Bundle for the Paytm app launch.
             */
            val intent = Intent()
            val bundle = Bundle()

            var amount = 0.0
            // If yapAmt is not a number, amount stays 0.0 and the launch goes on.
            try {
                amount = odrResponse!!.yapAmt!!.toDouble()
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }

            bundle.putBoolean("nativeSdkEnabled", true)
            bundle.putString("orderid", odrResponse?.pOdrId)
            bundle.putString("txnToken", odrResponse?.token)
            bundle.putString("mid", odrResponse?.mid)
            bundle.putDouble("nativeSdkForMerchantAmount", amount)

            var paytmVersionName: String? = null
            // The installed version is read only below Android R; from R on it stays null, and the
            // branch below tries the launch directly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                val packageManager = SdkCore.getApp()!!.packageManager
                try {
                    val info = packageManager.getPackageInfo(EventKeys.paytmPackage, PackageManager.GET_ACTIVITIES)
                    paytmVersionName = info.versionName
                } catch (e: PackageManager.NameNotFoundException) {
                    // A missing package leaves the version null, which leads to the web page on
                    // these older releases.
                    Logger.log(LOG, "mtp app not installed")
                }
            }

            if (paytmVersionName != null) {
                // Versions below 8.6.0 get the splash activity as their target; 8.6.0 and newer go
                // through launchPaytmActivity.
                if (compareVersion(paytmVersionName) < 0) {
                    try {
                        intent.setComponent(ComponentName(EventKeys.paytmPackage,
                            "net.one97.paytm.AJRJarvisSplash"))
                        intent.putExtra("", true)
                        intent.putExtra("paymentmode", 2)
                        intent.putExtra("bill", bundle)
                        intent.putExtra("", true)
                        activity!!.startActivityForResult(intent, OdrTranImpl.REQUEST_CODE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        openWebPayment(client)
                    }
                } else {
                    launchPaytmActivity(intent, bundle, client)
                }
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R){
                launchPaytmActivity(intent, bundle, client)
            } else {
                /*
                 * No Paytm app found: finish with the web payment page.
                 */
                openWebPayment(client)
            }
        } else {
            /*
             * Finish the transaction in the web page given by the jump url.
             */
            Logger.log(LOG, "ValnoVoServiceImpl: jump to url to finish tran!")

            val order = tranOdr!!
            val response = odrResponse!!
            // payType may be null; the analytics fields then get empty strings.
            val payType = PayTypes.PayType.from(client)

            Analytics.getInstance().track(activity,
                "pay_order_web_transaction",
                order.uid,
                "game_pay_mid", order.mid,
                "m_order_id", order.getmOdrId(),
                "order_id", response.odrId,
                "uid", order.uid,
                "amount", order.tranAmt,
                "unit", order.unit,
                "phone", order.phoneNumber,
                "callback_url", order.callbackUrl,
                "pay_channel", order.getTranType(client?.option, client?.extra),
                "p_mid_group", order.getPMidGroup(client?.option, client?.extra),
                "channel_id", order.channelId,
                "order_name", order.odrName,
                "jump_url", response.jumpUrl,
                "pay_sdk_anm", "pay_sdk",
                "pay_type_name", payType?.typeName ?: "",
                "pay_order_name", payType?.name ?: "",
                "pay_order_code", payType?.code ?: "",
                "pay_order_level", payType?.level?.toString() ?: "")

            // The odr id, tran type and pMid group default to empty strings when they are null.
            WebActivity.start(activity, tranOdr, odrResponse?.jumpUrl, OdrTranImpl.REQUEST_CODE, odrResponse?.odrId ?: "",
                tranOdr?.getTranType(client?.option, client?.extra) ?: "", tranOdr?.getPMidGroup(client?.option, client?.extra) ?: "")
        }

        // Reached only when both checks above pass; the early returns report onFailed instead.
        client?.onStarted()
    }
    fun openWebPayment(client: RequestClient?) {
        // The URL is built from the mid, pOdrId and token of odrResponse; it is used both when the
        // app is absent and when starting it throws.
        val url =
            "https://securegw.paytm.in/theia/api/v1/showPaymentPage?mid=" +
                    odrResponse?.mid + "&orderId=" + odrResponse?.pOdrId + "&txnToken=" + odrResponse?.token

        WebActivity.start(activity, tranOdr, url, OdrTranImpl.REQUEST_CODE, odrResponse?.odrId ?: "",
            tranOdr?.getTranType(client?.option, client?.extra) ?: "", tranOdr?.getPMidGroup(client?.option, client?.extra) ?: "")
    }
}
