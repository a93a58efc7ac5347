// Stand-in for the BJCA e-signature SDK type Logs (no registry serves the SDK).
package cn.org.bjca.sdk.core.utils;

import android.util.Log;

/**
 * Stand-in for the BJCA e-signature SDK type Logs: error log of the SDK.
 */
public class Logs {

    public static void e(String msg, Throwable t) {
        Log.e("BJCASDK", msg, t);
    }
}
