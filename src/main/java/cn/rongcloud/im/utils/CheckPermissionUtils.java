/*
 * Opens the system app-details settings page for this app, where the user can grant permissions by
 * hand.
 */
package cn.rongcloud.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限相关的系统页面
 */
public class CheckPermissionUtils {

    /**
     * 打开本应用的系统设置页，让用户手动授权
     */
    public static void startAppSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
