/*
 * Handles the invite QR code response. QrCodeLoader.loadInit sends the request through
 * InviteQrCodeService with a handler tagged "init". On success, the "data" string is passed
 * unchanged to the view's showQrCode.
 */
package cn.lanvelio.minddoctor.business.mine.add

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSONObject

class QrCodeResponseHandler : BaseRequestCallback {
    private val callback: AddPatientView

    constructor(requestFlag: String, callback: AddPatientView) : super(callback) {
        this.callback = callback
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(result: JSONObject) {
        super.onSuccess(result)
        // Only the "init" flag reaches the view; any other flag is ignored after the base
        // handling.
        if (mRequestFlag == "init") {
            val qrCode = result.getString("data")
            callback.showQrCode(qrCode)
        }
    }

    companion object QrCodeLoader {
        fun loadInit(callback: AddPatientView) {
            InviteQrCodeService().requestInviteQrCode(QrCodeResponseHandler("init", callback))
        }
    }
}
