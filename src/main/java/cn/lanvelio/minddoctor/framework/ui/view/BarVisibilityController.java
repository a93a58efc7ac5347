/*
 * Abstract base for showing and hiding an activity's system bars. A bit set of FLAG_ constants
 * chooses the behaviour. The create factory returns a SystemUiController. Subclasses implement
 * attach, show, hide and isVisible and report changes through listener, which is never null
 * because it falls back to a shared no-op.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.app.Activity;
import android.view.View;

public abstract class BarVisibilityController {
    public static final int FLAG_LAYOUT_STABLE = 1;
    public static final int FLAG_FULLSCREEN = 1 << 1;
    /**
     * Includes the FLAG_FULLSCREEN bit, so its value is 6, and a test such as flags &
     * FLAG_FULLSCREEN is also true for immersive mode.
     */
    public static final int FLAG_IMMERSIVE = 1 << 2 | FLAG_FULLSCREEN;


    /**
     * A shared listener that does nothing, so subclasses can call listener.onVisibilityChanged
     * without a null check.
     */
    private static BarVisibilityController.VisibilityListener NO_OP_LISTENER = new BarVisibilityController.VisibilityListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {

        }
    };

    protected BarVisibilityController.VisibilityListener listener = NO_OP_LISTENER;

    protected int flags;

    protected View anchorView;

    protected Activity activity;

    protected BarVisibilityController(Activity activity, View anchorView, int flags) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.flags = flags;
    }

    public abstract void attach();

    public void setVisibilityListener(VisibilityListener listener) {
        // Passing null restores the no-op listener instead of storing null.
        this.listener = listener == null ? NO_OP_LISTENER : listener;
    }

    public abstract void hide();

    public abstract boolean isVisible();

    public abstract void show();

    /**
     * Relies entirely on the subclass's isVisible, so it toggles from whatever state that subclass
     * last recorded.
     */
    public void toggle() {
        if (isVisible()) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Always builds a SystemUiController, whatever the flags.
     */
    public static BarVisibilityController create(Activity activity, View anchorView, int flags) {
        return new SystemUiController(activity, anchorView, flags);
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
