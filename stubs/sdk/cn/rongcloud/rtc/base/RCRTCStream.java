// Stand-in for the RongCloud RTC SDK's media stream base (cn.rongcloud.rtc.base.RCRTCStream): id, media type and
// whether its source is on (NORMAL) or off (DISABLED).
package cn.rongcloud.rtc.base;

public abstract class RCRTCStream {
    private final String streamId;
    private final RCRTCMediaType mediaType;
    protected RCRTCResourceState resourceState = RCRTCResourceState.NORMAL;

    protected RCRTCStream(String streamId, RCRTCMediaType mediaType) {
        this.streamId = streamId;
        this.mediaType = mediaType;
    }

    public String getStreamId() {
        return streamId;
    }

    public RCRTCMediaType getMediaType() {
        return mediaType;
    }

    public RCRTCResourceState getResourceState() {
        return resourceState;
    }
}
