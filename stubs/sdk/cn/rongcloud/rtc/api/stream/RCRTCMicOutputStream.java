// Stand-in for the RongCloud RTC SDK's microphone stream (cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream): muting
// turns it off (DISABLED).
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCMicOutputStream extends RCRTCStream {
    private RCRTCAudioStreamConfig config;

    public RCRTCMicOutputStream(String streamId) {
        super(streamId, RCRTCMediaType.AUDIO);
    }

    public void setMicrophoneDisable(boolean disable) {
        resourceState = disable ? RCRTCResourceState.DISABLED : RCRTCResourceState.NORMAL;
    }

    public void setAudioConfig(RCRTCAudioStreamConfig config) {
        this.config = config;
    }
}
