/*
 * Plays the anim_center_refresh frame animation in its loading_dialog_img child, starting it when
 * this view or an ancestor becomes visible and stopping it otherwise. startLoading and stopLoading
 * are public, so callers can also run the animation directly.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.animate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.lanvelio.minddoctor.R;

/**
 * 转圈圈黑色底
 */
public class ViewAnimLoadingBlack extends RelativeLayout {
    private ImageView loadingImage;

    public ViewAnimLoadingBlack(Context context) {
        super(context);
    }

    public ViewAnimLoadingBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAnimLoadingBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child must be declared in XML for this lookup, and the drawable must be an
        // AnimationDrawable for the casts in startLoading and stopLoading.
        loadingImage = (ImageView) findViewById(R.id.loading_dialog_img);
        loadingImage.setImageResource(R.drawable.anim_center_refresh);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any value other than VISIBLE, whether from this view or an ancestor, stops the
        // animation.
        if (visibility == VISIBLE) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    public void startLoading() {
        // The call is posted to the image's queue, so the animation starts on a later UI-thread
        // pass and not during this call.
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) loadingImage.getDrawable()).start();
            }
        });
    }

    public void stopLoading() {
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                ((AnimationDrawable) loadingImage.getDrawable()).stop();
            }
        });
    }
}
