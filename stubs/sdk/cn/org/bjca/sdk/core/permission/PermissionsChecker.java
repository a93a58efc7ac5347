// Stand-in for the BJCA e-signature SDK type PermissionsChecker (no registry serves the SDK).
package cn.org.bjca.sdk.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the BJCA e-signature SDK type PermissionsChecker. The stand-in SDK touches no storage, camera
 * or phone state, so its screens need no runtime permission (PERMISSIONS is empty).
 */
public class PermissionsChecker {

    public static final String[] PERMISSIONS = new String[0];

    private final Context context;

    public PermissionsChecker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public boolean lacksPermissions(String... permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
