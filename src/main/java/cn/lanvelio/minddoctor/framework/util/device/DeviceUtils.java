/*
 * Collects device helpers for unit conversion, screen and window measurements, storage state,
 * device info text, keyboard display, hit testing and status-bar styling. Most size lookups
 * delegate to UiUtils; the status-bar methods change the activity's window and decor view directly
 * and must run on the UI thread after the window exists.
 */
package cn.lanvelio.minddoctor.framework.util.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 设备相关工具：尺寸换算、屏幕尺寸、存储状态、状态栏
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dp2px(float dp) {
        return UiUtils.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        // The context is not read; the conversion is the same one UiUtils.dp2px(dp) gives.
        return UiUtils.dp2px(dp);
    }

    public static int sp2px(Context context, float sp) {
        // Adding 0.5 before the int cast rounds to nearest: 10sp at a scaled density of 2.75 is
        // 27.5, which becomes 28.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return UiUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return UiUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return UiUtils.getStatusBarHeight(context);
    }

    /**
     * 窗口标题栏高度：内容区顶部到状态栏底部的距离；无系统标题栏（0）时按 defaultDp 换算
     */
    public static int getTitleBarHeight(Activity activity, int defaultDp) {
        Rect frame = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        // The content view's top is 0 until the first layout, which makes this difference
        // negative, so calls made before layout return the defaultDp fallback.
        int height = window.findViewById(Window.ID_ANDROID_CONTENT).getTop() - frame.top;
        return height > 0 ? height : UiUtils.dp2px(defaultDp);
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 按比例换算控件宽度（如 高 = 宽 × scale）
     */
    public static int scaleLayoutDimension(ViewGroup.LayoutParams params, float scale) {
        // Meaningful only when width holds an explicit pixel size: 300 × 0.5 gives 150, while
        // MATCH_PARENT or WRAP_CONTENT are negative constants and give negative results.
        return Math.round(params.width * scale);
    }

    /**
     * 设备与系统信息（写在日志、崩溃报告的开头）
     */
    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            // If the package lookup fails, the version stays empty and the info text is still
            // built.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception ignored) {
        }
        return "#app " + context.getPackageName() + " " + version + "\n#device " + Build.MANUFACTURER + " " + Build.MODEL
                + "\n#android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    /**
     * 日志记录写入文件时的编码：UTF-8 文本的 Base64，一条一行
     */
    public static String encode(String text) {
        // NO_WRAP keeps each encoded record on a single line, and the newline that follows
        // separates records in the file.
        return Base64.encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP) + "\n";
    }

    /**
     * 弹出软键盘，输入到 editText
     */
    public static void showSoftInput(android.widget.EditText editText) {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is only a request; the framework may not show the keyboard if the
            // field is not focused or laid out yet.
            imm.showSoftInput(editText, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * An alias of showSoftInput.
     */
    public static void showKeyboard(android.widget.EditText editText) {
        showSoftInput(editText);
    }

    /**
     * 屏幕坐标 (rawX, rawY) 是否落在 view 的屏幕区域内
     */
    public static boolean isPointInView(android.view.View view, int rawX, int rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Edges are inclusive: a view at (100, 200) that is 50 wide covers raw x from 100 to 150.
        return rawX >= location[0] && rawX <= location[0] + view.getWidth()
                && rawY >= location[1] && rawY <= location[1] + view.getHeight();
    }

    /**
     * @param whiteIcons true：白色状态栏文字图标（深色/绿色底）；false：深色文字图标（白色/浅灰底）
     */
    public static void setStatusBarMode(Activity activity, boolean whiteIcons) {
        // Draws a transparent bar so the content shows through, and inverts the flag because
        // whiteIcons means the opposite of darkIcons.
        setStatusBarColor(activity, Color.TRANSPARENT, !whiteIcons);
    }

    /**
     * 设置状态栏颜色
     *
     * @param darkIcons true：深色状态栏文字图标（浅色底）；false：白色文字图标
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        // A translucent status bar overrides the colour, and the window must draw system-bar
        // backgrounds for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        // Reads the current flags and changes only the light-status-bar bit, so other system UI
        // flags stay as they are.
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
