// Stand-in for the RongCloud RTC SDK's connection statistics listener (cn.rongcloud.rtc.api.callback
// .IRCRTCStatusReportListener).
package cn.rongcloud.rtc.api.callback;

import cn.rongcloud.rtc.api.report.StatusReport;

public interface IRCRTCStatusReportListener {
    void onConnectionStats(StatusReport statusReport);
}
