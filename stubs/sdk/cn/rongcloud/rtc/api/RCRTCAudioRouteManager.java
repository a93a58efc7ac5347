// Stand-in for the RongCloud RTC SDK's audio route manager (cn.rongcloud.rtc.api.RCRTCAudioRouteManager): no
// headset or Bluetooth routing here; it only keeps the context.
package cn.rongcloud.rtc.api;

import android.content.Context;

public class RCRTCAudioRouteManager {
    private static final RCRTCAudioRouteManager INSTANCE = new RCRTCAudioRouteManager();
    private Context context;

    public static RCRTCAudioRouteManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
