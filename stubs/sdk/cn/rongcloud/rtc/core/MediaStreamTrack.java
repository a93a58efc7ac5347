// Stand-in for the RongCloud RTC SDK's media track base (cn.rongcloud.rtc.core.MediaStreamTrack), parent of the
// AudioTrack kept in the app's sources: a handle of a native track, here only remembered.
package cn.rongcloud.rtc.core;

public class MediaStreamTrack {
    private long nativeTrack;

    public MediaStreamTrack(long nativeTrack) {
        this.nativeTrack = nativeTrack;
    }

    /**
     * The id is built from the handle here, while WebRTC reads it from the native track.
     */
    public String id() {
        return "track-" + nativeTrack;
    }

    public void dispose() {
        nativeTrack = 0;
    }

    long getNativeMediaStreamTrack() {
        return nativeTrack;
    }
}
