/*
 * Builds the coupon request for one openId by putting the openId into the request path, then sends
 * it through the inherited sendService with the caller's callback.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

class CouponRequest : HttpRequestService() {

    /**根据openId获取优惠券的接口**/
    fun loadCoupon(openId:String,responseCallback:ResponseCallback?){
        // The openId goes into the path as given, so a blank value changes the path that is
        // requested.
        val request = Request("/appDoctor/dr/coupon/$openId")
        sendService(request,0, responseCallback)
    }

}
