/*
 * Receives the parsed write-off result from CouponCommitRequest once the server accepts the
 * submission.
 */
package cn.lanvelio.minddoctor.business.mine.other.writeoff.info

import cn.lanvelio.minddoctor.framework.RequestListener
import data.couponreview.CouponCheckResult

interface CouponWriteOffResultView : RequestListener {
    /**
     * 展示核销结果
     */
    fun showWriteOffResult(writeOffCouponResult: CouponCheckResult)
}
