/*
 * Holds two public int codes: doctor type and certification status.
 */
package cn.lanvelio.minddoctor.business.model.common.user;

public class DoctorQualification {

    /** 业务医生类型 */
    public int doctorType;
    /** 医生认证状态 */
    public int certified;
}
