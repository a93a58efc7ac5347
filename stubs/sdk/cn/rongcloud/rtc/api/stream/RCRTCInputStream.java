// Stand-in for the RongCloud RTC SDK's stream of another room member (cn.rongcloud.rtc.api.stream.RCRTCInputStream).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCInputStream extends RCRTCStream {
    public RCRTCInputStream(String streamId, RCRTCMediaType mediaType) {
        super(streamId, mediaType);
    }

    /** How the cloud hands on another member's stream: its id, type and whether it is on. */
    public RCRTCInputStream(String streamId, RCRTCMediaType mediaType, RCRTCResourceState state) {
        super(streamId, mediaType);
        resourceState = state;
    }
}
