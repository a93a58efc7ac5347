// Stand-in for the BJCA e-signature SDK type DoctorUrl (no registry serves the SDK).
package cn.org.bjca.sdk.core.values;

import android.content.Context;

import cn.org.bjca.sdk.core.kit.BJCASDK;

/**
 * Stand-in for the BJCA e-signature SDK type DoctorUrl: the server address of the environment set through
 * BJCASDK.setServerUrl.
 */
public class DoctorUrl {

    private static final DoctorUrl INSTANCE = new DoctorUrl();

    public static DoctorUrl getInstance(Context context) {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return EnvCheck.getUrlByEnvType(BJCASDK.getInstance().getServerEnvType());
    }

    /** 签名核心（xby）服务地址，替身与基础地址相同 */
    public String getXbyUrl() {
        return getBaseUrl();
    }
}
