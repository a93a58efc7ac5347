/*
 * One allergy tag: its text and whether it is its list's single selected tag, which the next tap
 * deletes.
 */
package cn.lanvelio.minddoctor.business.patient.detail.allergy;

public class AllergyItem {
    public boolean selected;//是否选中
    public String allergen;//过敏原文字
}
