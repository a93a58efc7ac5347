/*
 * Declares the listener that receives the parsed meeting page data after a successful request.
 */
package cn.rongcloud.im.ui.activity.meeting.meetinginfo

import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * 获取我的会议室数据
 */
interface MyMeetingPageInfoCallBack : RequestListener {
    fun getMyMeetingPageInfoDataSuccess(myMeetingPageInfoModel: MyMeetingPageInfoModel)
}
