/*
 * Shows a Toast at once, from a string resource or from text, with the caller's duration such as
 * Toast.LENGTH_SHORT.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具
 */
public final class ToastUtils2 {

    private ToastUtils2() {
    }

    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    public static void show(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
