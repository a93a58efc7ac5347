// Stand-in for the RongCloud RTC beauty plugin's filters (cn.rongcloud.beauty.RCRTCBeautyFilter).
package cn.rongcloud.beauty;

public enum RCRTCBeautyFilter {
    NONE, ESTHETIC, ROMANTIC, FRESH
}
