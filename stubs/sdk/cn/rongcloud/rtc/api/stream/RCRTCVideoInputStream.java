// Stand-in for the RongCloud RTC SDK's video stream of another room member (cn.rongcloud.rtc.api.stream
// .RCRTCVideoInputStream): the view it shows in and the quality asked for.
package cn.rongcloud.rtc.api.stream;

import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStreamType;

public class RCRTCVideoInputStream extends RCRTCInputStream {
    private RCRTCVideoView videoView;
    private RCRTCStreamType streamType = RCRTCStreamType.NORMAL;

    public RCRTCVideoInputStream(String streamId) {
        super(streamId, RCRTCMediaType.VIDEO);
    }

    public RCRTCVideoInputStream(String streamId, RCRTCResourceState state) {
        super(streamId, RCRTCMediaType.VIDEO, state);
    }

    public void setVideoView(RCRTCVideoView videoView) {
        this.videoView = videoView;
    }

    public void setStreamType(RCRTCStreamType streamType) {
        this.streamType = streamType;
    }
}
