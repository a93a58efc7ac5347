/*
 * Shows a permission explanation dialog whose confirm button opens this app's system settings
 * page, where the user can grant the permission.
 */
package cn.lanvelio.minddoctor.business.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import cn.lanvelio.minddoctor.framework.ui.dialog.DialogHelper;

/**
 * 权限被拒后的提示：说明用途，并可跳到本应用的系统设置页去开启权限。
 */
public class DialogUtils2 {

    /**
     * 提示框：取消只关闭；确定（如“去设置”）打开本应用的设置页。
     */
    public static void showPermissionDialog(final Activity activity, String message,
            String cancelText, String settingText) {
        // The title is empty; settingText labels the button that leads to settings, and cancelText
        // labels the one that only closes the dialog.
        DialogHelper.showDialog(activity, "", message, settingText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing first means the dialog is already closed when the user comes
                        // back from the settings screen.
                        dialog.dismiss();
                        openPermissionSettings(activity);
                    }
                }, cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 打开本应用的应用详情（权限）设置页
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI names this app, so the details screen opens for it rather than showing
        // a general list.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
