/*
 * Loads a doctor's appointment time plan. launch passes the bean to TimePlanRequest with a handler
 * flagged "commit". On success the base class handles the response first, then fastjson parses the
 * JSON text under "data" into an AppointmentTimeSlot, which is handed to the callback.
 */
package appointment.plan

import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentTimeSlot
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

/**
 * 预约时间安排结果处理
 */
class TimePlanHandler(requestFlag: String, private val onlineAppointmentInfoCallback: TimePlanCallback) : BaseRequestCallback(onlineAppointmentInfoCallback) {

    init {
        this.mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        // Only a handler created by launch carries this flag, so other flags skip parsing and the
        // callback.
        if (this.mRequestFlag == "commit") {
            val model = JSON.parseObject<AppointmentTimeSlot>(response.getString("data"), AppointmentTimeSlot::class.java)

            onlineAppointmentInfoCallback.onTimePlanLoaded(model)

        }
    }

    companion object TimePlanLauncher {

        fun launch(bean: TimePlanBean, callback: TimePlanCallback) {
            TimePlanRequest().requestPlan(bean, TimePlanHandler("commit", callback))
        }
    }
}
