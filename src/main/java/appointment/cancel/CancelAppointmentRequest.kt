/*
 * Posts a cancellation for one doctor's time range to the cancelStop endpoint. It copies five bean
 * fields (day, doctor id, start, end and organisation) into the request parameters, then sends the
 * request through the inherited sendService.
 */
package appointment.cancel

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 取消医生预约
 */
class CancelAppointmentRequest : HttpRequestService() {
    fun requestCancel(bean: CancelAppointmentBean, viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/appointment/cancelStop")
        request.params.buildRequest("dayInt", bean.dayInt)
                .buildRequest("docOpenId", bean.docOpenId)
                .buildRequest("endStr", bean.endStr)
                .buildRequest("startStr", bean.startStr)
                .buildRequest("orgId", bean.orgId)

        // This passes 1 as the second argument, while the QR code and time plan requests pass 0;
        // the handler receives the server response.
        this.sendService(request, 1, viewCallback)
    }
}
