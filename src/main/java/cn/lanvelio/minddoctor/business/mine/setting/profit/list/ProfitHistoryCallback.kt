/*
 * Delivers the monthly income records to the income history screen for display.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.list

import cn.lanvelio.minddoctor.business.model.mine.profit.MonthlyCreditRecord
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * 收益月列表的回调
 */
interface ProfitHistoryCallback : RequestListener {

    fun onProfitYearList(profitYearList: List<MonthlyCreditRecord>)
}
