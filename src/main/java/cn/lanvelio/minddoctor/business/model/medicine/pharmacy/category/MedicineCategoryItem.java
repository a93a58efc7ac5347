/*
 * Category entry with a name, a short name, a code and a selection flag.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

public class MedicineCategoryItem {

    public String name;
    public String shortName;
    public String code;
    public boolean isSelected;
}
