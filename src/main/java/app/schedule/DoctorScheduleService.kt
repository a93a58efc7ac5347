/*
 * Fetches a doctor's schedule lists for one month. Each method appends the month string to its
 * path and sends it through sendService with 0 and the caller's callback.
 */
package app.schedule

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 排班service
 */
class DoctorScheduleService : HttpRequestService() {

    /***
     *根据月份获取第一次排班
     * @param monthInt 月份
     */
    fun getFirstList(monthInt: String, viewCallback: ResponseCallback?) {
        // The month string is concatenated as given, so it becomes the last path segment.
        sendService(Request("/appDoctor/dr/sy/detail/firstList/" + monthInt), 0, viewCallback)
    }

    /**
     * 根据月份获取活动排班
     * @param monthInt 月份
     */
    fun getActivityList(monthInt: String, viewCallback: ResponseCallback?) {
        sendService(Request("/appDoctor/dr/sy/detail/activityList/" + monthInt), 0, viewCallback)
    }

    companion object {
        /**
         * Each access builds a new DoctorScheduleService, so instances are never shared.
         */
        val instance: DoctorScheduleService
            get() = DoctorScheduleService()
    }
}
