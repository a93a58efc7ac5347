// Stand-in for the RongCloud RTC SDK's stream source state (cn.rongcloud.rtc.base.RCRTCResourceState).
package cn.rongcloud.rtc.base;

public enum RCRTCResourceState {
    NORMAL, DISABLED
}
