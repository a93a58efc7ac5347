// Stand-in for the RongCloud RTC SDK's own video stream (cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream): its
// settings and the view that shows it.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCStream;

public class RCRTCVideoOutputStream extends RCRTCStream {
    private RCRTCVideoStreamConfig config;
    private RCRTCVideoView videoView;

    public RCRTCVideoOutputStream(String streamId, RCRTCVideoStreamConfig config) {
        super(streamId, RCRTCMediaType.VIDEO);
        this.config = config;
    }

    public void setVideoConfig(RCRTCVideoStreamConfig config) {
        this.config = config;
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }
}
