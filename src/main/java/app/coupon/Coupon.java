/*
 * Coupon record with numbers starting at 0, type at -1, text empty.
 */
package app.coupon;

public class Coupon {
    public Integer amount = 0, couponMinute = 0, maxVal = 0, type = -1;
    public String checkTime = "", name = "", no = "", patientUserName = "";
}
