/*
 * Loads the award list for a month: both launchers call DoctorScheduleService.getFirstList with a
 * handler tagged "init" or "refresh", and on success the handler parses the response's "data"
 * string as an array of AwardItem and passes the list to the callback. The two tags take the same
 * branch, so they differ only in the tag the handler carries.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.award.first

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import app.schedule.DoctorScheduleService
import cn.lanvelio.minddoctor.business.model.mine.profit.AwardItem
import cn.lanvelio.minddoctor.framework.BaseRequestCallback

/**
 * 奖励金金额数据请求回调handler
 */
class AwardListResponseHandler(requestFlag: String, callback: AwardCallback)
    : BaseRequestCallback(callback) {

    private val mCallback: AwardCallback

    init {
        // Setting the inherited flag here lets onSuccess choose a branch by tag.
        mRequestFlag = requestFlag
        this.mCallback = callback
    }

    /**
     * 数据加工
     */
    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        // A tag other than "init" or "refresh" skips parsing, and the callback is not called.
        when (mRequestFlag) {
            "init", "refresh" -> {
                val list = JSON.parseArray(response.getString("data"),
                        AwardItem::class.java)
                mCallback.onAwardsLoaded(list)
            }
        }
    }

    companion object AwardListLauncher {

        /**
         * 首次加载奖励金金额列表
         */
        fun loadAwards(month: String, callback: AwardCallback) {
            // A new service object is created for each call, so no state is shared between loads.
            val request = DoctorScheduleService()
            request.getFirstList(month, AwardListResponseHandler("init", callback))
        }

        /**
         * 刷新奖励金金额列表
         */
        fun refreshAwards(month: String, callback: AwardCallback) {
            val request = DoctorScheduleService()
            request.getFirstList(month, AwardListResponseHandler("refresh", callback))
        }
    }
}
