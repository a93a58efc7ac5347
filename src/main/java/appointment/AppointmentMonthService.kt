/*
 * Sends the month appointment request and forwards the response to the given callback, which may
 * be null.
 */
package appointment

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class AppointmentMonthService : HttpRequestService() {

    fun requestMonth(monthInt: Int, orgId: Long, viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/appointment/month")
        // monthInt and orgId are both added as named parameters on the same request.
        with(request.params) {
            buildRequest("monthInt", monthInt)
            buildRequest("orgId", orgId)
        }
        this.sendService(request, 0, viewCallback)
    }
}
