package cn.lanvelio.minddoctor.business.model.patient;

/**
 * 费用变更提醒
 */
public class NoticeModel {
    //标题
    public String title;
    // 提醒内容
    public String content;
    // 通知开始时间，格式：yyyy-MM-dd HH:mm
    public String startTime;
    // 通知结束时间，格式：yyyy-MM-dd HH:mm
    public String endTime;
    // 通知ID
    public String openId;
    // 通知状态，0失效，1生效
    public int status;
}
