/*
 * Checks a coupon by sending a request whose path ends with the given openId, reporting the result
 * to the supplied callback.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import cn.lanvelio.minddoctor.framework.network.HttpRequestService
import cn.lanvelio.minddoctor.framework.network.Request
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback

/**
 *     核销优惠券
 */
class CouponCheckRequest : HttpRequestService() {

    fun checkCoupon(openId: String, viewCallback: ResponseCallback?) {
        // The openId becomes the last path segment as given, so the caller must supply it ready to
        // use.
        sendService(Request("/appDoctor/dr/coupon/check/$openId"), 2, viewCallback)
    }
}
