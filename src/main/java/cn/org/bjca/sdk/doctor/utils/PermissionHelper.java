/*
 * Reports whether a runtime permission is still missing: anything other than PERMISSION_GRANTED
 * from ContextCompat, including a denied permission, returns true.
 */
package cn.org.bjca.sdk.doctor.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * 运行时权限检查
 */
public class PermissionHelper {

    /**
     * @return 未授予该权限时为 true
     */
    public static boolean islacksOfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }
}
