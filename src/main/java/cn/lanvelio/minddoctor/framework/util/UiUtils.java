/*
 * Collects static helpers for converting between dp, px and sp, for reading and caching the screen
 * and status bar sizes, and for setting system UI visibility flags. It also styles part of a
 * TextView's text with a span, tints drawables and filters repeated clicks. density is read once,
 * from the LitePal application context, when the class loads, and dp2px and px2dp use that value.
 * The screen sizes, the status bar height and the last click time are kept in static fields shared
 * by all callers.
 */
package cn.lanvelio.minddoctor.framework.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import org.litepal.LitePalApplication;

/**
 * UI 工具类
 */
public final class UiUtils {
    /**
     * Evaluated once at class load, so a later change in display density is not seen by dp2px or
     * px2dp.
     */
    public static float density = LitePalApplication.getContext().getResources()
            .getDisplayMetrics().density;
    private static long lastClickTime;
    private static int screenHeight;
    private static int screenWidth;
    private static int statusBarHeight;

    private UiUtils() {
    }

    public static boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // Measures how far the text layout extends past the visible area inside the compound
        // paddings; for example, a 500 px layout in a 300 px view with 20 px padding at top and
        // bottom gives 500 - 260 = 240.
        int scrollRange = editText.getLayout().getHeight()
                - (editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) {
            return false;
        }
        // The result is true when the view is scrolled down at all or has not reached the bottom;
        // with a range of 240, scrollY 0 gives true because 0 < 239. A layout shorter than the
        // view makes the range negative, so the result is false.
        return (scrollY > 0) || (scrollY < scrollRange - 1);
    }

    /**
     * 将dp转换为像素
     *
     * @param dp dp
     * @return int
     */
    public static int dp2px(float dp) {
        if (dp == 0) {
            return 0;
        }
        // Rounds up, so any fraction becomes a whole pixel; at density 2.75, 1 dp gives 2.75,
        // which becomes 3.
        return (int) Math.ceil(UiUtils.density * dp);
    }

    @TargetApi(16)
    public static void setLayoutFullscreen(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    @TargetApi(16)
    static boolean isContentFitsSystemWindows(final Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // If no content view has been set yet, getChildAt(0) is null and this throws a
        // NullPointerException.
        return content.getChildAt(0).getFitsSystemWindows();
    }

    @TargetApi(19)
    public static boolean isTranslucentStatus(final Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams
                .FLAG_TRANSLUCENT_STATUS) != 0;
    }

    public static boolean isFullScreen(final Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams
                .FLAG_FULLSCREEN) != 0;
    }

    public static int getScreenHeight(Context context) {
        // Zero means not yet read; the value is cached on the first call and never refreshed, so
        // after rotation the earlier size is still returned.
        if (screenHeight == 0) {
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context) {
        if (screenWidth == 0) {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        return screenWidth;
    }

    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight == 0) {
            // Looks up the platform's status_bar_height dimen by name. If it is not found, the
            // height stays 0 and the lookup is repeated on the next call.
            int res_id = context.getResources().getIdentifier("status_bar_height", "dimen",
                    "android");
            if (res_id > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(res_id);
            }
        }
        return statusBarHeight;
    }

    public static boolean isFastDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        // Only accepted clicks update lastClickTime, so the 500 ms window runs from the last
        // accepted click; with clicks at 0, 300 and 600 ms, the one at 300 is rejected and the one
        // at 600 is accepted. A gap of 0 or a negative gap counts as accepted.
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }


    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds positive values to the nearest integer; for example,
        // 31 px at a scaledDensity of 2 gives 15.5 + 0.5, which becomes 16.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * 将像素转换为dp
     *
     * @param px px
     * @return float
     */
    public static float px2dp(float px) {
        return px / UiUtils.density;
    }

    @TargetApi(16)
    public static void setBackground(View _v, Drawable _background) {
        _v.setBackground(_background);
    }

    public static void setColorSpan(@NonNull TextView textView, @NonNull String hint, @NonNull String span, @ColorInt int colorRes) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        // Only the first occurrence of span is styled; if span does not occur, the plain text is
        // shown instead.
        int start = hint.indexOf(span);
        if (-1 == start) {
            textView.setText(hint);
            return;
        }
        SpannableString textSpan = new SpannableString(hint);
        // ForegroundColorSpan takes the color value directly, so colorRes must already be a
        // resolved color, not a resource id.
        textSpan.setSpan(new ForegroundColorSpan(colorRes), start,
                start + span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
    }

    public static void setSizeSpan(@NonNull TextView textView, @NonNull String hint, @NonNull String span, int sizeRes) {
        if (TextUtils.isEmpty(hint)) {
            return;
        }
        int start = hint.indexOf(span);
        if (-1 == start) {
            textView.setText(hint);
            return;
        }
        SpannableString textSpan = new SpannableString(hint);
        // The true flag makes AbsoluteSizeSpan read sizeRes as a size in dp, not in pixels and not
        // as a resource id.
        textSpan.setSpan(new AbsoluteSizeSpan(sizeRes, true), start,
                start + span.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(textSpan);
    }

    public static void setImmersiveMode(View view) {
        // Adds flags that hide the navigation and status bars to the layout flags used by
        // setLayoutFullscreen; IMMERSIVE keeps the bars hidden until the user swipes in from an
        // edge.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * 为指定图片着色
     *
     * @param drawable 图片
     * @param color    着色
     * @return tinted
     */
    public static Drawable tintDrawable(@NonNull Drawable drawable, int color) {
        // The tint is applied to the wrapped drawable that is returned, so callers should use that
        // in place of the argument.
        Drawable wrappedDrawable = androidx.core.graphics.drawable.DrawableCompat.wrap(drawable);
        androidx.core.graphics.drawable.DrawableCompat.setTint(wrappedDrawable, color);
        return wrappedDrawable;
    }
}
