/*
 * Sends coupon check page requests and routes their replies. Each companion function creates a
 * fresh CouponCheckService and a new CouponHistoryRequest tagged init, loadMore or refresh.
 * onSuccess reads data.records as Coupon objects. Based on that tag, it calls showCouponList or
 * moreListSuccess on the CouponHistoryCallBack.
 */
package cn.lanvelio.minddoctor.business.mine.other.coupon

import app.coupon.Coupon
import cn.lanvelio.minddoctor.framework.BaseRequestCallback
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject

class CouponHistoryRequest : BaseRequestCallback {

    /**
     * Held with its own interface type so that onSuccess can call showCouponList and
     * moreListSuccess.
     */
    private val mCouponHistoryCallBack: CouponHistoryCallBack

    constructor(requestFlag: String, CouponHistoryCallBack: CouponHistoryCallBack) : super(CouponHistoryCallBack) {
        // mRequestFlag is inherited, and the tag stored here decides which branch of onSuccess
        // runs.
        mRequestFlag = requestFlag
        mCouponHistoryCallBack = CouponHistoryCallBack
    }

    // 按请求标识把核销记录分发给回调
    override fun onSuccess(response: JSONObject) {
        // The base class handling runs first, before any list reaches the callback.
        super.onSuccess(response)
        // A tag other than the three used by the companion functions matches no branch, so such a
        // reply is dropped.
        when (mRequestFlag) {
            "init", "refresh" -> {
                val dataJo = response.getJSONObject("data")
                val couponList = JSON.parseArray(
                        dataJo.getString("records"),
                        Coupon::class.java
                )

                mCouponHistoryCallBack.showCouponList(couponList)
            }
            "loadMore" -> {
                val dataJo = response.getJSONObject("data")
                val couponList = JSON.parseArray(
                        dataJo.getString("records"),
                        Coupon::class.java
                )
                mCouponHistoryCallBack.moreListSuccess(couponList)
            }
        }
    }

    companion object loader {
        /**
         * Each call builds its own service and callback object, so the replies of overlapping
         * requests stay apart by their tag.
         */
        fun requestInit(pageNum: Int, callback: CouponHistoryCallBack) {
            val service = CouponCheckService()
            service.requestCouponPage(pageNum, CouponHistoryRequest("init", callback))
        }

        fun requestLoadMore(pageNum: Int, callback: CouponHistoryCallBack) {
            val service = CouponCheckService()
            service.requestCouponPage(pageNum, CouponHistoryRequest("loadMore", callback))
        }

        fun requestRefresh(pageNum: Int, callback: CouponHistoryCallBack) {
            val service = CouponCheckService()
            service.requestCouponPage(pageNum, CouponHistoryRequest("refresh", callback))
        }
    }
}
