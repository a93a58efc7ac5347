/*
 * Plain public-field holder for hospital location, identifier and selection data. Unlike Hospital,
 * it is not Parcelable and sets no defaults, so its object fields start as null.
 */
package cn.lanvelio.minddoctor.business.model.center;

public class HospitalSummary {

    public String area;

    public Long areaId;

    public String city;

    public Long cityId;

    public String fullName;

    public Long hosApplyId;

    public String hosOpenId;

    public boolean isSelected;

    public String province;

    public int provinceId;

    public String shortName;

    public String shortPinyin;

    public HospitalSummary() {
    }

}
