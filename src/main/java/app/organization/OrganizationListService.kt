/*
 * Sends one request for the doctor's organization list to a fixed path, passing 0 and the caller's
 * callback to sendService.
 */
package app.organization

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class OrganizationListService: HttpRequestService() {
    fun requestOrganizations(viewCallback: ResponseCallback?) {
        sendService(Request("/appDoctor/dr/doctor/my/org"), 0, viewCallback)
    }
}
