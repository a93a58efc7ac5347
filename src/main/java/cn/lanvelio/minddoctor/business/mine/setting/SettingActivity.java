package cn.lanvelio.minddoctor.business.mine.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.login.event.changePassword.ChangePasswordActivity;
import cn.lanvelio.minddoctor.business.home.MainResponseCallback;
import cn.lanvelio.minddoctor.business.home.MainViewListener;
import cn.lanvelio.minddoctor.business.model.common.user.TypedValue2;
import cn.lanvelio.minddoctor.business.mine.setting.cancel.CancelAccountActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.ui.view.switchbtn.SwitchButton;
import cn.lanvelio.minddoctor.framework.util.InputValidator;
import cn.lanvelio.minddoctor.framework.util.PopupUtils;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.file.FileUtil;

import io.rong.push.RongPushClient;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, MainViewListener, UserSettingCallback {

    /**
     * Assigned in initView and read in onSettingsLoaded and onStop, so both of those rely on
     * initView having run first.
     */
    private SwitchButton  switchButton;
    /** The server's setting has come back: only then does leaving send the switch. */
    private boolean settingsLoaded;

    /**
     * initView must come before onInitData because it creates viewHelper, which loadCacheSize,
     * showVersionNumber and updateUnreadFlag all use.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_layout);

        initView();
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
        loadCacheSize();
        showVersionNumber();

        // The reply arrives through onSettingsLoaded and replaces whatever state the switch holds
        // at that moment, including a change the user already made.
        updateUnreadFlag();
        // 通知显示详情的开关以服务端保存的设置为准
        SettingRequest.loadSettings(this);
    }

    /**
     * Last value from FileUtil.getCacheSize. A value of 0 makes the clear-cache row show a toast
     * instead of the confirm popup.
     */
    private long cacheSize;

    /**
     * 清除缓存确认框
     */
    private void showClearCacheConfirm() {
        if (cacheSize == 0) {
            showToastShort(R.string.no_cache_tip);
        } else {
            // Passing this activity as the listener routes the popup's button taps to onClick,
            // where button2 performs the clearing.
            PopupUtils.showTwoButtonPopup(this, "确认清除缓存?", "取消", "确认", false, false, this);
        }
    }

    /**
     * 加载缓存文件
     */
    private void loadCacheSize() {
        cacheSize = FileUtil.getCacheSize(this);
        viewHelper.setText(R.id.tv_cache_size, FileUtil.formatFileSize(cacheSize));
    }

    private void showVersionNumber() {
        String versionNumber = "V" + BaseApplication.getInstance().getVersionName();

        // 当前版本号
        viewHelper.setText(R.id.version_number, versionNumber);
    }

    /**
     * The same needsUpgrade check also decides, in onVersionChecked, whether VersionUpdateActivity
     * opens.
     */
    private void updateUnreadFlag() {
        if (InputValidator.needsUpgrade()) {
            viewHelper.setVisibility(R.id.unread_flag, View.VISIBLE);
        } else {
            viewHelper.setVisibility(R.id.unread_flag, View.GONE);
        }
    }

    private void initListener() {
        // 退出登录
        findViewById(R.id.logout).setOnClickListener(this);
        // 修改密码
        findViewById(R.id.change_password_layout).setOnClickListener(this);
        // 注销账号
        findViewById(R.id.cancel_account_layout).setOnClickListener(this);
        // 清除缓存
        findViewById(R.id.clear_cache_layout).setOnClickListener(this);
        // 版本更新
        findViewById(R.id.version_update_layout).setOnClickListener(this);
        // 陈述说明和服务条款
        findViewById(R.id.representations_terms_layout).setOnClickListener(this);
    }

    private void initView() {
        viewHelper = ViewHelper.create(this);
        // 获取 Status bar 的高度
        int statusHeight = DeviceUtils.getStatusBarHeight(this);

        Window window = getWindow();
        ViewGroup decorViewGroup = (ViewGroup) window.getDecorView();
        // 只有 LinearLayout 和 FrameLayout 支持设定具体 gravity , 而且父容器设置了高度才生效
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight);
        layoutParams.gravity = Gravity.TOP;

        // 请務必在 setContentView 後執行
        View statusBarView = new View(window.getContext());
        statusBarView.setLayoutParams(layoutParams);
        // 设置 Status bar 背景
        statusBarView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_39BC65));
        decorViewGroup.addView(statusBarView);
        DeviceUtils.setStatusBarMode(this, true);

        String copyright = SpUtils.getInstance().getString("pre_default_copyright");
        if (!TextUtils.isEmpty(copyright)) {
            viewHelper.setVisibility(R.id.business_contact, View.VISIBLE);
            viewHelper.setText(R.id.business_contact, copyright);
        } else {
            viewHelper.setVisibility(R.id.business_contact, View.GONE);
        }

        switchButton = (SwitchButton) viewHelper.getView(R.id.switch_button);

        // Until the server reply comes back, the switch reflects the locally cached choice, which
        // defaults to on when nothing has been stored.
        if(SpUtils.getInstance().getBoolean("pre_notification_on_off",true)){
            switchButton.setChecked(true);
        }else{
            switchButton.setChecked(false);
        }

    }

    @Override
    public void onProtocolLoaded() {

    }

    @Override
    public void onRequestFailed() {
    }

    /**
     * Called after checkAppVersion from the version row. An available upgrade opens
     * VersionUpdateActivity; otherwise a one-button popup reports that the app is current, and
     * this activity receives that popup's clicks.
     */
    @Override
    public void onVersionChecked() {
        if (InputValidator.needsUpgrade()) {
            Intent intent = new Intent(this, VersionUpdateActivity.class);
            startActivity(intent);
        } else {
            PopupUtils.showOneButtonPopup(this, "已是最新版本！", "知道了", false, false, this);
        }
    }

    @Override
    public void onSettingsLoaded(List<TypedValue2> settingList) {
        // Set even when the list is null or empty, in which case onStop commits the switch's
        // cached state. SettingRequest's failure path for "init" does not call this method, so a
        // failed load leaves commits off.
        settingsLoaded = true;
        if (settingList != null && settingList.size() > 0) {
            TypedValue2 setting = settingList.get(0);
            // Only the first entry is read. A val of "0" turns the switch off, and any other
            // value, including null, turns it on. For example, "1" gives checked and "0" gives
            // unchecked.
            switchButton.setChecked(!"0".equals(setting.val));
        }
    }

    @Override
    public void onSettingCommitted() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出登录
            case R.id.logout:
                logout();
                break;
            // 修改密码
            case R.id.change_password_layout:
                Intent intent1 = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent1);
                break;
            // 注销账号
            case R.id.cancel_account_layout:
                Intent cancelIntent = new Intent(this, CancelAccountActivity.class);
                startActivity(cancelIntent);
                break;
            // 清除缓存
            case R.id.clear_cache_layout:
                showClearCacheConfirm();
                break;
            // 版本更新
            case R.id.version_update_layout:
                // The result comes back through onVersionChecked because this activity is passed
                // as the listener.
                MainResponseCallback.checkAppVersion(false, this);
                break;
            // 弹窗按钮：清除缓存
            case R.id.button2:
                FileUtil.clearCache(this);
                // The label is set to a fixed zero text rather than by measuring the cache again.
                viewHelper.setText(R.id.tv_cache_size, "0.0M");
                break;
            // 陈述说明和服务条款
            case R.id.representations_terms_layout:
                Intent intent = new Intent(this, RepresentationsAndTermsActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 退出登录
     */
    private void logout() {
        // Only button1 logs out: it calls logout2 and then opens LoginActivity. Any other button
        // id passed to this listener does nothing here.
        PopupUtils.showLogoutPopup(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.button1) {
                    BaseApplication.getInstance().logout2();
                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();

        // onStop also runs when this screen opens another activity such as ChangePasswordActivity.
        // So the pref and the push display setting are updated, and a commit may be sent, every
        // time the user leaves the screen, not only when it finishes.
        if(switchButton.isChecked()){
            SpUtils.getInstance().putBoolean("pre_notification_on_off",true, Boolean.FALSE);
            RongPushClient.updatePushContentShowStatus(LitePalApplication.getContext(),true);
        }else{
            SpUtils.getInstance().putBoolean("pre_notification_on_off",false, Boolean.FALSE);
            RongPushClient.updatePushContentShowStatus(LitePalApplication.getContext(),false);
        }
        // Sent once the server's value is known, and not after 退出登录 has cleared the token.
        if (settingsLoaded && !TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            // The checked state maps to 1 and unchecked to 0 for the server.
            SettingRequest.commitSetting(switchButton.isChecked() ? 1 : 0, this);
        }
    }
}
