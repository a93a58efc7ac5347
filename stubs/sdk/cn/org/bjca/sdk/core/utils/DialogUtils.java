// Stand-in for the BJCA e-signature SDK type DialogUtils (no registry serves the SDK).
package cn.org.bjca.sdk.core.utils;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Stand-in for the BJCA e-signature SDK type DialogUtils: one loading dialog at a time.
 */
public class DialogUtils {

    private static ProgressDialog sDialog;

    /** 可在任意线程调用，弹窗在主线程显示 */
    public static void showLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeLoading();
                if (!activity.isFinishing()) {
                    sDialog = ProgressDialog.show(activity, null, "请稍候…");
                }
            }
        });
    }

    public static void closeLoading() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                sDialog.dismiss();
            }
            sDialog = null;
        }
    }
}
