/*
 * Requests a group's page info with groupOpenId embedded in the URL path rather than sent as a
 * parameter.
 */
package group

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class GroupPageInfoService : HttpRequestService() {
    fun requestPageInfo(groupOpenId: String, viewCallback: ResponseCallback?) {
        this.sendService(Request("/appDoctor/dr/group/msg/pageInfo/$groupOpenId"), 0, viewCallback)
    }
}
