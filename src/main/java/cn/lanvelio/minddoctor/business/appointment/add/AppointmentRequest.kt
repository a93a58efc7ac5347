/*
 * Submits an appointment. Each AppointmentBean field is copied under its server parameter name
 * into a request for the appointment path. The request is then sent through the inherited
 * sendService, with the optional view callback receiving the response.
 */
package cn.lanvelio.minddoctor.business.appointment.add

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 提交预约数据
 */
class AppointmentRequest : HttpRequestService() {

    /**
     * viewCallback may be null.
     */
    fun sendAppointment(bean: AppointmentBean, viewCallback: ResponseCallback?){
        val request = Request("/appDoctor/dr/appointment")
        request.params
                .buildRequest("bookingSpecialtyCode", bean.bookingSpecialtyCode)
                .buildRequest("docOpenId", bean.docOpenId)
                .buildRequest("endTime", bean.endTime)
                .buildRequest("itemId", bean.itemId)
                .buildRequest("orgId", bean.orgId)
                .buildRequest("patientOpenId", bean.patientOpenId)
                .buildRequest("remark", bean.remark)
                .buildRequest("startTime", bean.startTime)
                .buildRequest("time", bean.time)
                .buildRequest("timeRangeCode", bean.timeRangeCode)
        sendService(request, 1, viewCallback)
    }
}
