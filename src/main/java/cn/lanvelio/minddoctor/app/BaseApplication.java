package cn.lanvelio.minddoctor.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import org.litepal.LitePalApplication;

import java.security.MessageDigest;
import java.util.UUID;

import cn.lanvelio.minddoctor.framework.util.SpUtils;

/**
 * 应用基类：单例、登录状态（token）、设备信息与界面计数
 */
public class BaseApplication extends LitePalApplication {
    private static BaseApplication instance;
    private String token;
    private String rongCloudToken;
    private boolean agreementSure;
    private int createdActivityCount;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getGlobalContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SpUtils.init(this, "minddoctor", Context.MODE_PRIVATE);
        token = SpUtils.getInstance().getString("token", "");
        rongCloudToken = SpUtils.getInstance().getString("rong_token", "");
        agreementSure = SpUtils.getInstance().getBoolean("is_sure_agreement", false);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdActivityCount++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                createdActivityCount--;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Long userId) {
        SpUtils.getInstance().putLong("user_id", userId == null ? 0L : userId, true);
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
        SpUtils.getInstance().putString("rong_token", rongCloudToken, true);
    }

    public int getCreatedActivityCount() {
        return createdActivityCount;
    }

    public void markAgreementSure() {
        agreementSure = true;
    }

    public String getVersionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 设备id：首次生成后保存在偏好设置中（Context.getDeviceId() 在 API 34 起另有所指，故换名）
     */
    public String getAppDeviceId() {
        String id = SpUtils.getInstance().getString("device_id", "");
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("device_id", id, true);
        }
        return id;
    }

    public String getDeviceModelInfo() {
        return "Android " + Build.VERSION.RELEASE + "," + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 安装包签名的MD5，用于服务端校验安装包完整性
     */
    public String getApkCheckKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            if (info.signatures != null && info.signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                    sb.append(String.format("%02x", b));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
