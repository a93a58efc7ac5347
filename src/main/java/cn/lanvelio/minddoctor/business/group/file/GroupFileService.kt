/*
 * Requests one directory of a group's files, with the group openId placed in the URL path, and
 * sends it through HttpRequestService.sendService.
 */
package cn.lanvelio.minddoctor.business.group.file

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class GroupFileService : HttpRequestService() {
    /**
     * 群文件列表，path 为空时是根目录
     */
    fun getGroupFileList(groupOpenId: String, path: String?, responseCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/group/file/list/$groupOpenId")
        // A null path leaves the parameter out entirely, while an empty string is still sent as
        // path.
        if (path != null) {
            request.params.buildRequest("path", path)
        }
        sendService(request, 0, responseCallback)
    }
}
