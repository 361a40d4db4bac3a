/*
 * Places an order with the server and then drives the rest of the payment through a
 * ValnoVoServiceImpl. startTran sends the order request. Its callback checks the response; on
 * success it creates the service once, gives it the response and the order, and calls
 * client.complete(). The later handlers onTranState, onRequestBuilder and onTranOption all work
 * through that service, so they fail with code 6 until a successful order has created it.
 * onRequestBuilder opens the response's deeplink in another app for a result, and onActivityResult
 * then sends a SendTranParamRequest whose outcome ValnoVoTranCallback reports to the listener.
 */
package app.valnovo

import android.app.Activity
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import app.base.BaseTranImpl
import app.base.CardTranEvent
import app.base.OdrTranImpl
import app.base.RequestClient.RequestBuilder
import app.base.RequestClient
import app.base.TranOptionEvent
import app.base.TranStateEvent
import app.config.ContextHolder
import app.payment.PaymentManager
import helper.ActivityHelper
import app.helper.TranParamFiller
import logging.Logger
import requests.SendTranParamRequest
import requests.OdrRequest
import network.BaseRequest
import network.RequestParams
import network.ResponseCallback
import app.route.RouteDispatcher
import app.tran.TranBuilder
import app.tran.TranListener
import com.renvero.valnovo.network.ValnoVoOdrResponse
import com.renvero.yapsdk.yap.model.TranError
import com.renvero.yapsdk.yap.model.TranOdr
import com.renvero.yapsdk.yap.model.TranOption
import java.util.LinkedHashMap
import java.util.TreeMap

/**
 * MTP 无 SDK 交易实现
 */
public class ValnoVoOdrImpl(
        activity: Activity?,
        listener: TranListener?
) : BaseTranImpl(activity, listener) {
    /**
     * Created on the first successful order response and reused afterwards; every event handler
     * below fails with code 6 while it is null.
     */
    var tranService: ValnoVoServiceImpl? = null
    /**
     * Set on every order response, including null and rejected ones, and read for the odrId in
     * failure reports and for the route page.
     */
    var odrResponse: ValnoVoOdrResponse? = null
    /**
     * Assigned at the start of startTran even when the argument is null, so a null order clears
     * the previous one.
     */
    var tranOdr: TranOdr? = null

    /**
     * Only the activity reference is dropped here; tranService stays set and releases its own
     * state in its onDestroy.
     */
    override fun onDestroy() {
        this.activity = null
        tranService?.onDestroy()
    }

    /**
     * requestCode and resultCode are not checked, so any activity result sends the parameter
     * request once a service exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // result返回结果处理
        tranService?.let {
            // Without a stored order response or activity there is nothing to send, so the result
            // is ignored.
            if (it.odrResponse == null || it.activity == null) return
            val odrId = it.odrResponse!!.odrId
            val reserved: LinkedHashMap<String, String> = LinkedHashMap()
            // The reply is handled by ValnoVoTranCallback, which reports success, error or pending
            // to the service's listener.
            SendTranParamRequest.create(it.activity,
                    it.odrResponse?.mMid,
                    it.odrResponse?.odrId,
                    odrId,
                    TranOdr.TRAN_TYPE.MTP,
                    reserved,
                    it.odrResponse?.uid,
                    ValnoVoTranCallback(it))
                    .send()
        }
    }

    /**
     * A null order returns at once without any listener callback and without sending a request.
     */
    override fun startTran(tranOdr: TranOdr?, client: RequestClient?) {
        this.tranOdr = tranOdr
        if (tranOdr == null) {
            return
        }

        // The MTP type is set on the order before TranParamFiller reads it below.
        tranOdr.setTranType(TranOdr.TRAN_TYPE.MTP)

        val callback = object : ResponseCallback {
            override fun onResponse(result: Any?, uid: Any?, useMockData: Boolean) {
                val response = result as ValnoVoOdrResponse?
                odrResponse = response
                // finish stays true whenever a failure has been reported, so the block below runs
                // only for the jump case or a matching uid.
                var finish = true
                if (response == null) {
                    fail(5, "ValnoVoOdrImpl: server error, try it later.", "")
                } else if (!response.isSuc) {
                    val msg = response.msg

                    // ord_status 状态对应的拓展msg
                    if (response.isOdrError && !msg.isNullOrEmpty()) {
                        fail(8, msg, "")
                    } else if (!msg.isNullOrEmpty()) {
                        fail(5, msg, "")
                    } else {
                        fail(5, "ValnoVoOdrImpl: server error, try it later.", "")
                    }
                } else if (odrResponse?.jumpUrl.isNullOrEmpty().not()
                        && odrResponse?.sdkType.isNullOrEmpty().not()) {
                    // 跳转流程
                    Logger.info(logTag, "ValnoVoOdrImpl: jump to url to finish!")
                    // The jump case needs both a jump URL and an SDK type, and it skips the uid
                    // checks in the next branch.
                    finish = false
                } else {

                    // The uid must be present in the response and also in the caller's order, and
                    // the two must be equal.
                    if (response.uid.isNullOrEmpty()) {
                        // 服务器返回的userId不能为空
                        fail(5, "ValnoVoOdrImpl: The uid of the odrResponse is empty.", "")
                    } else {
                        val currentOdr = this@ValnoVoOdrImpl.tranOdr
                        if (currentOdr != null && !currentOdr.uid.isNullOrEmpty()) {
                            // For example, an order uid "u1" with response uid "u1" goes on; a
                            // response uid "u2" fails with code 6.
                            if (currentOdr.uid == response.uid) {
                                // 下单获取userId和用户传进来的userId相等
                                finish = false
                            } else {
                                fail(6, "ValnoVoOdrImpl: The uid of the tranOdr not equal response's uid.", "")
                            }
                        } else {
                            // 下单过程需要用户传userId
                            fail(6, "ValnoVoOdrImpl: the tranOdr obj uid is empty.", "")
                        }
                    }
                }

                // The service is created only once; later successful responses reuse it and
                // replace its response and order.
                if (!finish) {
                    // 下单成功过程
                    if (tranService == null) {
                        // The new service gets its own builder carrying this impl's listener, so
                        // both report to the same listener.
                        val builder = TranBuilder()
                        TranBuilder.setFlag(builder, false)
                        builder.listener = listener
                        val newService = ValnoVoServiceImpl()
                        tranService = newService
                        newService.init(activity, builder)
                    }
                    // tranService is a mutable property, so it is read into a local to allow the
                    // null check and smart cast.
                    val service = tranService
                    if (service == null) {
                        // 交易失败
                        fail(6, "ValnoVoOdrImpl: the tranServiceImpl obj is null.",
                                odrResponse?.odrId)
                        return
                    }
                    val currentOdr = this@ValnoVoOdrImpl.tranOdr
                    if (currentOdr == null) {
                        fail(6, "ValnoVoOdrImpl: the tranOdr obj is null", "")
                        return
                    }
                    if (null != response) {
                        service.odrResponse = response
                    }
                    service.tranOdr = currentOdr
                    if (response != null) {
                        // The merchant id from the order is copied onto the response, and
                        // onActivityResult later sends it as mMid.
                        response.mMid = currentOdr.mid
                    }
                    // client.complete() is called only on this success path; on any failure the
                    // client is never completed.
                    client?.complete()
                }
            }

            override fun onError(error: Exception?, uid: Any?) {
                // An exception with a null or empty message reports the general server error.
                if (error?.message.isNullOrEmpty().not()) {
                    fail(5, error?.message, "")
                } else {
                    fail(5, "ValnoVoOdrImpl: server error, try it later.", "")
                }
            }
        }

        // Both modes use the order path and differ only in the method.
        val params = RequestParams<ValnoVoOdrResponse>()
        if (PaymentManager.isTestMode()) {
            params.method = BaseRequest.METHOD_TEST
            params.apiType = BaseRequest.PATH_ODR
        } else {
            params.method = BaseRequest.METHOD_LIVE
            params.apiType = BaseRequest.PATH_ODR
        }
        params.uid = tranOdr.uid
        params.callback = callback
        // TreeMap keeps the request parameters sorted by key.
        val map = TreeMap<String, String>()
        TranParamFiller.fill(tranOdr, client, TranOdr.TRAN_TYPE.MTP, map)
        // Only a RequestBuilder client asks for the link, which onRequestBuilder later reads from
        // the response as deeplink.
        if (client is RequestBuilder) {
            map["need_upi_link"] = "1"
        }
        params.values = map
        OdrRequest(activity, params, ValnoVoOdrResponse::class.java).send()
    }

    /**
     * The event goes to the service first; the route page is shown only when an order and a
     * response are both stored.
     */
    override fun onTranState(event: TranStateEvent?) {
        val service = tranService
        if (service == null) {
            fail(6, "ValnoVoOdrImpl the tranServiceImpl is null.",
                    odrResponse?.odrId)
            return
        }
        service.startTransaction(event)

        if (tranOdr != null && odrResponse != null) {
            // 展示路由页
            RouteDispatcher.show(activity, tranOdr!!, odrResponse!!,
                    ActivityHelper.TranEventKeyProvider.getEventKey(event), event)
        }
    }


    /**
     * Checks run in a fixed order: stored response, then activity, then a non-empty deeplink. Each
     * failure reports code 6 to the listener and the same text to builder.onFailed.
     */
    override fun onRequestBuilder(builder: RequestBuilder?) {
        val service = tranService
        if (service == null) {
            fail(6, "ValnoVoOdrImpl: the tranServiceImpl is null", odrResponse?.odrId)
            return
        }
        // Reads the service's copy of the response, which is set only on a successful order, not
        // this impl's odrResponse.
        val response = service.odrResponse
        if (response == null) {
            service.listener?.let { listener ->
                listener.onError(TranError(6, "ValnoVoService: odrResp is null"), "")
            }
            builder?.onFailed("ValnoVoService: odrResp is null")
        } else if (service.activity == null) {
            val odrId = response.odrId
            service.listener?.let { listener ->
                listener.onError(TranError(6, "ValnoVoService: activity is null"), odrId)
            }
            builder?.onFailed("ValnoVoService: activity is null")
        } else if (TextUtils.isEmpty(response.deeplink)) {
            val odrId = service.odrResponse?.odrId
            service.listener?.let { listener ->
                listener.onError(TranError(6, "ValnoVoService: ipu link is null."), odrId)
            }
            builder?.onFailed("ValnoVoService: ipu link is null.")
        } else {
            Logger.info(ValnoVoServiceImpl.LOG, "ipu link: " + service.odrResponse?.deeplink)
            // From API 30 on, the implicit intent is started directly, and a missing handler shows
            // up as the exception caught below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                // 低于 API 30 时按包名选定目标应用再拉起
                val intent = Intent()
                intent.setAction(Intent.ACTION_VIEW)
                intent.setData(Uri.parse(service.odrResponse?.deeplink))
                val packageManager = ContextHolder.getContext().packageManager
                var found = false
                var info: ResolveInfo? = null
                // Flags 0 list every activity that handles the link; if builder or its packageName
                // is null, nothing matches and the client-not-found branch runs.
                for (resolveInfo in packageManager.queryIntentActivities(intent, 0)) {
                    Logger.info(ValnoVoServiceImpl.LOG, resolveInfo.activityInfo.packageName)
                    if (resolveInfo.activityInfo.packageName == builder?.packageName) {
                        info = resolveInfo
                        found = true
                        break
                    }
                }
                if (found) {
                    info?.let {
                        val activityInfo = it.activityInfo
                        // Setting the class name makes the intent explicit, so it goes straight to
                        // the chosen app's activity.
                        intent.setClassName(activityInfo.packageName, activityInfo.name)
                        Logger.info(ValnoVoServiceImpl.LOG, "Pre selected app package " +
                                ContextHolder.getContext().packageManager
                                        .getApplicationLabel(it.activityInfo.applicationInfo))
                        // The app's result comes back through onActivityResult, which sends the
                        // parameter request.
                        service.activity!!.startActivityForResult(intent, OdrTranImpl.REQUEST_CODE)
                        builder?.onStarted()
                    } ?: run {
                        val odrId = service.odrResponse?.odrId
                        service.listener?.let { listener ->
                            listener.onError(
                                    TranError(6, "ValnoVoService: ipu clientResolveInfo is null."), odrId)
                        }
                        builder?.onFailed("ValnoVoService: ipu clientResolveInfo is null.")
                    }
                } else {
                    val odrId = service.odrResponse?.odrId
                    service.listener?.let { listener ->
                        listener.onError(
                                TranError(6, "ValnoVoService: ipu client not found."), odrId)
                    }
                    builder?.onFailed("ValnoVoService: ipu client not found.")
                }
            } else {
                Logger.info(ValnoVoServiceImpl.LOG, "start ipu tran directly")
                val intent = Intent(Intent.ACTION_VIEW,
                        Uri.parse(service.odrResponse?.deeplink))
                // If no app can handle the link, startActivityForResult throws, and this is
                // reported as code 6 with onFailed.
                try {
                    service.activity!!.startActivityForResult(intent, OdrTranImpl.REQUEST_CODE)
                    builder?.onStarted()
                } catch (e: Exception) {
                    e.printStackTrace()
                    val odrId = service.odrResponse?.odrId
                    service.listener?.let { listener ->
                        listener.onError(
                                TranError(6, "ValnoVoService: not found ipu app!"), odrId)
                    }
                    builder?.onFailed("ValnoVoService: not found ipu app!")
                }
            }
        }

        // The route page is shown after every outcome above, failures included, but not after the
        // early return for a null service.
        if (tranOdr != null && odrResponse != null) {
            // 展示路由页
            RouteDispatcher.show(activity, tranOdr!!, odrResponse!!,
                    ActivityHelper.TranEventKeyProvider.getEventKey(builder), builder)
        }
    }

    /**
     * An empty code fails first; then only WALTS options that the service's plugin supports pass,
     * and anything else is reported as unsupported with code 6.
     */
    override fun onTranOption(event: TranOptionEvent?) {
        val service = tranService
        if (service == null) {
            fail(6, "ValnoVoOdrImpl the tranServiceImpl is null.", odrResponse?.odrId)
            return
        }
        if (TextUtils.isEmpty(event?.code)) {
            service.notifyError("ValnoVoServiceImpl. err task code is null.:" + event?.tranOption,
                    6, service.odrResponse?.odrId)
            if (event != null) {
                event.onFailed("ValnoVoServiceImpl. err task code is null." + event.tranOption)
            }
        } else if (event != null && event.tranOption == TranOption.WALTS) {
            val checker = service.plugin
            if (checker != null && checker.supportsCode(TranOption.WALTS, event.code)) {
                // Only code "1006" starts a transaction; any other code the plugin accepts passes
                // the check, but nothing is started and only the route page follows.
                if ("1006" == event.code) {
                    service.startTransaction(event)
                }
            } else {
                service.notifyError("ValnoVoServiceImpl: err Walts is not support " + event.channel,
                        6, service.odrResponse?.odrId)
                event.onFailed("ValnoVoServiceImpl: err Walts is not support " + event.channel)
            }
        } else {
            service.notifyError("ValnoVoServiceImpl: not support " + event?.tranOption,
                    6, service.odrResponse?.odrId)
            if (event != null) {
                event.onFailed("ValnoVoServiceImpl: not support " + event.tranOption)
            }
        }

        if (tranOdr != null && odrResponse != null) {
            // 展示路由页
            RouteDispatcher.show(activity, tranOdr!!, odrResponse!!,
                    ActivityHelper.TranEventKeyProvider.getEventKey(event), event)
        }
    }

    /**
     * Card payment is always rejected with code 6; no request is sent and no route page is shown.
     */
    override fun onCardTran(event: CardTranEvent?) {
        fail(6, "mtp NoSdk not support card", odrResponse?.odrId)
    }

    companion object {
        /**
         * Tag for the order callback's log line; the service logs under ValnoVoServiceImpl.LOG.
         */
        val logTag = Logger.LogTag("ValnoVoOdrImpl")
    }
}
