/*
 * Tab data with text, selected and normal icon ints, a badge count starting at zero, and a
 * nullable id.
 */
package cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category;

public class MedicineTabItem {

    public String text;
    public int mSelectIcon;
    public int mNormalIcon;
    public int defaultBadgeNumber = 0;
    public Long id;
}
