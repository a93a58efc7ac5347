/*
 * Fetches the payment QR code for an order. launch sends the order id through WxAuthCodeRequest
 * with a handler flagged "commit". onSuccess lets the base class handle the response first, then
 * passes the string under "data" to the callback.
 */
package appointment.payment

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSONObject

/**
 * 预约支付二维码结果处理
 */
class PayQrcodeHandler(requestFlag: String, private val appointmentPayQrcodeCallback: PayQrcodeCallback) : BaseRequestCallback(appointmentPayQrcodeCallback) {

    init {
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        if (this.mRequestFlag == "commit") {

            val base64 = response.getString("data")
            appointmentPayQrcodeCallback.onQrcodeReceived(base64)
        }
    }

    companion object PayQrcodeLauncher {

        fun launch(orderOpenId: String, callback: PayQrcodeCallback) {
            WxAuthCodeRequest().requestWxCode(orderOpenId, PayQrcodeHandler("commit", callback))
        }
    }
}
