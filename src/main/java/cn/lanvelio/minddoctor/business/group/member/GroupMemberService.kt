/*
 * Builds the member-list request by appending the group's open id to the path, then sends it
 * through the inherited sendService with the given callback.
 */
package cn.lanvelio.minddoctor.business.group.member

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class GroupMemberService : HttpRequestService() {
    fun fetchMembers(groupOpenId: String, responseCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/group/members/$groupOpenId")
        sendService(request, 0, responseCallback)
    }
}
