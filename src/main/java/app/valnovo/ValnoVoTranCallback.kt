package app.valnovo

import com.renvero.yapsdk.yap.model.TranError
import com.renvero.yapsdk.yap.network.response.SendTranParamResponse
import network.ResponseCallback
import logging.Logger
import app.tran.TranListenerImpl
import app.helper.TranLogFormatter

class ValnoVoTranCallback(val service: ValnoVoServiceImpl)
    : ResponseCallback {

    /**
     * tranStatus 2 reports success, and 3 reports error code 4 with the server's resMsg. Any other
     * status, or a null response, is reported as pending. Nothing is reported if the service has
     * no listener.
     */
    override fun onResponse(url: Any?, message: Any?, useMockData: Boolean) {
        val response = url as SendTranParamResponse?

        service.listener?.let { listener ->
            response?.let {
                Logger.debug(ValnoVoServiceImpl.LOG, TranLogFormatter.format(it))
                when (it.tranStatus) {
                    2 -> {
                        (service.listener as TranListenerImpl).onSuccess(service.odrResponse?.odrId)
                    }
                    3 -> {
                        val err = TranError(4, it.resMsg)
                        (service.listener as TranListenerImpl).onError(err, service.odrResponse?.odrId)
                    }
                    else -> {
                        (service.listener as TranListenerImpl).onPending(service.odrResponse?.odrId)
                    }
                }
            } ?: run {
                (listener as TranListenerImpl).onPending(service.odrResponse?.odrId)
            }
        }
    }

    /**
     * A failed status query is reported as pending rather than as an error, because the payment
     * may still complete.
     */
    override fun onError(error: Exception?, extra: Any?) {
        service.listener?.let { listener ->
            (listener as TranListenerImpl).onPending(service.odrResponse?.odrId)
        }
    }

}
