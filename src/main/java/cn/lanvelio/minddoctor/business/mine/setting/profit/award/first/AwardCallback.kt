/*
 * Delivers the first-order award list for a month to the screen that requested it.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.first

import cn.lanvelio.minddoctor.business.model.mine.profit.AwardItem
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * 首单奖励列表的回调
 */
interface AwardCallback : RequestListener {

    fun onAwardsLoaded(list: List<AwardItem>)
}
