/*
 * Year filter choice whose yearNumber is boxed and so may be null, plus a selection flag.
 */
package cn.lanvelio.minddoctor.business.model.home.finddoctor;

public class FindDoctorYearOption {

    public Integer yearNumber;
    public boolean isSelected;
}
