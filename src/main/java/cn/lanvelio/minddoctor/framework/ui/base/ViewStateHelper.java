/*
 * Adds a full-size loading overlay or network-error hint to a given ViewGroup, each found again
 * later by a fixed view id. The loading view is inflated and removed per call, while the error
 * hint is inflated once and then toggled between VISIBLE and GONE. A null pane or context turns
 * each call into a no-op.
 */
package cn.lanvelio.minddoctor.framework.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.lanvelio.minddoctor.R;

/**
 * 进度条视图 用于刚进入页面时，未获取到服务器返回的数据，显示的页面；消除进度条视图，用于刚进入页面时，获取到服务器返回的数据前显示的空页面
 */
public class ViewStateHelper {

    /**
     * 添加进度条视图
     */
    public static void showLoading(Context context, ViewGroup pane) {
        // This guard and removeLoading both search for view_anim_loading_black, which must be an
        // id inside view_progress for repeat calls to be skipped.
        if (context == null || pane == null
                || pane.findViewById(R.id.view_anim_loading_black) != null) {
            return;
        }
        pane.addView(View.inflate(context, R.layout.view_progress, null), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 移除进度条视图
     */
    public static void removeLoading(ViewGroup pane) {
        if (pane == null) {
            return;
        }
        View view = pane.findViewById(R.id.view_anim_loading_black);
        if (view != null) {
            pane.removeView(view);
        }
    }

    /**
     * 展示网络错误提示界面
     */
    public static void showErrorHint(Context context, ViewGroup pane, View.OnClickListener listener) {
        if (context == null || pane == null) {
            return;
        }

        View view = pane.findViewById(R.id.root_view_error_hint);
        if ( view == null) {
            pane.addView(View.inflate(context, R.layout.popup_window_error_hint, null), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Listeners are attached only on first inflation; a later call with another listener
            // just reshows the view and keeps the first one.
            pane.findViewById(R.id.error_image).setOnClickListener(listener);
            pane.findViewById(R.id.error_text).setOnClickListener(listener);
            pane.findViewById(R.id.error_button).setOnClickListener(listener);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏网络错误提示界面
     */
    public static void hideErrorHint(ViewGroup pane) {
        if (pane == null) {
            return;
        }
        View view = pane.findViewById(R.id.root_view_error_hint);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
