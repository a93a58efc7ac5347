package cn.lanvelio.minddoctor.business.mine.other.coupon

import app.coupon.Coupon
import cn.lanvelio.minddoctor.framework.RequestListener

/**
 * CouponHistoryRequest calls these once the history records are parsed.
 */
interface CouponHistoryCallBack : RequestListener {
    /**
     * 第一页或刷新：替换列表
     */
    fun showCouponList(couponList: List<Coupon>)

    /**
     * 加载更多：追加到列表
     */
    fun moreListSuccess(couponList: List<Coupon>)
}
