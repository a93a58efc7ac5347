// Stand-in for the RongCloud RTC SDK's parameter enums (cn.rongcloud.rtc.base.RCRTCParamsType).
package cn.rongcloud.rtc.base;

public class RCRTCParamsType {
    public enum RCRTCVideoResolution {
        RESOLUTION_480_640
    }

    public enum RCRTCVideoFps {
        Fps_15
    }
}
