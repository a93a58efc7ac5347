/*
 * Gives an activity a tinted status bar in one call. The window's FLAG_TRANSLUCENT_STATUS bit is
 * set first. A StatusBarHelper is then built, which sees that flag and adds a status placeholder;
 * the placeholder is shown with a colour resource and the status bar is asked for non-dark mode.
 * The order matters: a helper built before the flag is set would find translucentStatus false and
 * ignore every status setter.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import cn.lanvelio.minddoctor.R;

public class StatusBarUtil {

    public static void setStatusBarTint(Activity activity) {
        // A null activity is silently ignored.
        if (activity == null) {
            return;
        }
        setTranslucentFlag(activity,true);
        // Each call builds a new helper, which adds another placeholder view to the decor view.
        final StatusBarHelper mStatusBarHelper = new StatusBarHelper(activity);
        mStatusBarHelper.setStatusVisible(true);
        mStatusBarHelper.setStatusResource(R.color.color_222222);
        mStatusBarHelper.setDarkMode(false, activity);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Only the translucent-status bit changes; other window flags are kept. setAttributes is
        // needed for the altered params to take effect.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);

    }
}
