/*
 * Shows the newest published version, taken from the JSON cached under the "upgrade_version" pref.
 * On tapping download, it makes sure the storage access required by the platform version is
 * granted before starting UpgradeService with the download address. onInitData sets up the
 * status-bar strip and parses the cached AppVersionInfo into upgradeInfo, which downloadUpdate
 * needs later. On Android 11 and up, the user is sent to the all-files-access settings page. Older
 * versions use the runtime permission request, whose result arrives in onRequestPermissionsResult.
 */
package cn.lanvelio.minddoctor.business.mine.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.upgrade.UpgradeService;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.ui.view.ViewHelper;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

import app.util2.StringUtils;

import com.alibaba.fastjson.JSON;

import appversion.AppVersionInfo;

import org.litepal.LitePalApplication;

/**
 * 版本更新页面
 */
public class VersionUpdateActivity extends BaseActivity {

    /**
     * Stays null when the pref is empty or parsing returns null; downloadUpdate then does nothing.
     */
    private AppVersionInfo upgradeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.center_fragment_setting_version_update);

        // onInitData creates viewHelper, so it must run before initListener, which registers the
        // download click through it.
        onInitData();
        initListener();
    }

    @Override
    protected void onInitData() {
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

        // 当前服务器发布的最新版本信息
        String upgradeVersionJson = SpUtils.getInstance().getString("upgrade_version");
        if (!StringUtils.isEmpty(upgradeVersionJson)) {
            upgradeInfo = JSON.parseObject(upgradeVersionJson, AppVersionInfo.class);
            if (upgradeInfo != null) {
                viewHelper.setText(R.id.version_number, upgradeInfo.appVersion);
                // An empty description falls back to the find_new_version string, so the detail
                // text is never left blank when upgradeInfo exists.
                viewHelper.setText(R.id.detail, StringUtils.isEmpty(upgradeInfo.describe) ? getString(R.string.find_new_version) : upgradeInfo.describe);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 2 is the request code the download click uses for WRITE_EXTERNAL_STORAGE. A granted
        // first result starts the download right away. An empty result array, as returned for an
        // interrupted request, counts as denied.
        if (requestCode == 2) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                downloadUpdate();
            } else {
                showToastShort(R.string.permission_denied);
            }
        }
    }

    public void initListener() {
        // 下载更新
        viewHelper.setOnClickListener(R.id.iconfont_download, new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(View view) {
                // From Android 11 (R) the check is for all-files access. If that access is
                // missing, the settings page for this package opens, and the user must tap
                // download again after returning, because no result is awaited.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // 判断是否有所有文件访问权限
                    if (Environment.isExternalStorageManager()) {
                        downloadUpdate();
                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                } else {
                    // 版本低于Android 11
                    if (ContextCompat.checkSelfPermission(LitePalApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // requestPermissions needs API 23, which is why onClick carries
                        // RequiresApi(M); the outcome is handled in onRequestPermissionsResult.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }else {
                        downloadUpdate();
                    }
                }
            }
        });
    }

    private void downloadUpdate() {
        if (upgradeInfo != null && !StringUtils.isEmpty(upgradeInfo.downloadUrl)) {
            // If an update is already in progress, the user only gets a toast, so repeated taps do
            // not start a second UpgradeService download.
            if (BaseApplication.getInstance().isAppUpdating()) {
                showToastShort(LitePalApplication.getContext().getString(R.string.toast_app_updating_toast));
            } else {
                showToastShort(LitePalApplication.getContext().getString(R.string.toast_app_updating));
                Intent intent = new Intent(this, UpgradeService.class);
                intent.putExtra("download_url", upgradeInfo.downloadUrl);
                startService(intent);
            }
        }
    }

}
