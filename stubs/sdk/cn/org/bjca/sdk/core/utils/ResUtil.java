// Stand-in for the BJCA e-signature SDK type ResUtil (no registry serves the SDK).
package cn.org.bjca.sdk.core.utils;

import android.content.Context;

/**
 * Stand-in for the BJCA e-signature SDK type ResUtil: resource ids looked up by name (0 when missing).
 */
public class ResUtil {

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
