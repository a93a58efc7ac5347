/*
 * Loads one month's stickiness awards. The companion builds a request tagged "init" or "refresh"
 * and passes it to AwardFetcher, which reports back through onSuccess. That method parses the
 * "data" field as an array of beans and hands the list to the callback.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness

import cn.lanvelio.minddoctor.business.mine.setting.profit.award.stickiness.AwardFetcher

import cn.lanvelio.minddoctor.business.model.mine.profit.StickinessAwardBean
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class StickinessAwardRequest(
        requestFlag: String,
        private val callback: StickinessAwardCallback
) : BaseRequestCallback(callback) {

    init {
        // onSuccess branches on this flag, so it must be set here before the request reaches the
        // fetcher.
        mRequestFlag = requestFlag
    }

    override fun onSuccess(jsonObject: JSONObject) {
        super.onSuccess(jsonObject)
        // Both flags load data the same way; any other flag gets only the base class's success
        // handling.
        when (mRequestFlag) {
            "init", "refresh" -> {
                // "data" is read as a JSON array string and converted to a list of
                // StickinessAwardBean.
                val dataList = JSON.parseArray(
                        jsonObject.getString("data"),
                        StickinessAwardBean::class.java)
                callback.onDataLoaded(dataList)
            }
        }
    }

    companion object Loader {

        fun loadInitial(
                month: String,
                callback: StickinessAwardCallback
        ) {
            AwardFetcher().fetch(month, StickinessAwardRequest("init", callback))
        }


        fun loadRefresh(
                month: String,
                callback: StickinessAwardCallback
        ) {
            AwardFetcher().fetch(month, StickinessAwardRequest("refresh", callback))
        }

    }
}
