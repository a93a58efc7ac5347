/*
 * Sends the month-detail HTTP request through HttpRequestService, with the month number placed in
 * the request path.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.detail

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class ProfitMonthRequest : HttpRequestService() {

    /**
     * 查询某月详情
     */
    fun fetchMonthDetail(month: Int, viewCallback: ResponseCallback?) {
        sendService(Request("/appDoctor/dr/sy/detail/$month"),
                0, viewCallback)
    }

    companion object ProfitMonthRequestFactory {

        /**
         * Each read of instance builds a new ProfitMonthRequest, and nothing is cached.
         */
        val instance: ProfitMonthRequest
        get() = ProfitMonthRequest()
    }

}
