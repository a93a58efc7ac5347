/*
 * Coupon check record; each CheckImage groups image strings under a remark and an image type.
 */
package app.coupon;

import java.util.List;

public class CouponCheck {
    public String status = "", checkResult, docOpenId, workStartDate;
    public List<CheckImage> imgList;

    public static class CheckImage {
        public String remark, imgType;
        public List<String> imgList;
    }

}
