/*
 * Receives the parsed coupon from CouponInfoRequest so the screen can show it or report failure.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import cn.lanvelio.minddoctor.framework.RequestListener
import data.couponreview.CouponRequest as WriteOffCoupon

interface CouponWriteOffView : RequestListener {
    /**
     * 展示核销信息
     */
    fun showWriteOffCoupon(writeOffCoupon: WriteOffCoupon)
}
