// Stand-in for the RongCloud RTC SDK's other room member (cn.rongcloud.rtc.api.RCRTCRemoteUser): id and published
// streams.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public class RCRTCRemoteUser {
    private final String userId;
    private final List<RCRTCInputStream> streams = new ArrayList<>();

    public RCRTCRemoteUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public List<RCRTCInputStream> getStreams() {
        return streams;
    }
}
