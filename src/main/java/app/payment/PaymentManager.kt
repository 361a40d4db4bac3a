/*
 * Starts and finishes payments for orders. startTransaction checks that the SDK app and plugins
 * exist, resets stored state when the saved config version is below 30, and validates the order.
 * It then either opens SimpleActivity directly or shows a loading dialog and sends a config
 * request whose ConfigCallback can lead to startWithConfig. Per-order Entry records in entries are
 * created by putEntry, read and changed by the getters and setOption, and removed by handleResult,
 * which turns an activity result code into a PayListener call. Problems go to the log and, when
 * the app exists, to a long Toast.
 */
package app.payment

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import app.StringDecoder
import app.analytics.Analytics
import app.callback.ConfigStore
import app.callback.PayCallback
import app.config.ConfigApi
import app.config.ConfigCallback
import helper.ActivityHelper
import events.EventKeys
import app.sdk.SdkInit
import app.storage.Session
import logging.Logger
import handler.Callback
import app.util.SettingsStore
import com.renvero.yapsdk.yap.model.TranError
import com.renvero.yapsdk.yap.model.TranOdr
import com.renvero.yapsdk.yap.model.TranOption
import com.renvero.yapsdk.yap.mvp.main.NativeActivity
import com.renvero.yapsdk.yap.mvp.simple.SimpleActivity
import com.renvero.yapsdk.yap.network.response.ConfigResponse
import requests.PageBuilder
import ui.dialog.LoadingDialog
import java.lang.ref.WeakReference

object PaymentManager {
    @JvmStatic
    fun getCallback(key: String): Callback? {
        // entries is a plain HashMap, so every read and write of the map in this object holds the
        // object's lock; the Entry found is then used after the lock is released.
        val entry = synchronized(this) {
            entries[key]
        }
        return entry?.callback
    }
    /**
     * One order's record. requestCode stays -1 until putEntry fills it, and handleResult rejects a
     * request code of -1, so an unfilled Entry never produces a listener call.
     */
    class Entry {
        @JvmField var requestCode = -1
        @JvmField var odr: TranOdr? = null
        /**
         * Starts as TranOption.NULL rather than null, so getOption returns the same value for an
         * unknown key and for an unset option; only setOption(key, null) makes getTitle return
         * null.
         */
        @JvmField var option: TranOption? = TranOption.NULL
        @JvmField var amount: String? = null
        @JvmField var callback: Callback? = null
    }

    /**
     * startTransaction reads this once into testModeNow before the config request, so a change
     * made after that point does not affect the request already built.
     */
    @JvmField
    var testMode = false
    fun isTestMode(): Boolean {
        return testMode
    }
    fun setTestMode(isTest: Boolean) {
        testMode = isTest
    }
    @JvmField
    val logTag = Logger.LogTag(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
    @JvmField
    val entries = HashMap<String, Entry>()
    /**
     * Returns the object itself, so Java callers can reach its members through a static getter.
     */
    @JvmStatic
    val instance: PaymentManager
        get() = this

    @JvmStatic
    fun notifyMessage(manager: PaymentManager, msg: String?) {
        manager.showMessage(msg)
    }

    fun startTransaction(activity: Activity, tranOdr: TranOdr?, requestCode: Int) {
        Logger.debug(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + testMode)
        // Checked before anything else. Without an app or with an empty plugin list, the call logs
        // the problem, shows a Toast on the given activity and returns.
        if (SdkCore.getApp() == null || SdkCore.copyPlugins().size < 1) {
            Logger.error(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            Toast.makeText(activity, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), Toast.LENGTH_LONG).show()
            return
        }
        if (tranOdr != null) {
            Logger.debug(
                logTag,
                StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + tranOdr.printString()
            )
        }
        // The isNullOrEmpty test runs first, so toInt is never called on a null or empty value.
        // Example: an in-memory "29" gives 29 < 30, so the block is entered.
        if (ConfigStore.configVersion.isNullOrEmpty() || ConfigStore.configVersion!!.toInt() < 30) {
            // The saved value is loaded only when nothing is held in memory, so an in-memory
            // version below 30 goes straight to the re-check below.
            if(ConfigStore.configVersion.isNullOrEmpty()){
                ConfigStore.configVersion = SettingsStore.get(SdkCore.getApp(),
                    StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), null)
            }
            // Reset the stored SDK state when the saved config version is missing or older than 30
            if (ConfigStore.configVersion.isNullOrEmpty() || ConfigStore.configVersion!!.toInt() < 30) {
                SdkInit.init(SdkCore.getApp())
                Session.getInstance(SdkCore.getApp())?.clear()
                SettingsStore.put(SdkCore.getApp(), StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )),
                    StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                // Keeping the new value in ConfigStore lets later calls in the same process use it
                // instead of reading SettingsStore again.
                ConfigStore.configVersion = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
            }
        }
        var hasError = false
        // The branches are tried in order and only the first empty field is reported. Example: if
        // mid and uid are both empty, only the mid message is shown.
        when {
            tranOdr == null -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.mid.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.getmOdrId().isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.uid.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.tranAmt.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.country.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.phoneNumber.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
            tranOdr.unit.isNullOrEmpty() -> {
                hasError = true
                showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
        }
        // The null test also lets the compiler treat tranOdr as non-null for the rest of the
        // method.
        if (hasError || tranOdr == null) {
            return
        }
        ActivityHelper.prepare(activity, tranOdr)
        var error: String? = null
        if (SdkCore.getApp() != null) {
            // The labeled break stops at the first group that has a plugin that is not ready, so
            // the message names only that group.
            groups@for (group in SdkCore.copyPlugins()) {
                for ((_, value) in group.plugins) {
                    if (!value.isReady) {
                        error = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + group.name + StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
                        break@groups
                    }
                }
            }
        } else {
            error = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
        }
        // The message is shown, but the method goes on to build the callback and continue the
        // transaction.
        if (!error.isNullOrEmpty()) {
            showMessage(error)
        }
        // PayCallback holds both a weak and a direct reference to the activity. The direct branch
        // below uses the weak one to see whether the activity still exists.
        val callback = PayCallback(
            PaymentManager,
            WeakReference(activity),
            activity,
            tranOdr,
            requestCode
        )
        // The branches below read the order and listener back from configApi. They cast the
        // listener to PayCallback, which matches the object passed in here.
        val configApi = ConfigApi(tranOdr, callback)
        // After the event name and uid, the arguments are key and value pairs describing the
        // order.
        Analytics.getInstance().track(
            activity,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )),
            tranOdr.uid,
            EventKeys.KEY_MID, tranOdr.mid,
            EventKeys.KEY_ODR_ID, tranOdr.getmOdrId(),
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.uid,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.tranAmt,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.unit,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.phoneNumber,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.callbackUrl,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.channelId,
            EventKeys.KEY_ODR_NAME, tranOdr.odrName,
            StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), tranOdr.checksum,
            EventKeys.KEY_SDK_VERSION, EventKeys.SDK_VERSION
        )
        val testModeNow = testMode
        val apiOdr = configApi.tranOdr
        // Each failure branch below only shows a message through the listener's manager; no page
        // is opened and no request is sent.
        if (apiOdr == null) {
            val msg = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
            val configCallback = configApi.listener
            if (configCallback != null) {
                notifyMessage((configCallback as PayCallback).paymentManager, msg)
            }
        } else {
            val mid = apiOdr.mid
            val country = apiOdr.country
            val selectTranType = apiOdr.selectTranType
            // Country is checked before mid, so an order missing both reports only the country
            // message.
            if (TextUtils.isEmpty(country)) {
                val msg = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
                val configCallback = configApi.listener
                if (configCallback != null) {
                    notifyMessage((configCallback as PayCallback).paymentManager, msg)
                }
            } else if (TextUtils.isEmpty(mid)) {
                val msg = StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
                val configCallback = configApi.listener
                if (configCallback != null) {
                    notifyMessage((configCallback as PayCallback).paymentManager, msg)
                }
            } else {
                // The chosen type is copied into the order's extra info only when it is not empty.
                if (!TextUtils.isEmpty(selectTranType)) {
                    apiOdr.putExtInfo(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )), selectTranType)
                }
                val plugin = ConfigApi.findPlugin(selectTranType)
                // A ready plugin for the chosen type opens the page directly, otherwise the config is requested first
                if ((plugin != null && plugin.isDirect) && ConfigApi.isAvailable(selectTranType)) {
                    val configCallback = configApi.listener
                    if (configCallback != null) {
                        val payCallback = configCallback as PayCallback
                        val currentActivity = payCallback.activityRef.get()
                        // If the activity has already been collected, only a message is shown.
                        if (currentActivity == null) {
                            notifyMessage(payCallback.paymentManager, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                        } else {
                            ActivityHelper.applyTranType(payCallback.activity, payCallback.tranOdr, selectTranType)
                            payCallback.tranOdr.setTranType(selectTranType)
                            // The plugin is looked up again just before SimpleActivity is started;
                            // if it is gone, a message is shown instead.
                            if (ConfigApi.findPlugin(selectTranType) != null) {
                                SimpleActivity.start(currentActivity, payCallback.tranOdr, payCallback.requestCode)
                            } else {
                                notifyMessage(payCallback.paymentManager, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                            }
                        }
                    }
                } else {
                    // The dialog is shown only while its context is alive and only if it is not
                    // already showing. It is handed to ConfigCallback together with configApi.
                    val loading = LoadingDialog(activity)
                    if (loading.isContextAlive()) {
                        val dialog = loading.dialog
                        if (dialog != null && !dialog.isShowing) {
                            dialog.show()
                        }
                    }
                    // The request uses the validated order and the test flag captured earlier, and
                    // ConfigCallback receives the result.
                    PageBuilder.create(activity, apiOdr, testModeNow, ConfigCallback(configApi, loading, activity)).send()
                }
            }
        }
    }

    /**
     * Logs, then hands the channel, order id and result to Callback.deliver.
     */
    fun notifyResult(channelId: String, orderId: String, result: String) {
        Logger.debug(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))

        Callback.deliver(channelId, orderId, result)
    }

    fun openSdkPage(activity: Activity, key: String, userAgent: String) {
        Logger.debug(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
        // While Callback reports that it is running, only a warning is logged under Callback's tag
        // and no page is opened.
        if (Callback.isRunning()) {
            Logger.warn(
                Callback.tag,
                StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   ))
            )
        } else {
            ActivityHelper.openSdkPage(activity, key, userAgent)
        }
    }

    fun openSdkPageWithArgs(activity: Activity, key: String, userAgent: String, args: String) {
        Logger.debug(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
        // Uses the same running check as openSdkPage; only the extra args differ in the call that
        // opens the page.
        if (Callback.isRunning()) {
            Logger.warn(
                Callback.tag,
                StringDecoder.decode(byteArrayOf(), byteArrayOf())
            )
        } else {
            ActivityHelper.openSdkPageWithArgs(activity, key, userAgent, args)
        }
    }

    /**
     * getOrPut creates an empty Entry even when tranOdr is null. The fields are filled only while
     * no callback is stored, so the first registration with a non-null callback keeps its values
     * against later calls for the same key.
     */
    fun putEntry(key: String, callback: Callback?, tranOdr: TranOdr?, requestCode: Int) {
        val entry = synchronized(this) {
            entries.getOrPut(key) { Entry() }
        }
        if (entry.callback == null && tranOdr != null) {
            entry.requestCode = requestCode
            entry.callback = callback
            entry.odr = tranOdr
            // The amount is copied when the order is registered, so later changes to tranAmt are
            // not reflected in getAmount.
            entry.amount = tranOdr.tranAmt
        }
    }

    /**
     * Returns null when the key is unknown or the Entry was never filled by putEntry.
     */
    fun getAmount(key: String): String? {
        val entry = synchronized(this) {
            entries[key]
        }
        return entry?.amount
    }

    /** The title of an order's screens: the name of the way to pay chosen for it. */
    fun getTitle(key: String): String? {
        return getOption(key)?.getName()
    }

    fun getOdr(key: String): TranOdr? {
        val entry = synchronized(this) {
            entries[key]
        }
        return entry?.odr
    }

    /**
     * Plain concatenation with no separator. Example: mid "12", uid "345" and prefix "a" give
     * "12345a".
     */
    fun buildKey(tranOdr: TranOdr, prefix: String): String {
        return tranOdr.mid + tranOdr.uid + prefix
    }

    /**
     * Type and group are written into the order from the response's defaults before the screen is
     * chosen.
     */
    fun startWithConfig(response: ConfigResponse, activity: Activity, odr: TranOdr, requestCode: Int) {
        odr.setTranType(response.getDefaultSdkTranType())
        odr.setPMidGroup(response.getDefaultPMidGroup())
        val plugin = ConfigApi.findPlugin(response.getDefaultSdkTranType())
        val uiType = response.getUiType()
        // A screen opens only when a plugin exists for the default type and the UI type is
        // non-empty. One value opens NativeActivity, two others open SimpleActivity, and any other
        // value produces a message that includes it.
        if (plugin != null && uiType != null && !TextUtils.isEmpty(uiType)) {
            when (uiType) {
                StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) -> NativeActivity.start(activity, odr, requestCode)
                StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )),
                StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) -> SimpleActivity.start(activity, odr, requestCode)
                else -> showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + uiType + StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            }
        } else {
            showMessage(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
        }
    }

    /**
     * Does nothing for an unknown key because no Entry is created here; putEntry must run first.
     */
    fun setOption(key: String, option: TranOption?) {
        val entry = synchronized(this) {
            entries[key]
        }
        entry?.option = option
    }

    fun getOption(key: String): TranOption? {
        val entry = synchronized(this) {
            entries[key]
        }
        return if (entry != null) entry.option else TranOption.NULL
    }

    /**
     * The Toast uses the application context, so it can be shown without an activity. When there
     * is no app, the message is only logged.
     */
    fun showMessage(msg: String?) {
        Logger.error(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + msg)
        if (SdkCore.getApp() != null) {
            Toast.makeText(SdkCore.getApp(), msg, Toast.LENGTH_LONG).show()
        }
    }

    @JvmStatic
    fun handleResult(
        key: String,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        payListener: PayListener?
    ) {
        Logger.debug(logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + key + StringDecoder.decode( byteArrayOf(   ), byteArrayOf(   )) + requestCode + StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + resultCode)
        // The order of exits matters. An empty key stops at once. A cancel with no data calls
        // onMessage and leaves the Entry in place. An unknown key stops without any listener call.
        if (TextUtils.isEmpty(key)) {
            return
        }
        if (resultCode == Activity.RESULT_CANCELED && data == null) {
            Logger.info(
                logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
            payListener?.onMessage(key)
            return
        }
        // The Entry is captured here because it may be removed just below, and its requestCode is
        // still needed afterwards.
        val entry = synchronized(this) { entries[key] } ?: return
        val callback = getCallback(key)
        // The callback is finished and the Entry removed before the request code is compared, so a
        // result with a different request code still clears the order.
        if (callback != null) {
            callback.finish()
            synchronized(this) {
                entries.remove(key)
            }
        }
        if (requestCode == -1 || entry.requestCode != requestCode) {
            return
        }
        if (payListener == null || data == null) {
            return
        }
        // Without extras, or when the channel id in the extras differs from key, the listener is
        // not called.
        val extras = data.extras ?: return
        val innerChannelId = extras.getString(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
        if (!TextUtils.isEmpty(innerChannelId) && innerChannelId == key) {
            when (resultCode) {
                // Result codes map as follows: 10004 gives failure with the order id, 10002 gives
                // pending, 10005 gives success, and 10001 gives an error. Any other code, for
                // example 10003, also gives pending.
                10004 -> {
                    val orderId =
                        extras.getString(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                    payListener.onFailure(innerChannelId, orderId)
                }

                10002 -> payListener.onPending(innerChannelId)
                10005 -> payListener.onSuccess(innerChannelId)
                10001 -> {
                    val message =
                        extras.getString(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                    // Bundle.getInt returns 0 when the key is missing, so the error then carries
                    // code 0.
                    val code = extras.getInt(StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )))
                    payListener.onError(innerChannelId, TranError(code, message))
                    Logger.error(
                        logTag, StringDecoder.decode( byteArrayOf(   ),  byteArrayOf(   )) + message
                    )
                }

                else -> payListener.onPending(innerChannelId)
            }
        }
    }

    /** Reports an event of the game's payment flow. */
    fun reportEvent(eventName: String?, logTag: String?, message: String?) {
        // Sends the event with a null user id and fixed keys "tag" and "message", using the
        // application context from SdkCore.
        Analytics.getInstance().track(SdkCore.getApp(), eventName, null, "tag", logTag, "message", message)
    }

    /** Reports that the game refreshes an order whose payment is not settled yet. */
    fun refreshOrder(activity: Activity, mid: String?, uid: String?, odrId: String?) {
        // Records a fixed "order_refresh" event carrying uid, mid and order id; it does not change
        // any Entry.
        Analytics.getInstance().track(activity, "order_refresh", uid, EventKeys.KEY_MID, mid, EventKeys.KEY_ODR_ID, odrId)
    }
}
