/*
 * Loads a month's plan dates as a list of integers for an AppointmentMonthCallback. loadPlanDates
 * sends the month request with a handler tagged "init". onSuccess runs the base handling first,
 * then parses the "data" field only for that tag.
 */
package appointment

import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class AppointmentMonthHandler(requestFlag: String, private val appointmentMonthCallback: AppointmentMonthCallback) :
    BaseRequestCallback(appointmentMonthCallback) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        when (mRequestFlag) {
            "init" -> {
                // javaObjectType makes fastjson build boxed Integer elements, which a generic list
                // needs.
                val list = JSON.parseArray(response.getString("data"), Int::class.javaObjectType)
                appointmentMonthCallback.onPlanDatesLoaded(list)
            }
        }
    }

    companion object {
        fun loadPlanDates(monthInt: Int, orgId: Long, callback: AppointmentMonthCallback) {
            AppointmentMonthService().requestMonth(monthInt, orgId, AppointmentMonthHandler("init", callback))
        }
    }
}
