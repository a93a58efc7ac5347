/*
 * Shows a string-resource toast with the application context, so no activity is needed.
 */
package cn.rongcloud.im.utils;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;

/**
 * 用应用上下文显示 Toast
 */
public class ToastUtils {

    public static void showToast(int resId, int duration) {
        Toast.makeText(BaseApplication.getInstance(), resId, duration).show();
    }
}
