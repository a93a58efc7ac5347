/*
 * Shows a loading overlay over a whole activity window by adding it to the decor view, and removes
 * it again; the view id view_anim_loading_black both marks it as present and finds it for removal.
 */
package cn.lanvelio.minddoctor.framework.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.ui.widget.animate.ViewAnimLoadingBlack;

/**
 * 进度条帮助类
 */

public class LoadingDialogHelper {
    /**
     * 显示进度条视图，如果已经被显示，则不再显示
     */
    public static void showLoading(Activity activity){
        if (activity.findViewById(R.id.view_anim_loading_black)!=null) {
            return;
        }
        // The check above found no such view, so parent is null and inflate returns the unattached
        // layout root, which the cast requires to be a ViewAnimLoadingBlack.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.view_anim_loading_black);
        ViewAnimLoadingBlack view = (ViewAnimLoadingBlack) LayoutInflater.from(activity).inflate(R.layout.view_progress, parent);
        view.startLoading();
        // A clickable, focusable overlay takes touches itself, so the views beneath it do not
        // receive them while loading.
        view.setFocusable(true);
        view.setClickable(true);
        view.setFocusableInTouchMode(true);
        FrameLayout rootFrame = (FrameLayout)activity.getWindow().getDecorView();
        rootFrame.addView(view);
    }

    /**
     * 隐藏进度条视图
     */
    public static void dismissLoading(Activity activity){
        if (isLoadingShowing(activity)) {
            ViewAnimLoadingBlack viewAnimLoadingBlack = (ViewAnimLoadingBlack) activity.findViewById(R.id.view_anim_loading_black);
            viewAnimLoadingBlack.stopLoading();
            FrameLayout rootFrame = (FrameLayout) activity.getWindow().getDecorView();
            rootFrame.removeView(viewAnimLoadingBlack);
        }
    }

    /**
     * 进度条视图是否已经被显示出来
     */
    public static boolean isLoadingShowing(Activity activity){
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return activity.findViewById(R.id.view_anim_loading_black)!=null;
    }
}
