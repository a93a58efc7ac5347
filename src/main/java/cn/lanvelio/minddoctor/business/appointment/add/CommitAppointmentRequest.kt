/*
 * Connects appointment submission to an AppointmentCallback. submit sends the bean with a new
 * instance flagged "commit". When a successful response arrives, the base handling runs and then
 * the callback's onCommitSuccess is called.
 */
package cn.lanvelio.minddoctor.business.appointment.add

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSONObject

/**
 * 提交预约数据
 */
class CommitAppointmentRequest (requestFlag : String,onlineAppointmentInfoCallback: AppointmentCallback) :BaseRequestCallback(onlineAppointmentInfoCallback){
    companion object {
        fun submit(bean: AppointmentBean, callback: AppointmentCallback){
            AppointmentRequest().sendAppointment(bean, CommitAppointmentRequest("commit", callback))
        }
    }

    init {
        // The flag is stored here so onSuccess can tell which request produced the response.
        mRequestFlag = requestFlag
    }

    private val callback= onlineAppointmentInfoCallback
    override fun onSuccess(response: JSONObject) {
        // Base handling runs before the commit notification.
        super.onSuccess(response)
        // Only the "commit" flag triggers onCommitSuccess. Instances built with any other flag get
        // only the base handling.
        if("commit" == mRequestFlag){
            callback.onCommitSuccess()
        }
    }
}
