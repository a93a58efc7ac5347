/*
 * Builds the GET-style parameter set for the supervision task list and hands it to sendService
 * with the given response callback.
 */
package cn.lanvelio.minddoctor.business.mine.supervision.fragment

import app.util2.StringUtils
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback
import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request

/**
 * 获取任务列表
 */
class SupervisionTaskSender : HttpRequestService() {

    fun requestTaskPage(status: Int, searchTxt: String, pageNum: Long,  viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/zxLeader/task")
        // Every request asks for 20 items, so pageNum counts pages of 20 rows.
        request.params.buildRequest("pageNum", pageNum).buildRequest("pageSize", 20)
        // A status of -100 leaves out the status filter, for example to list tasks of every
        // status.
        if (status != -100) {
            request.params.buildRequest("status", status)
        }
        // An empty search text sends no searchTxt parameter at all.
        if (!StringUtils.isEmpty(searchTxt)) {
            request.params.buildRequest("searchTxt", searchTxt)
        }
        sendService(request, 0, viewCallback)
    }

}
