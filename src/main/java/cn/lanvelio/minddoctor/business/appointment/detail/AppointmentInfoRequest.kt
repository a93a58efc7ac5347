/*
 * Receives the detail response for one appointment, parses its "data" field into
 * AppointmentOrderInfo with fastjson and passes the result to the detail callback. The flag stored
 * at construction gates the parsing. fetchAppointmentInfo always uses "init", so every success
 * that goes through it is parsed.
 */
package cn.lanvelio.minddoctor.business.appointment.detail

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentOrderInfo
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

class AppointmentInfoRequest(requestFlag: String, onlineAppointmentInfoCallback: AppointmentDetailCallback) : BaseRequestCallback(onlineAppointmentInfoCallback) {

    init {
        mRequestFlag = requestFlag
    }

    private val mCallBack: AppointmentDetailCallback = onlineAppointmentInfoCallback

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        if (mRequestFlag == "init") {
            val model = JSON.parseObject(response.getString("data"), AppointmentOrderInfo::class.java)
            mCallBack.showAppointmentDetail(model)
        }
    }

    companion object {

        fun fetchAppointmentInfo(openId: String, callback: AppointmentDetailCallback) {
            // Builds a new service and request callback on each call, so each fetch has its own
            // flag and callback.
            AppointmentInfoService().requestAppointmentInfo(openId, AppointmentInfoRequest("init", callback))
        }
    }
}
