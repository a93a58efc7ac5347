/*
 * Department entry with the same id, parentId, name and code shape as FindDoctorDepartment.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

public class FindDoctorDeptCode {

    public int id;
    public int parentId;
    public String name;
    public String code;
}
