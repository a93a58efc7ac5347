/*
 * Shows and hides the bars through window flags. When the FLAG_FULLSCREEN bit is present
 * (including within FLAG_IMMERSIVE), hide and show set or clear the window's fullscreen flag.
 * Either way they then notify the listener and record the state at once. attach lets the window
 * lay out into the whole screen unless FLAG_LAYOUT_STABLE is set.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class WindowFlagController extends BarVisibilityController {

    /**
     * Updated at the moment show or hide is called, not from a system callback.
     */
    private boolean visible = true;

    protected WindowFlagController(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);
    }

    @Override
    public void hide() {
        if ((flags & FLAG_FULLSCREEN) != 0) {
            // Passing the same value as the mask sets just that bit; the show path passes 0 to
            // clear it.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The listener is notified even when the flags lack FLAG_FULLSCREEN and the window was
        // left unchanged.
        listener.onVisibilityChanged(false);
        visible = false;
    }

    @Override
    public void attach() {
        // With FLAG_LAYOUT_STABLE set, attach leaves the window's layout flags as they are.
        if ((flags & FLAG_LAYOUT_STABLE) == 0) {
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void show() {
        if ((flags & FLAG_FULLSCREEN) != 0) {
            activity.getWindow().setFlags(
                    0,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        listener.onVisibilityChanged(true);
        visible = true;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }
}
