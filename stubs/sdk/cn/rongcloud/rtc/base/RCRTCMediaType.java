// Stand-in for the RongCloud RTC SDK's media type (cn.rongcloud.rtc.base.RCRTCMediaType).
package cn.rongcloud.rtc.base;

public enum RCRTCMediaType {
    AUDIO, VIDEO
}
