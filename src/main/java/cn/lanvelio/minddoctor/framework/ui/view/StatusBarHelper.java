/*
 * Adds coloured placeholder views behind a translucent status bar and navigation bar. The
 * constructor learns whether each translucent mode is on from the theme attributes or the window
 * flags. It measures the bars into a StatusBarConfig and adds one placeholder view to the decor
 * view per active mode. Every status setter checks translucentStatus and every navigation setter
 * checks translucentNav, so calls for a mode that is off do nothing. A static initializer reads
 * two system properties once per class load; they drive the MIUI dark-mode call and the
 * navigation-bar detection.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Helps working with translucent status bar
 */
public class StatusBarHelper {

    /**
     * Built once in the constructor, so bar sizes and orientation are frozen at that moment; a
     * changed configuration needs a new helper.
     */
    private final StatusBarConfig config;

    // 透明状态栏模式
    private boolean translucentStatus;

    /**
     * Ends up true only when translucent navigation was requested and a navigation bar was
     * measured.
     */
    private boolean translucentNav;

    /**
     * Remains null unless translucentStatus is true, which is why every status setter checks that
     * flag first.
     */
    private View statusBarView;

    /**
     * Remains null unless translucentNav is true.
     */
    private View navBarView;

    /**
     * Records the last requested value even when no placeholder exists to show.
     */
    private boolean statusVisible;

    private boolean navVisible;

    /**
     * API KITKAT and higher only
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public StatusBarHelper(Activity activity) {

        Window win = activity.getWindow();
        ViewGroup decorViewGroup = (ViewGroup) win.getDecorView();

        // Theme attributes come first: index 0 is the status attribute and index 1 the navigation
        // attribute. The finally block recycles the array even if a read throws.
        TypedArray array = activity.obtainStyledAttributes( new int[]{
                android.R.attr.windowTranslucentStatus,
                android.R.attr.windowTranslucentNavigation,
        });
        try {
            translucentStatus = array.getBoolean(0, false);
            translucentNav = array.getBoolean(1, false);
        } finally {
            array.recycle();
        }

        WindowManager.LayoutParams winParams = win.getAttributes();
        int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Window flags can only switch a mode on, never off. For example, a theme value of false
        // combined with FLAG_TRANSLUCENT_STATUS set still gives true.
        if ((winParams.flags & bits) != 0) {
            translucentStatus = true;
        }
        bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
        if ((winParams.flags & bits) != 0) {
            translucentNav = true;
        }

        // The config receives translucentNav before the presence check below, so its padding
        // getters see the requested mode rather than the adjusted one.
        config = new StatusBarConfig(activity,translucentStatus, translucentNav);
        // A translucent navigation placeholder is only worth adding when a navigation bar has a
        // measured height above 0.
        translucentNav = translucentNav && config.isNavBarPresent();
        // The status view reads the already adjusted translucentNav to decide whether to leave a
        // right margin for the navigation strip.
        if (translucentStatus) {
            addStatusView(activity, decorViewGroup);
        }
        if(translucentNav) {
            addNavView(activity, decorViewGroup);
        }
    }

    private static boolean isMiui;

    /**
     * Stays null when the reflective lookup fails; checkNavBarVisible then falls back to the
     * platform resource alone.
     */
    private static String virtualKeysProp;

    // 读取MIUI版本及虚拟按键系统属性
    static {
        // The local isMiui shadows the field, and the finally block copies it across, so the field
        // ends up false after any reflection failure. The first invoke passes the class as
        // receiver, which Java ignores for a static method, just as it ignores null in the second
        // call.
        Class<?> clz = null;
        boolean isMiui = false;
        Method method = null;
        try {
            clz = Class.forName("android.os.SystemProperties");
            method = clz.getDeclaredMethod("get", String.class);
            isMiui = "V6".equals(method.invoke(clz, "ro.miui.ui.version.name"));
        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            StatusBarHelper.isMiui = isMiui;
            // A null method means the SystemProperties lookup failed, so the second property is
            // never read.
            if(method != null) {
                try {
                    virtualKeysProp = (String) method.invoke(null, "qemu.hw.mainkeys");
                } catch (Exception e) {
                    e.printStackTrace();
                    virtualKeysProp = null;
                }
            }

        }
    }
    /**
     * 向decorView添加导航栏占位视图
     */
    private void addNavView(Context context, ViewGroup decorViewGroup) {
        // In tablet layout (shortest side at least 600dp, or any portrait screen) the strip spans
        // the full width at the bottom with the navigation bar's height. Otherwise it spans the
        // full height on the right with the bar's width. It starts GONE with the shadow colour
        // until setNavVisible(true).
        navBarView = new View(context);
        LinearLayout.LayoutParams linearlp;
        if (config.isTabletLayout()) {
            linearlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            linearlp.gravity = Gravity.BOTTOM;
            navBarView.setLayoutParams(linearlp);
        } else {
            linearlp = new LinearLayout.LayoutParams(config.getNavBarWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
            linearlp.gravity = Gravity.RIGHT;
            navBarView.setLayoutParams(linearlp);
        }
        navBarView.setBackgroundColor(COLOR_SHADOW);
        navBarView.setVisibility(View.GONE);
        decorViewGroup.addView(navBarView);
    }

    private void addStatusView(Context context, ViewGroup decorViewGroup) {
        statusBarView = new View(context);
        // A full-width strip as tall as the status bar, pinned to the top, starting with the
        // shadow colour and hidden.
        LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        linearlp.gravity = Gravity.TOP;
        // In the side-navigation layout, the right margin keeps the status strip from running over
        // the navigation strip.
        if (translucentNav && !config.isTabletLayout()) {
            linearlp.rightMargin = config.getNavBarWidth();
        }
        statusBarView.setLayoutParams(linearlp);
        statusBarView.setBackgroundColor(COLOR_SHADOW);
        statusBarView.setVisibility(View.GONE);
        decorViewGroup.addView(statusBarView);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setNavAlpha(float alpha) {
        if (translucentNav) {
            navBarView.setAlpha(alpha);
        }
    }

    public void setNavColor(int color) {
        if (translucentNav) {
            navBarView.setBackgroundColor(color);
        }
    }

    public void setNavDrawable(Drawable drawable) {
        if (translucentNav) {
            navBarView.setBackgroundDrawable(drawable);
        }
    }

    public void setNavVisible(boolean visible) {
        // The requested state is stored before the mode check, so isNavVisible reports it even
        // when no strip exists.
        navVisible = visible;
        if (translucentNav) {
            navBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setNavResource(int resId) {
        if (translucentNav) {
            navBarView.setBackgroundResource(resId);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setStatusAlpha(float alpha) {
        if (translucentStatus) {
            statusBarView.setAlpha(alpha);
        }
    }

    public void setDarkMode(boolean darkmode, Activity activity) {

        // Only acts when the version property read equals V6; on every other system this method
        // does nothing.
        if (isMiui) {

            Class<? extends Window> clazz = activity.getWindow().getClass();
            try {
                // Reads the window extension's dark-mode flag constant by reflection and calls
                // setExtraFlags(value, mask). A true darkmode sets that bit and false clears it,
                // leaving other bits alone. Any reflection failure is printed and ignored.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(activity.getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setStatusColor(int color) {
        if (translucentStatus) {
            statusBarView.setBackgroundColor(color);
        }
    }

    public void setStatusDrawable(Drawable drawable) {
        if (translucentStatus) {
            statusBarView.setBackgroundDrawable(drawable);
        }
    }


    public void setStatusVisible(boolean visible) {
        // The requested state is stored before the mode check, so isStatusVisible reports it even
        // when no strip exists.
        statusVisible = visible;
        if (translucentStatus) {
            statusBarView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setStatusResource(int resId) {
        if (translucentStatus) {
            statusBarView.setBackgroundResource(resId);
        }
    }

    /**
     * The combined setters apply to both strips; each half still skips itself when its own mode is
     * off.
     */
    public void setAlpha(float alpha) {
        setStatusAlpha(alpha);
        setNavAlpha(alpha);
    }


    public void setColor(int color) {
        setStatusColor(color);
        setNavColor(color);
    }


    public void setDrawable(Drawable drawable) {
        setStatusDrawable(drawable);
        setNavDrawable(drawable);
    }

    public void setResource(int resId) {
        setStatusResource(resId);
        setNavResource(resId);
    }

    /**
     * 获取系统栏配置
     * @return
     */
    public StatusBarConfig getConfig() {
        return config;
    }

    public boolean isNavVisible() {
        return navVisible;
    }

    public boolean isStatusVisible() {
        return statusVisible;
    }

    // 高字节0x99表示透明度
    public static final int COLOR_SHADOW = 0x99000000;

    /**
     * Calculated values for translucent system UI bars
     */
    public static class StatusBarConfig {

        /**
         * System dimension names looked up in the android package by readDimen; a missing name
         * reads as 0.
         */
        private static final String navBarHeightKey = "navigation_bar_height";
        private static final String navBarHeightLandscapeKey = "navigation_bar_height_landscape";
        private static final String navBarWidthKey = "navigation_bar_width";
        // 状态栏高度
        private static final String statusBarHeightKey = "status_bar_height";

        private static final String showNavBarKey = "config_showNavigationBar";

        /**
         * All sizes are in pixels.
         */
        private final int statusBarHeight;

        private final int actionBarHeight;

        private final int navBarHeight;

        private final int navBarWidth;

        /**
         * Derived only from a measured navigation bar height above 0, so a bar judged hidden
         * counts as absent.
         */
        private final boolean hasNavBar;

        /**
         * 是否竖屏
         */
        private final boolean isPortrait;

        private final float smallestWidthDp;

        private final boolean translucentStatus;

        private final boolean translucentNav;

        /**
         * isPortrait must be assigned before measureNavBarHeight, which uses it to choose between
         * the portrait key and the landscape key.
         */
        private StatusBarConfig(Activity activity, boolean transStatus, boolean transNav) {

            Resources res = activity.getResources();

            isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

            smallestWidthDp = measureSmallestWidth(activity);

            statusBarHeight = readDimen(res, statusBarHeightKey);

            actionBarHeight = measureActionBarHeight(activity);

            navBarHeight = measureNavBarHeight(activity);

            navBarWidth = measureNavBarWidth(activity);

            hasNavBar = navBarHeight > 0;

            translucentStatus = transStatus;

            translucentNav = transNav;
        }


        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int measureActionBarHeight(Context ctx) {

            TypedValue tv = new TypedValue();
            // Resolves the theme's actionBarSize attribute, then reads the dimension resource it
            // refers to, in pixels.
            ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
            return ctx.getResources().getDimensionPixelSize(tv.resourceId);
        }

        private int readDimen(Resources res, String name) {
            int result = 0;
            // getIdentifier returns 0 when the name is unknown, so such a dimension reads as 0
            // instead of failing.
            int resourceId = res.getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int measureNavBarHeight(Context ctx) {
            Resources res = ctx.getResources();
            if (checkNavBarVisible(ctx)) {
                // Returns 0 when the bar is judged hidden, which also makes hasNavBar false.
                return readDimen(res, isPortrait ? navBarHeightKey : navBarHeightLandscapeKey);
            }
            return 0;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int measureNavBarWidth(Context ctx) {
            Resources res = ctx.getResources();
            if (checkNavBarVisible(ctx)) {
                return readDimen(res, navBarWidthKey);
            }
            return 0;
        }

        @SuppressLint("NewApi")
        private float measureSmallestWidth(Activity activity) {
            DisplayMetrics metrics = new DisplayMetrics();
            // Real metrics cover the whole display, including the bar areas. For example,
            // 1080x1920 pixels at density 3 gives 360x640 dp, and the smaller value, 360, is
            // returned.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            float widthDp = metrics.widthPixels / metrics.density;
            float heightDp = metrics.heightPixels / metrics.density;
            return Math.min(widthDp, heightDp);
        }

        public int getActionBarHeight() {
            return actionBarHeight;
        }

        public int getNavBarHeight() {
            return navBarHeight;
        }

        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * 底部空出导航栏高度
         *
         * @return
         */
        public int getNavBarPaddingBottom() {
            // The bottom padding applies only in tablet layout, where the strip is at the bottom;
            // getNavBarPaddingRight covers the other case, so at most one of the two is non-zero.
            if (translucentNav && isTabletLayout()) {
                return navBarHeight;
            }
            return 0;
        }

        /**
         * 右边空出导航栏宽度
         *
         * @return
         */
        public int getNavBarPaddingRight() {
            if (translucentNav && !isTabletLayout()) {
                return navBarWidth;
            }
            return 0;
        }

        /**
         * ActionBar偏移量
         *
         * @param translucent - 是否计入actionbar高度
         * @return
         */
        public int getStatusBarOffset(boolean translucent) {
            // For example, a translucent status bar of 72px with an action bar of 168px gives 240
            // when translucent is true and 72 when it is false.
            return (translucentStatus ? statusBarHeight : 0) + (translucent ? actionBarHeight : 0);
        }

        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        public boolean isNavBarPresent() {
            return hasNavBar;
        }

        /**
         * 是否是平板（高宽600dp以上或者竖屏）
         *
         * @return
         */
        public boolean isTabletLayout() {
            // Every portrait screen counts as tablet layout here, so portrait phones also get the
            // bottom navigation layout.
            return smallestWidthDp >= 600f || isPortrait;
        }


        /**
         * 是否有物理按键
         * @return
         */
        private boolean hasMenuKey(Context context) {
            try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                ViewConfiguration config = ViewConfiguration.get(context);
                // Reads the private static field by reflection; the config instance passed to
                // getBoolean is ignored for a static field. Any failure returns false, which makes
                // the caller assume a navigation bar is shown.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    return menuKeyField.getBoolean(config);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        /**
         * 是否显示导航栏
         *
         * @param context
         * @return
         */
        private boolean checkNavBarVisible(Context context) {
            boolean showNav = false;
            Resources res = context.getResources();
            // When the platform's config_showNavigationBar resource exists, it gives the starting
            // value. The property then overrides it: 1 forces false, 0 forces true, and any other
            // value or null keeps the resource value. Without the resource, a bar is assumed
            // exactly when there is no permanent menu key.
            int resourceId = res.getIdentifier(showNavBarKey, "bool", "android");
            if (resourceId != 0) {
                showNav = res.getBoolean(resourceId);

                if ("1".equals(virtualKeysProp)) {
                    // 虚拟按键不可见
                    showNav = false;
                } else if ("0".equals(virtualKeysProp)) {
                    // 虚拟按键可见
                    showNav = true;
                }
            } else {
                showNav = !hasMenuKey(context);
            }
            return showNav;
        }

    }


}
