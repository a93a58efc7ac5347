/*
 * Submits a coupon for write-off and turns the server's reply into a result for the screen.
 * commitWriteOff sends the check request with an instance of this class as its callback. On
 * success, the "data" field is parsed and passed to the result view.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import data.couponreview.CouponCheckResult

/**
 *     提交核销优惠券
 */
class CouponCommitRequest(requestFlag: String, private val resultView: CouponWriteOffResultView) : BaseRequestCallback(resultView) {

    init {
        mRequestFlag = requestFlag
    }

    override fun onSuccess(response: JSONObject) {
        super.onSuccess(response)

        // Only the "commit" and "refresh" flags parse the reply; any other flag gets only the base
        // class handling.
        when(mRequestFlag) {
            "commit", "refresh" -> {
                // The "data" field is read as a JSON string and mapped onto CouponCheckResult
                // before the view sees it.
                val writeOffCouponResult = JSON.parseObject(response.getString("data"), CouponCheckResult::class.java)
                resultView.showWriteOffResult(writeOffCouponResult)
            }
            else -> {
            }
        }
    }

    companion object {

        fun commitWriteOff(openId: String, callback: CouponWriteOffResultView) {
            // Each call builds a new request and a new callback, so concurrent submissions do not
            // share state.
            CouponCheckRequest().checkCoupon(openId, CouponCommitRequest("commit", callback))
        }
    }
}
