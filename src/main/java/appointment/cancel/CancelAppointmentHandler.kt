/*
 * Cancels a doctor's appointment slot. launch sends the bean through CancelAppointmentRequest with
 * a handler flagged "commit", and onSuccess notifies the callback after the base class has handled
 * the response.
 */
package appointment.cancel

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSONObject

/**
 * 取消预约事件处理
 */
class CancelAppointmentHandler(requestFlag: String, private val onlineAppointmentInfoCallback: CancelAppointmentCallback) : BaseRequestCallback(onlineAppointmentInfoCallback) {

    init {
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        // A handler built with any other flag leaves the response to the base class alone.
        if (this.mRequestFlag == "commit") {
            onlineAppointmentInfoCallback.onCancelSuccess()
        }
    }

    companion object CancelAppointmentLauncher {
        fun launch(bean: CancelAppointmentBean, callback: CancelAppointmentCallback) {
            CancelAppointmentRequest().requestCancel(bean, CancelAppointmentHandler("commit", callback))
        }
    }

}
