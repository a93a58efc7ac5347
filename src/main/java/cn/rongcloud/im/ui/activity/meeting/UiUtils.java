/*
 * Shows and hides the loading dialog for a meeting page from any thread, and remembers only the
 * last page shown. The page is held weakly, so a destroyed page is not kept alive; once it is
 * collected, hiding does nothing.
 */
package cn.rongcloud.im.ui.activity.meeting;

import android.app.Activity;

import java.lang.ref.WeakReference;

import cn.lanvelio.minddoctor.framework.ui.dialog.LoadingDialogHelper;

/**
 * 会议页的等待框。RTC 回调不在主线程，隐藏时切回显示它的页面的主线程。
 */
public class UiUtils {

    private static WeakReference<Activity> waitingActivity;

    public static void showWaitingDialog(final Activity activity) {
        // A new show replaces the remembered page, so a later hide targets only the most recent
        // one.
        waitingActivity = new WeakReference<>(activity);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.showLoading(activity);
            }
        });
    }

    public static void hideWaitingDialog() {
        // If show was never called or the page has been collected, hide returns without doing
        // anything.
        final Activity activity = waitingActivity == null ? null : waitingActivity.get();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialogHelper.dismissLoading(activity);
            }
        });
    }
}
