// Stand-in for the BJCA e-signature SDK type EnvCheck (no registry serves the SDK).
package cn.org.bjca.sdk.core.values;

import android.text.TextUtils;

/**
 * Stand-in for the BJCA e-signature SDK type EnvCheck: the server address of each environment
 * (the addresses the app's EnvChangeActivity tells apart). The stand-in SDK calls none of them.
 */
public class EnvCheck {

    public static String getUrlByEnvType(EnvType envType) {
        if (envType == null) {
            envType = EnvType.PUBLIC;
        }
        switch (envType) {
            case DEV:
                return "http://dev.51trust.com/";
            case INTEGRATE:
                return "http://test.51trust.com/";
            case TEST:
                return "http://beta.51trust.com/";
            default:
                return "https://www.51trust.com/";
        }
    }

    public static boolean equalUrl(DoctorUrl doctorUrl, EnvType envType) {
        return doctorUrl != null && TextUtils.equals(doctorUrl.getBaseUrl(), getUrlByEnvType(envType));
    }
}
