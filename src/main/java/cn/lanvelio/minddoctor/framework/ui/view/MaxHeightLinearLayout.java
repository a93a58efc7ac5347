/*
 * A LinearLayout whose measured height is capped at maxHeight, a pixel limit fixed once in the
 * constructor from the screen height. readAttributes may supply an explicit limit and a ratio, and
 * applyMaxHeight then combines them. onMeasure clamps the height spec before LinearLayout measures
 * the children.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.lanvelio.minddoctor.R;

/**
 * 限制最大高度的LinearLayout
 */
public class MaxHeightLinearLayout extends LinearLayout {
    private static final float DEFAULT_HEIGHT_RATIO = 0.6f;
    private static final float DEFAULT_MAX_HEIGHT = 0; // 0 means use DEFAULT_HEIGHT_RATIO
    private float heightRatio = DEFAULT_HEIGHT_RATIO;
    private float maxHeight = DEFAULT_MAX_HEIGHT;

    public MaxHeightLinearLayout(Context context) {
        super(context);
        applyMaxHeight();
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    public MaxHeightLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        applyMaxHeight();
    }

    @SuppressWarnings("deprecation")
    private int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int screenHeight = wm.getDefaultDisplay().getHeight();
        return screenHeight;
    }

    private void applyMaxHeight() {
        // Example: a 2000 px screen with ratio 0.6 gives 1200. With no explicit limit maxHeight
        // becomes 1200; an explicit 800 stays 800, and an explicit 1500 is cut to 1200.
        if (maxHeight <= 0) {
            maxHeight = heightRatio * getScreenHeight(getContext());
        } else {
            maxHeight = Math.min(maxHeight, heightRatio * getScreenHeight(getContext()));
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightView);
        int N = arr.getIndexCount();
        for (int i = 0; i < N; i++) {
            // getIndex returns the styleable index of each attribute actually set, so unset
            // attributes keep their defaults.
            int attr = arr.getIndex(i);
            // MaxHeightView样式：第0项为最大高度，第1项为高度比例
            switch (attr) {
                case 0:
                    maxHeight = arr.getDimension(attr, DEFAULT_MAX_HEIGHT);
                    break;
                case 1:
                    heightRatio = arr.getFloat(attr, DEFAULT_HEIGHT_RATIO);
                    break;
                default:
                    break;
            }
        }
        arr.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Every mode clamps the size the same way and keeps its mode. Example: AT_MOST 1500 with a
        // 1200 limit becomes AT_MOST 1200, while EXACTLY 900 stays EXACTLY 900.
        switch (heightMode) {
            case MeasureSpec.EXACTLY:
                heightSize = heightSize > maxHeight ? (int) maxHeight : heightSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                heightSize = heightSize > maxHeight ? (int) maxHeight : heightSize;
                break;
            case MeasureSpec.AT_MOST:
                heightSize = heightSize > maxHeight ? (int) maxHeight : heightSize;
                break;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightSize, heightMode));
    }
}
