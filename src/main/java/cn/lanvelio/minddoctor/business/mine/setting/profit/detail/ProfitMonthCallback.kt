/*
 * Turns a month-detail response into a ProfitSummary for a ProfitDayItemCallback. loadInitial and
 * loadRefresh each create a ProfitMonthRequest and pass it a callback tagged "init" or "refresh".
 * onSuccess runs the base handling first, then parses the response's data field with fastjson and
 * hands the result on.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.detail

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.business.model.mine.profit.ProfitSummary
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

class ProfitMonthCallback(requestFlag: String, private val callback: ProfitDayItemCallback) : BaseRequestCallback(callback) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        // Only the init and refresh flags are handled, and any other flag gets nothing beyond the
        // base onSuccess.
        if (mRequestFlag == "init" || mRequestFlag == "refresh") {
            // 正常请求
            val profitDayItemModel: ProfitSummary = JSON.parseObject(response.getString("data"), ProfitSummary::class.java)
            callback.onProfitDayLoaded(profitDayItemModel)
            return
        }
    }

    companion object {
        fun loadInitial(monthInt: Int, profitMonthCallback: ProfitDayItemCallback) {
            ProfitMonthRequest().fetchMonthDetail(monthInt, ProfitMonthCallback("init", profitMonthCallback))
        }

        fun loadRefresh(monthInt: Int, profitMonthCallback: ProfitDayItemCallback) {
            ProfitMonthRequest().fetchMonthDetail(monthInt, ProfitMonthCallback("refresh", profitMonthCallback))
        }
    }
}
