/*
 * Department entry with an int id, an int parent id, a name and a code.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

public class FindDoctorDepartment {

    public int id;
    public int parentId;
    public String name;
    public String code;
}
