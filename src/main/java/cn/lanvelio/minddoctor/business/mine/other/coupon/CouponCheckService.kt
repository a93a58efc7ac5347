/*
 * Fetches one page of coupon check records. Each call sends the caller's page number together with
 * a fixed page size of 20 and type 0, and the given callback receives the reply.
 */
package cn.lanvelio.minddoctor.business.mine.other.coupon

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 * 我的-卡券核销service
 */
class CouponCheckService : HttpRequestService() {
    fun requestCouponPage(pageNum: Int,responseCallback: ResponseCallback?) {
        val request = Request("/appDoctor/dr/coupon/check")
        request.params.buildRequest("pageSize",20)
        request.params.buildRequest("type",0)
        request.params.buildRequest("pageNum",pageNum)
        sendService(request, 0, responseCallback)
    }
}
