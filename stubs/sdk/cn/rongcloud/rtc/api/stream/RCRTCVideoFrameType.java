// Stand-in for the RongCloud RTC SDK's video frame formats (cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType).
package cn.rongcloud.rtc.api.stream;

public enum RCRTCVideoFrameType {
    I420, NV21, RGBA, TEXTURE2D, OES
}
