/*
 * Detects the soft keyboard from changes in the content view's height. Either constructor finds
 * android.R.id.content and registers for global layouts. The first measured height becomes the
 * baseline. Each later change is reported to the callback as shown, with the shrink as keyboard
 * height, or as hidden when the height is back at the baseline.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 监听软件盘键盘改变事件--不包括全面屏
 * 
 */
public class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = "ListenerHandler";
    private View contentView;
    private int lastHeight;
    // 内容区域的初始高度
    private int initialHeight;

    public interface SoftKeyBoardCallback {
        public void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    private SoftKeyBoardCallback callback;

    public SoftKeyBoardListener(Activity contextObj) {
        // A null activity leaves the listener unregistered, and removeListener then does nothing.
        if (contextObj == null) {
            return;
        }
        contentView = findContentView(contextObj);
        if (contentView != null) {
            addListener();
        }
    }

    public SoftKeyBoardListener(View view) {
        if (view == null) {
            return;
        }
        View rootView = view.getRootView();
        if (rootView == null) {
            return;
        }
        contentView = rootView.findViewById(android.R.id.content);
        if (contentView != null) {
            addListener();
        }
    }

    private void addListener() {
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void removeListener() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    /**
     * 找到contentView
     */
    private View findContentView(Activity contextObj) {
        View contentView = contextObj.findViewById(android.R.id.content);
        return contentView;
    }

    @Override
    public void onGlobalLayout() {
        int contentHeight = contentView.getHeight();
        // Layouts before the view is measured are skipped, so the baseline is never 0.
        if (contentHeight == 0) {
            return;
        }
        boolean hasChange = false;

        // The first measured layout sets the baseline and reports nothing, so the keyboard is
        // taken to be hidden at that moment.
        if (lastHeight == 0) {
            hasChange = false;
            lastHeight = contentHeight;
            initialHeight = lastHeight;
        } else {
            if (lastHeight != contentHeight) {
                hasChange = true;
                lastHeight = contentHeight;
            } else {
                hasChange = false;
            }
        }
        if (hasChange) {
            boolean isShow = false;
            int keyboardHeight = 0;
            // With a baseline of 1800 and a current height of 1100 the keyboard is shown with
            // height 700; returning to 1800 gives hidden with height 0.
            if (initialHeight == contentHeight) {
                isShow = false;
            } else {
                isShow = true;
                keyboardHeight = initialHeight - contentHeight;
            }
            // Changes before setKeyBoardListener is called are dropped, though they still update
            // lastHeight.
            if (callback != null) {
                callback.onKeyboardChanged(isShow, keyboardHeight);
            }
        }
    }

    /**
     * 给外部设置回调用的
     */
    public void setKeyBoardListener(SoftKeyBoardCallback callback) {
        this.callback = callback;
    }

}
