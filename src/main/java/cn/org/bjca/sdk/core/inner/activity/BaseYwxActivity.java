/*
 * Supplies shared behavior for the SDK's screens, looking up views, strings and layouts by
 * resource name through ResUtil. Each onResume checks a fixed permission list, and if any
 * permission is missing it opens a permission screen with request code 101. When that screen
 * returns result 1, this screen finishes. Subclasses set their content view and then call
 * initHeaderView. That method either places the subclass's custom header layout or styles the
 * default header from the globally stored action bar config, then tints the status bar to match
 * the header. onCreate also clears the stored user pin.
 */
package cn.org.bjca.sdk.core.inner.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.sdk.core.bean.ActionbarBean;
import cn.org.bjca.sdk.core.inner.values.GlobalValue;
import cn.org.bjca.sdk.core.permission.PermissionActivity;
import cn.org.bjca.sdk.core.permission.PermissionsChecker;
import cn.org.bjca.sdk.core.utils.DialogUtils;
import cn.org.bjca.sdk.core.utils.ResUtil;
import cn.org.bjca.sdk.core.v3.context.ContextHelper;

public abstract class BaseYwxActivity extends Activity {

    /**
     * Created in onCreate, so checkPermission must not run before onCreate or it hits a null
     * field.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private String TAG = getClass().getSimpleName();
    protected String defaultStatusBarColor = "#333333";
    /**
     * 检查权限
     */
    public void checkPermission() {
        // Runs on every onResume, including the resume after the permission screen closes, so the
        // check repeats until the permissions are granted or this screen finishes.
        if (mPermissionsChecker.lacksPermissions(PermissionsChecker.PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    protected void hideSoftWindow() {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view with an attached window token. HIDE_NOT_ALWAYS leaves a keyboard
        // open if it was shown with the forced flag.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null&& mInputMethodManager != null) {
            mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast. A wrong target
     * type fails with a ClassCastException at the assignment.
     */
    protected <T extends View> T findViewByIdKey(String idKey) {
        return findViewById(getId(idKey));
    }

    protected int getId(String idKey) {
        return ResUtil.getId(BaseYwxActivity.this, idKey);
    }

    /**
     * This overload takes a resource name, resolves it to an int id, and delegates to
     * Activity.getString(int).
     */
    protected String getString(String stringId){
        return getString(ResUtil.getStringId(BaseYwxActivity.this,stringId));
    }

    /** 自定义实现布局ID */
    protected abstract int getHeaderCustomLayoutId();

    /**
     * Each setting is applied only when it is non-empty or non-zero, so unset fields keep the
     * layout's defaults. For example, an action bar color of "#1E88E5" paints the header blue. An
     * unparseable color string makes Color.parseColor throw IllegalArgumentException. The title
     * view is searched in the whole activity, but the back icon only inside headerContainer.
     */
    protected void initHeaderByConfig(View headerContainer,ActionbarBean actionbarBean) {
        if (actionbarBean != null) {
            TextView tv = findViewById(ResUtil.getId(BaseYwxActivity.this, "mo_ywx_module_id_header_tv_title"));

            if (!TextUtils.isEmpty(actionbarBean.getActionBarColor())) {
                headerContainer.setBackgroundColor(Color.parseColor(actionbarBean.getActionBarColor()));
            }
            if (!TextUtils.isEmpty(actionbarBean.getTitle())) {
                tv.setText(actionbarBean.getTitle());
            }
            if (!TextUtils.isEmpty(actionbarBean.getTitleColor())) {
                tv.setTextColor(Color.parseColor(actionbarBean.getTitleColor()));
            }
            if (actionbarBean.getBackIcon() != 0) {
                ImageView imageView = headerContainer.findViewById(ResUtil.getId(BaseYwxActivity.this, "mo_ywx_module_id_header_iv_back"));
                imageView.setImageResource(actionbarBean.getBackIcon());
            }
        }
    }

    protected int getHeaderDefaultViewId() {
        return ResUtil.getId(BaseYwxActivity.this, "mo_ywx_module_id_header_contain");
    }

    /**
     * Must be called after setContentView, because both paths find their views in the current
     * content.
     */
    protected void initHeaderView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int headerCustomLayoutId = getHeaderCustomLayoutId();
        View layoutView = null;
        if (headerCustomLayoutId != 0) {
            // Inflated with a null parent, so the layout_ attributes on the custom layout's root
            // are not applied against the wrapper.
            layoutView = inflater.inflate(headerCustomLayoutId, null);
        }
        if (layoutView != null) {
            //如果布局自定义，使用此布局内容
            LinearLayout containLayoutWrapper = findViewById(getId("mo_ywx_module_id_header_contain_layout"));

            // If the wrapper is absent, the inflated view is not attached, but it is still used
            // for the status bar color below.
            if (containLayoutWrapper != null) {
                containLayoutWrapper.removeAllViews();
                containLayoutWrapper.addView(layoutView);
            }
        } else {
            //如果布局不是自定义，使用对应包布局，并取配置填入
            View containLayout = findViewById(getHeaderDefaultViewId());
            ActionbarBean actionbarBean = GlobalValue.getInstance().getActionBarBean();
            if (actionbarBean != null) {
                initHeaderByConfig(containLayout, actionbarBean);
            }
            // This is null when the default header id is not in the layout, and then the status
            // bar is left unchanged.
            layoutView = containLayout;
        }
        if (layoutView != null) {
            setStatusBarColorByView(layoutView);
        }
    }

    protected void showToast(String message) {
        if (TextUtils.isEmpty(message)) return;
        // Cancelling the previous toast makes rapid messages replace each other instead of
        // queueing. A null or empty message shows nothing.
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, message, Toast.LENGTH_LONG);
        mToast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        // Every subclass screen clears the globally stored user pin when it is created.
        GlobalValue.getInstance().setUserPin(null);

        mPermissionsChecker = new PermissionsChecker(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any loading dialog once the screen is no longer visible, so one left open by an
        // async call does not outlive the screen.
        DialogUtils.closeLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void finish() {
        super.finish();
    }



    protected void setStatusBarColorByColor(int color){
        //处理Android版本的适配
        Window window = getWindow();

        // Only API 23 and above get any change. Only exact opaque white switches to dark status
        // bar icons, so a near-white such as #FAFAFA keeps light icons. setSystemUiVisibility
        // replaces all decor flags, not just the light-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //21-5.0 22-5.1 23-6.0
            window.setStatusBarColor(color);
            if(color == Color.WHITE){
                //23是6.0
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);//设置状态栏字体为深色
            }else{
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);//设置状态栏字体为浅色
            }
        }
    }

    protected void setStatusBarColorByView(View view){
        Drawable drawable = view.getBackground();
        // Only a plain color background can be read back as a color. Gradients or images leave the
        // status bar as it is.
        if (drawable instanceof ColorDrawable){
            int color = ((ColorDrawable) drawable).getColor();

            setStatusBarColorByColor(color);
        }
    }


    protected Toast mToast;

    /**
     * 启动请求权限页面
     */
    private void startPermissionsActivity() {
        // This request code must match the 101 checked in onActivityResult.
        PermissionActivity.start(this, 101, PermissionsChecker.PERMISSIONS);
    }
    /**
     * 请求权限结果回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves this screen open, and the next onResume checks the permissions
        // again.
        if (requestCode == 101 && resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Everything this screen obtains from its context, including resources, comes through the
        // context returned by ContextHelper.wrap.
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }
}
