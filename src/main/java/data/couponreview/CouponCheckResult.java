/*
 * Review outcome for one coupon number: status code and reason.
 */
package data.couponreview;

public class CouponCheckResult {
    public String checkReason, no;
    public Integer checkStatus;

}
