/*
 * Delivers the stickiness member award list for a month to the screen that requested it.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness

import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * 黏性会员奖励列表的回调
 */
interface StickinessAwardCallback : RequestListener {

    fun onDataLoaded(dataList: List<StickinessAwardBean>)
}
