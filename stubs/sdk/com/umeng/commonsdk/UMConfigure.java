// Stand-in for Umeng's UMConfigure (com.umeng.commonsdk; see com.umeng.analytics.MobclickAgent).
package com.umeng.commonsdk;

import android.content.Context;
import android.provider.Settings;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static String appKey;

    /**
     * Only the key is kept here; Umeng uses the other arguments too.
     */
    public static void init(Context context, String key, String channel, int deviceType, String pushSecret) {
        appKey = key;
    }

    /** The device id and MAC address that Umeng's test-device page asks for. */
    public static String[] getTestDeviceInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new String[] {id == null ? "" : id, ""};
    }
}
