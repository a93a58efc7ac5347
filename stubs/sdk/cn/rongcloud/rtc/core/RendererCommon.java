// Stand-in for the RongCloud RTC SDK's renderer constants (cn.rongcloud.rtc.core.RendererCommon).
package cn.rongcloud.rtc.core;

public class RendererCommon {
    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL
    }
}
