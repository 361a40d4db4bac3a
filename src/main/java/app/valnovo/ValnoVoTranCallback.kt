/*
 * Turns the reply to the parameter request sent from onActivityResult into one listener callback.
 * tranStatus 2 reports success, 3 reports an error with code 4 and the server's message, and any
 * other status, a null reply or a request error reports pending. Each callback carries the
 * service's current odrId.
 */
package app.valnovo

import com.renvero.yapsdk.yap.model.TranError
import com.renvero.yapsdk.yap.network.response.SendTranParamResponse
import network.ResponseCallback
import logging.Logger
import app.helper.TranLogFormatter

/**
 * Keeps the service rather than its listener, so the listener and odrId are read when the reply
 * arrives.
 */
class ValnoVoTranCallback(val service: ValnoVoServiceImpl)
    : ResponseCallback {

    override fun onResponse(result: Any?, uid: Any?, useMockData: Boolean) {
        val response = result as SendTranParamResponse?

        service.listener?.let { listener ->
            response?.let {
                Logger.debug(ValnoVoServiceImpl.LOG, TranLogFormatter.format(it))
                when (it.tranStatus) {
                    2 -> {
                        listener.onSuccess(service.odrResponse?.odrId)
                    }
                    3 -> {
                        val err = TranError(4, it.resMsg)
                        listener.onError(err, service.odrResponse?.odrId)
                    }
                    else -> {
                        listener.onPending(service.odrResponse?.odrId)
                    }
                }
            } ?: run {
                listener.onPending(service.odrResponse?.odrId)
            }
        }
    }

    override fun onError(error: Exception?, uid: Any?) {
        service.listener?.let { listener ->
            listener.onPending(service.odrResponse?.odrId)
        }
    }

}
