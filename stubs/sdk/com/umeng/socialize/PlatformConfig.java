// Stand-in for Umeng share's PlatformConfig: keeps the app id and key registered for QQ / Qzone.
package com.umeng.socialize;

public class PlatformConfig {
    private static String qqAppId;
    private static String qqAppKey;

    public static void setQQZone(String appId, String appKey) {
        qqAppId = appId;
        qqAppKey = appKey;
    }
}
