/*
 * Plays the anim_drawable frame animation in its anim_loading_more_img child, starting it when the
 * view becomes visible and stopping it otherwise.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.animate;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lanvelio.minddoctor.R;

/**
 * 分页下拉
 */
public class ViewAnimLoading extends LinearLayout {
    private ImageView loadingImage;

    public ViewAnimLoading(Context context) {
        super(context);
    }

    public ViewAnimLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewAnimLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // This lookup only finds the image when the view is inflated from XML with a child of that
        // id. The drawable must be an AnimationDrawable for the casts below.
        loadingImage = (ImageView) findViewById(R.id.anim_loading_more_img);
        loadingImage.setImageResource(R.drawable.anim_drawable);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // visibility belongs to changedView, which may be an ancestor, so hiding a parent also
        // stops the animation, and INVISIBLE and GONE both stop it. Start and stop are posted, so
        // they run on a later UI-thread pass instead of during this call.
        if (visibility == VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) loadingImage.getDrawable()).start();
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) loadingImage.getDrawable()).stop();
                }
            });
        }
    }
}
