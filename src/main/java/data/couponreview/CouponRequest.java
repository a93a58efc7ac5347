/*
 * Coupon request record; every field starts null until assigned.
 */
package data.couponreview;

public class CouponRequest {
    public String checkReason, name, no,patientUserName,  patientUserMobile, time;
    public Integer status, maxVal, amount, type, patientUserSex, couponMinute;

}
