/*
 * Receives the parsed ProfitSummary of a month's detail, on top of the RequestListener callbacks.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.detail

import cn.lanvelio.minddoctor.business.model.mine.profit.ProfitSummary
import cn.lanvelio.minddoctor.framework.RequestListener

interface ProfitDayItemCallback : RequestListener {

    fun onProfitDayLoaded(profitDayItemModel: ProfitSummary)

}
