/*
 * Sends the request for one appointment's details, with the open id as the last path segment, and
 * routes the response to the given callback.
 */
package cn.lanvelio.minddoctor.business.appointment.detail

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class AppointmentInfoService : HttpRequestService() {

    fun requestAppointmentInfo(openId: String, viewCallback: ResponseCallback) {
        sendService(Request("/appDoctor/dr/appointment/$openId"), 0, viewCallback)
    }
}
