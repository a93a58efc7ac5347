/*
 * Turns the profit list response into records for a ProfitHistoryCallback. requestInit or
 * requestRefresh creates a request tagged "init" or "refresh" and starts the load through a new
 * ProfitHistoryLoader. On success the base handler runs first. Then, for either tag, the
 * response's "data" string is parsed as a MonthlyCreditRecord array and handed to
 * onProfitYearList.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.list

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.business.model.mine.profit.MonthlyCreditRecord
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

/**
 * 描述:收益请求设置
 */
class ProfitHistoryRequest(requestFlag: String, private val profitHistoryCallback: ProfitHistoryCallback) : BaseRequestCallback(profitHistoryCallback) {

    init {
        // The tag is stored in the inherited mRequestFlag so onSuccess can choose its branch. Any
        // other tag makes onSuccess do nothing beyond the base call.
        this.mRequestFlag = requestFlag
    }

    @Throws(JSONException::class)
    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)
        when (mRequestFlag) {
            "init", "refresh" -> {
                // The parse failure is declared as a JSONException thrown out of onSuccess.
                val profitYearList = JSON.parseArray(
                        response.getString("data"),
                        MonthlyCreditRecord::class.java)
                profitHistoryCallback.onProfitYearList(profitYearList)
            }
        }
    }

    companion object {

        fun requestInit(profitHistoryCallback: ProfitHistoryCallback) {
            ProfitHistoryLoader().loadProfitList(ProfitHistoryRequest("init", profitHistoryCallback))
        }
        fun requestRefresh(profitHistoryCallback: ProfitHistoryCallback) {
            ProfitHistoryLoader().loadProfitList(ProfitHistoryRequest("refresh", profitHistoryCallback))
        }

    }
}
