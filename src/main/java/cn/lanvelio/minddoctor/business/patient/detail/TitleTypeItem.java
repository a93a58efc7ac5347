/*
 * Plain mutable holder pairing a display title with an integer type code.
 */
package cn.lanvelio.minddoctor.business.patient.detail;

public class TitleTypeItem {
    public String title;
    public int type;

    public TitleTypeItem(String title, int type) {
        this.title = title;
        this.type = type;
    }
}
