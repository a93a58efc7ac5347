// Stand-in for the RongCloud RTC SDK's statistics of one stream (cn.rongcloud.rtc.api.report.StatusBean).
package cn.rongcloud.rtc.api.report;

public class StatusBean {
    public String uid;
    public long packetLostRate;
}
