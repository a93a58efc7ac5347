/*
 * Holds one calendar cell's state: the solar and lunar dates it shows, whether it is selected,
 * whether it is inside the displayed month, and the today, earlier-than-today and planned flags.
 * Instances are filled through a constructor and then changed with the setters.
 */
package cn.lanvelio.minddoctor.framework.util.date;

public class CalendarDay{
    private boolean selected;  // 是否被选中
    public boolean isDayInt;   // 今天？
    public boolean isBefore;   // 今天之前？
    public boolean isPlan;
    private Solar solar; // 阳历
    /**
     * Starts as an empty Lunar, but both constructors replace it with the given object, which may
     * be null.
     */
    private Lunar lunar = new Lunar(); // 阴历
    private boolean inThisMonth = false;   //一个状态 判断这一天是否被包含在当前月之内

    public CalendarDay(int Year, int Month, int Day, boolean isInThisMonth, boolean isSelect, Lunar lunar) {
        this.solar= new Solar();
        this.inThisMonth = isInThisMonth;
        this.selected = isSelect;
        this.lunar = lunar;
    }

    public CalendarDay(boolean isInThisMonth, boolean isSelect, Solar solar, Lunar lunar, boolean isPlan, boolean isDayInt, boolean isBefore) {
        this.solar=new Solar();
        this.inThisMonth = isInThisMonth;
        this.selected = isSelect;
        this.solar = solar;
        this.lunar = lunar;
        this.isPlan = isPlan;
        this.isDayInt = isDayInt;
        this.isBefore = isBefore;
    }

    public Lunar getLunar() {
        return lunar;
    }

    public Solar getSolar() {
        return solar;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public boolean isSelect() {
        return selected;
    }

    public void setInThisMonth(boolean inThisMonth) {
        this.inThisMonth = inThisMonth;
    }

    /**
     * Same effect as setInThisMonth. In the same way, setSelect and setSelected both write
     * selected.
     */
    public void setInMonth(boolean inThisMonth) {
        this.inThisMonth = inThisMonth;
    }

    public void setSelect(boolean select) {
        this.selected = select;
    }

    public void setLunar(Lunar lunar) {
        this.lunar = lunar;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSolar(Solar solar) {
        this.solar = solar;
    }


}
