/*
 * Builds rectangular GradientDrawable backgrounds in code, with rounded corners, a solid fill and
 * an optional thin outline.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.graphics.drawable.GradientDrawable;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 代码生成背景图
 */
public final class DrawableUtil {

    private DrawableUtil() {
    }

    /**
     * 圆角矩形纯色背景
     *
     * @param radius 圆角半径(px)
     */
    public static GradientDrawable createRoundRectDrawable(int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // One radius applies to all four corners; a radius of half the view's height gives
        // pill-shaped ends.
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * 圆角矩形背景，带 1dp 描边
     */
    public static GradientDrawable createRoundRectDrawable(int radius, int fillColor, int strokeColor) {
        GradientDrawable drawable = createRoundRectDrawable(radius, fillColor);
        // The stroke width is converted from dp, so the outline looks the same on every screen
        // density.
        drawable.setStroke(UiUtils.dp2px(1), strokeColor);
        return drawable;
    }
}
