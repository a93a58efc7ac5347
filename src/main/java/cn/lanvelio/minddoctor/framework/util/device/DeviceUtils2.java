package cn.lanvelio.minddoctor.framework.util.device;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 状态栏工具：页面在状态栏位置自行盖一层带颜色的View，这里把状态栏设为透明并设置图标颜色
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static int getStatusBarHeight(Context context) {
        return UiUtils.getStatusBarHeight(context);
    }

    /**
     * @param whiteIcons true：白色状态栏文字图标（深色/绿色底）；false：深色文字图标（白色/浅灰底）
     */
    public static void setStatusBarMode(Activity activity, boolean whiteIcons) {
        setStatusBarColor(activity, Color.TRANSPARENT, !whiteIcons);
    }

    /**
     * 设置状态栏颜色
     *
     * @param darkIcons true：深色状态栏文字图标（浅色底）；false：白色文字图标
     */
    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
