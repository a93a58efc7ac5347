// Stand-in for the RongCloud RTC SDK's connection statistics (cn.rongcloud.rtc.api.report.StatusReport): the sent
// video streams' figures by stream id.
package cn.rongcloud.rtc.api.report;

import java.util.HashMap;
import java.util.Map;

public class StatusReport {
    public Map<String, StatusBean> statusVideoSends = new HashMap<>();
}
