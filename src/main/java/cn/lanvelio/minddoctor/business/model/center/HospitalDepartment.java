/*
 * Holds hosDeptName and hosDeptOpenId behind plain getters and setters. Both start as null, and
 * the setters store values without checking them.
 */
package cn.lanvelio.minddoctor.business.model.center;

public class HospitalDepartment {

    private String hosDeptName;// 名称

    private String hosDeptOpenId;// Openid

    public HospitalDepartment() {
    }

    public String getHosDeptName() {
        return hosDeptName;
    }

    public String getHosDeptOpenId() {
        return hosDeptOpenId;
    }

    public void setHosDeptName(String hosDeptName) {
        this.hosDeptName = hosDeptName;
    }

    public void setHosDeptOpenId(String hosDeptOpenId) {
        this.hosDeptOpenId = hosDeptOpenId;
    }
}
