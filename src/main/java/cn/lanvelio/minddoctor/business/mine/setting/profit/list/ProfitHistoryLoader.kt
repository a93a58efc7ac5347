/*
 * Wraps the profit list endpoint. loadProfitList builds a Request for that path and passes it,
 * with the caller's callback, to the inherited sendService, using 0 as the second argument.
 */
package cn.lanvelio.minddoctor.business.mine.setting.profit.list

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 描述:收益
 */
class ProfitHistoryLoader : HttpRequestService() {
    /**
     * 加载收益列表
     */
    fun loadProfitList(viewCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/sy/list")
        sendService(request, 0, viewCallback)
    }

    companion object {

        /**
         * The getter builds a new loader on each access, so no instance is shared between callers.
         */
        val instance: ProfitHistoryLoader
            get() = ProfitHistoryLoader()
    }
}
