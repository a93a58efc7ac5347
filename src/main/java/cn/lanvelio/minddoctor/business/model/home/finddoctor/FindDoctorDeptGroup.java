/*
 * Department group holding child FindDoctorDeptAlt entries, with a selection flag and a count of
 * selected children; the list starts empty rather than null.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

import java.util.ArrayList;
import java.util.List;

public class FindDoctorDeptGroup {

    public Long id;
    public Long parentId;
    public String name;
    public List<FindDoctorDeptAlt> list = new ArrayList<>();
    public boolean isSelected;
    public int listSelectedNumber = 0;
}
