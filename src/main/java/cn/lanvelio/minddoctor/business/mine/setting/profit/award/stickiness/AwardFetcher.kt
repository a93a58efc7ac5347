/*
 * Requests the activity award list for a month; the result is delivered through the given
 * callback.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness

import app.schedule.DoctorScheduleService
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 按月份获取黏性会员（活动）奖励列表
 */
class AwardFetcher {

    fun fetch(month: String, callback: ResponseCallback) {
        DoctorScheduleService().getActivityList(month, callback)
    }
}
