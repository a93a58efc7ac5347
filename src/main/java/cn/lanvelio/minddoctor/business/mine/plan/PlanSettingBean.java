/*
 * Carries the plan settings that PlanService.saveSettings sends field by field; dayIntList starts
 * as an empty list.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import java.util.ArrayList;

public class PlanSettingBean {
    public Long itemId;
    public int itemUnit;
    public String startTime;
    public String endTime;
    public String startRestTime;
    public String endRestTime;
    public ArrayList<String> dayIntList = new ArrayList<>();
    public int needRemind;
}
