// Stand-in for the BJCA e-signature SDK type ContextHelper (no registry serves the SDK).
package cn.org.bjca.sdk.core.v3.context;

import android.content.Context;

/**
 * Stand-in for the BJCA e-signature SDK type ContextHelper: the SDK screens' base context is used as it is.
 */
public class ContextHelper {

    public static Context wrap(Context context) {
        return context;
    }
}
