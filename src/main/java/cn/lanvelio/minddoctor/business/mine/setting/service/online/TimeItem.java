/*
 * One minute option, kept as text, plus whether it is selected; TimeAdapter reads and toggles it.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

public class TimeItem {
    public String minutes;
    public boolean selected;

    public TimeItem(String m, boolean s) {
        this.minutes = m;
        this.selected = s;
    }
}
