/*
 * Loads the coupon to be written off and hands it to the view. fetchCouponInfo starts the load
 * with an "init"-flagged instance of this class. On success, that instance parses "data" into the
 * coupon model and calls showWriteOffCoupon.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import data.couponreview.CouponRequest as WriteOffCoupon

/**
 *     获取核销优惠券信息
 */
class CouponInfoRequest(requestFlag: String, private val callback: CouponWriteOffView) : BaseRequestCallback(callback) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        when(mRequestFlag) {
            "init", "refresh" -> {
                // WriteOffCoupon is the imported data model renamed on import, so the bare
                // CouponRequest below names a different class in this package.
                val writeOffCoupon = JSON.parseObject(response.getString("data"), WriteOffCoupon::class.java)
                callback.showWriteOffCoupon(writeOffCoupon)
            }
            else -> {
            }
        }
    }

    companion object {
        fun fetchCouponInfo(openId: String, callback: CouponWriteOffView) {
            // The "init" flag is what lets onSuccess above parse and forward the reply.
            CouponRequest().loadCoupon(openId, CouponInfoRequest("init", callback))
        }
    }

}
