/*
 * Sizes an ImageView so that its height follows the drawable's aspect ratio. onMeasure takes the
 * width offered by the parent and derives the height from that width. When there is no drawable,
 * normal ImageView measuring is used instead.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 固定宽度的ImageView，高度按比例做调整
 */
@SuppressLint("AppCompatCustomView")
public class AspectRatioImageView extends ImageView {
    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AspectRatioImageView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The width is scaled by the drawable's intrinsic height-to-width ratio and rounded
            // up, so the image is never cut short. For example, a 300 px width and a 200×100
            // drawable give ceil(300 × 100 / 200) = 150 px.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
