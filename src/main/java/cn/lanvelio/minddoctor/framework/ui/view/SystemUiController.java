/*
 * Shows and hides the bars through system UI visibility flags on the anchor view. The constructor
 * turns the controller flags into a set of show flags, a set of hide flags and a state mask. show
 * and hide only make requests. The recorded state and the listener are updated from the system's
 * visibility callback, which exists only after attach(). All four abstract methods are overridden,
 * so the window-flag behaviour of the parent is never used.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SystemUiController extends WindowFlagController {

    /**
     * Starts true and changes only inside the visibility callback, so before attach it stays true
     * whatever hide is called. It is separate from the parent's private visible field.
     */
    private boolean visible2 = true;

    private View.OnSystemUiVisibilityChangeListener uiListener =
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Any mask bit in the reported visibility counts as hidden. Otherwise the show
                    // flags are applied again so the view keeps its shown layout state, and the
                    // listener is told the bars are visible.
                    if ((visibility & stateMask) != 0) {
                        listener.onVisibilityChanged(false);
                        visible2 = false;
                    } else {
                        anchorView.setSystemUiVisibility(showFlags);
                        listener.onVisibilityChanged(true);
                        visible2 = true;
                    }
                }
            };


    private int showFlags = 0;

    /**
     * LOW_PROFILE is always included in both the hide flags and the mask, so with flags of 0
     * hiding only dims the bars.
     */
    private int hideFlags = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    private int stateMask = View.SYSTEM_UI_FLAG_LOW_PROFILE;

    protected SystemUiController(Activity activity, View anchorView, int flags) {
        super(activity, anchorView, flags);
        // The second test also passes for FLAG_FULLSCREEN alone, because 2 & 6 is not 0. For
        // example, flags of 2 or 6 produce show flags of LAYOUT_FULLSCREEN and
        // LAYOUT_HIDE_NAVIGATION, and a mask of LOW_PROFILE and HIDE_NAVIGATION. Flags of 1 pass
        // neither test.
        if ((this.flags & FLAG_FULLSCREEN) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if ((this.flags & FLAG_IMMERSIVE) != 0) {
            showFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            hideFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            stateMask |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
    }

    @Override
    public void hide() {
        anchorView.setSystemUiVisibility(hideFlags);
    }

    @Override
    public boolean isVisible() {
        return visible2;
    }

    @Override
    public void attach() {
        // Must be called before show and hide for isVisible and the listener to follow the bars.
        anchorView.setOnSystemUiVisibilityChangeListener(uiListener);
    }

    @Override
    public void show() {
        anchorView.setSystemUiVisibility(showFlags);
    }
}
