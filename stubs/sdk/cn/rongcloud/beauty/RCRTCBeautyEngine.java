// Stand-in for the RongCloud RTC beauty plugin's engine base (cn.rongcloud.beauty.RCRTCBeautyEngine); the app's
// sources hold its implementation (RCRTCBeautyEngineImpl) and option type (RCRTCBeautyOption).
package cn.rongcloud.beauty;

import android.content.Context;

public abstract class RCRTCBeautyEngine {
    public static String getVersion() {
        return "stand-in";
    }

    public abstract void init(Context context);

    public abstract void unInit();

    public abstract void start();

    public abstract void stop();

    public abstract void reset();

    public abstract boolean setBeautyOption(boolean enable, RCRTCBeautyOption option);

    public abstract boolean setBeautyFilter(RCRTCBeautyFilter filter);

    public abstract boolean setFilterIntensity(int level);

    public abstract RCRTCBeautyOption getCurrentBeautyOption();

    public abstract RCRTCBeautyFilter getCurrentFilter();

    public abstract int getCurrentFilterIntensity();
}
