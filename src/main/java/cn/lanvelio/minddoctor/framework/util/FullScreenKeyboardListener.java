/*
 * Detects the soft keyboard from the window's visible height. bind registers for global layouts on
 * the root's content view. Each layout whose visible height differs from the last one reports
 * whether the keyboard is shown, its height and the visible height. removeListener detaches it.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class FullScreenKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final String TAG = "KeyboardChangeListenerAdapterFullScreen";
    private View contentView;

    private int lastVisibleHeight;

    private FullScreenKeyboardCallback keyBoardListener;
    private int screenHeight;

    public interface FullScreenKeyboardCallback {
        void onKeyboardChanged(boolean isShow, int keyHeight,int visibleHeight);
    }

    public void bind(View view, FullScreenKeyboardCallback callback) {
        attachToRoot(view);
        keyBoardListener = callback;
    }

    private void attachToRoot(View view) {
        if (view == null) {
            return;
        }

        View rootView = view.getRootView();
        if (rootView == null) {
            return;
        }
        contentView = rootView.findViewById(android.R.id.content);
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void removeListener() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        int visibleDisplayHeight = getVisibleDisplayHeight();
        // lastVisibleHeight starts at 0, so the first layout with a non-zero visible height
        // reports.
        if (visibleDisplayHeight == lastVisibleHeight) {
            return;
        }

        int totalHeight = contentView.getHeight();
        int keyboardHeight = totalHeight - visibleDisplayHeight;
        // Shown when the hidden part is over a quarter of the content height but not all of it:
        // content 2000 and visible 1200 give 800 > 500, shown; visible 1950 gives 50, hidden.
        if ((keyboardHeight > (totalHeight / 4)) && (keyboardHeight != totalHeight)) {
            keyBoardListener.onKeyboardChanged(true, keyboardHeight, visibleDisplayHeight);
        } else {
            keyBoardListener.onKeyboardChanged(false, keyboardHeight, visibleDisplayHeight);
        }
        lastVisibleHeight = visibleDisplayHeight;
    }

    /**
     * 获取当前屏幕的可见区域高度
     */
    private int getVisibleDisplayHeight() {
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        return  rect.bottom - rect.top;
    }
}
