/*
 * Sends the request for one meeting's page info, keyed by its refOpenId, and hands the response to
 * the given callback.
 */
package cn.rongcloud.im.ui.activity.meeting.meetinginfo

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback
import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request

class MyMeetingPageInfoSender : HttpRequestService() {

    /**
     * @param refOpenId 会议openid
     */
    fun getMyMeetingPageInfoData(refOpenId: String, viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/groupChat/pageInfo")
        request.params.buildRequest("refOpenId", refOpenId)
        // The callback passed here, such as a MyMeetingPageInfoPresenter, handles the response.
        sendService(request, 0, viewCallback)
    }
}
