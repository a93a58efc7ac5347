/*
 * Queries a doctor's time plan from /appDoctor/dr/appointment/time/plan. It copies seven bean
 * fields (date, doctor id, start and end time, organisation, and specialty code and description)
 * into the request parameters.
 */
package appointment.plan

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 获取医生预约时间安排
 */
class TimePlanRequest : HttpRequestService() {
    fun requestPlan(bean: TimePlanBean, viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/appointment/time/plan")
        request.params.buildRequest("date", bean.date)
                .buildRequest("docOpenId", bean.docOpenId)
                .buildRequest("endTime", bean.endTime)
                .buildRequest("orgId", bean.orgId)
                .buildRequest("specialtyCode", bean.specialtyCode)
                .buildRequest("specialtyDesc", bean.specialtyDesc)
                .buildRequest("startTime", bean.startTime)

        // This passes 0 as the second argument, the same as the QR code request, whereas the
        // cancel request passes 1.
        this.sendService(request, 0, viewCallback)
    }
}
