/*
 * Holds a tag's display name and whether it is drawn as selected.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

public class DrugTagItem {

    public String name;
    public boolean selected;

    public DrugTagItem(String name, boolean selected){
        this.name = name;
        this.selected = selected;
    }
}
