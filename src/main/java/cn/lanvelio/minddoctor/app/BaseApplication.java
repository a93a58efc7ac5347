/*
 * Application singleton holding process-wide state: onCreate publishes the instance, opens the
 * preference store and restores the login token, IM token, agreement flag and cached user before
 * any activity runs. Activity lifecycle callbacks keep a live count of created activities. initSdk
 * sets up the IM client with custom modules and message types, then connects when a login token
 * exists; being logged out by another device is relayed as a package-local broadcast. Other
 * methods hold the current screen and chat context, and derive device and package identifiers from
 * preferences, build fields and the signing certificate.
 */
package cn.lanvelio.minddoctor.app;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePalApplication;

import cn.lanvelio.minddoctor.AppConstants;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.business.model.rongcloud.MyMeetingPageInfoModel;
import cn.lanvelio.minddoctor.business.model.rongcloud.RongPageInfo;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.org.bjca.sdk.core.kit.BJCASDK;
import cn.rongcloud.im.extension.ConsultationRecordsExtensionModule;
import cn.rongcloud.im.extension.GaugeExtensionModule;
import cn.rongcloud.im.extension.MedicalRecordsExtensionModule;
import cn.rongcloud.im.extension.PrescriptionExtensionModule;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.conversation.messgelist.provider.YGGaugeTextMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.YGSystemNoticeTextMessageItemProvider;
import io.rong.imkit.message.YGGaugeMessage;
import io.rong.imkit.message.YGImageMessage;
import io.rong.imkit.message.YGSystemNoticeMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;

import java.security.MessageDigest;
import java.util.UUID;

import cn.lanvelio.minddoctor.framework.util.SpUtils;

/**
 * 应用基类：单例、登录状态（token）、设备信息与界面计数
 */
public class BaseApplication extends LitePalApplication {
    /**
     * Set only in onCreate; before that, getInstance returns null and getGlobalContext fails.
     */
    private static BaseApplication instance;
    /**
     * Login token: loaded from the 'token' preference in onCreate and emptied by logout2; an empty
     * value makes initSdk skip the IM connection.
     */
    private String token;
    private RongPageInfo rongPageInfo;
    private String rongCloudToken;
    private boolean agreementSure;
    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed, so it counts
     * activities that exist, not those visible; two stacked screens give 2.
     */
    private int createdActivityCount;
    private User loginUser;
    private BaseActivity currentActivity;
    private MyMeetingPageInfoModel myMeetingPageInfo;
    private boolean sdkInitialized;
    private boolean appUpdating;
    private boolean authorityTipShown;
    private boolean mainActivityFocused;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getGlobalContext() {
        // Throws NullPointerException if called before onCreate has assigned instance.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first for the LitePalApplication base; SpUtils.init must come before
        // every SpUtils.getInstance read that follows.
        super.onCreate();
        instance = this;
        SpUtils.init(this, "minddoctor", Context.MODE_PRIVATE);
        token = SpUtils.getInstance().getString("token", "");
        rongCloudToken = SpUtils.getInstance().getString("rong_token", "");
        agreementSure = SpUtils.getInstance().getBoolean("is_sure_agreement", false);
        String userInfo = SpUtils.getInstance().getString("user_info", "");
        // An empty or missing 'user_info' entry leaves loginUser null; otherwise the stored JSON
        // is parsed into User.
        if (!TextUtils.isEmpty(userInfo)) {
            loginUser = JSON.parseObject(userInfo, User.class);
        }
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
        // Updates only the in-memory value; the 'token' preference that onCreate reads is not
        // written here.
        this.token = token;
    }

    public void setUserId(Long userId) {
        // A null id is stored as 0.
        SpUtils.getInstance().putLong("user_id", userId == null ? 0L : userId, true);
    }

    public User getLoginUser() {
        return loginUser;
    }

    public void setLoginUser(User loginUser) {
        this.loginUser = loginUser;
    }

    public void setRongCloudToken(String rongCloudToken) {
        // Unlike setToken, this writes through to the 'rong_token' preference, so the value
        // survives a restart.
        this.rongCloudToken = rongCloudToken;
        SpUtils.getInstance().putString("rong_token", rongCloudToken, true);
    }

    /**
     * 用保存的融云token连接IM：账号在别处登录时广播 KICKED_OFFLINE_BY_OTHER_CLIENT，由 BaseActivity 处理
     */
    public void connectImWithSavedToken() {
        // The listener is set before connect, so status changes from this connection reach it.
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus status) {
                if (status == ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT) {
                    // setPackage limits the broadcast to this app's own receivers.
                    sendBroadcast(new Intent("KICKED_OFFLINE_BY_OTHER_CLIENT").setPackage(getPackageName()));
                }
            }
        });
        // Uses rongCloudToken, not the login token; both success and error are ignored here.
        RongIMClient.connect(rongCloudToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
    }

    /**
     * 清除本机的电子签名证书
     */
    public void clearCert2() {
        // Delegates to BJCASDK with this Application as the context.
        BJCASDK.getInstance().clearCert(this);
    }

    /**
     * 退出登录：清除token、用户信息并断开IM
     */
    public void logout2() {
        // Memory and preferences are cleared together so a restart does not restore the old
        // session; the rong_token and user_id preferences are left as they are.
        token = "";
        loginUser = null;
        SpUtils.getInstance().remove("token").remove("user_info").commit();
        RongIMClient.getInstance().logout();
    }

    public BaseActivity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(BaseActivity currentActivity) {
        this.currentActivity = currentActivity;
    }

    /**
     * 当前单聊的问诊/咨询信息（音视频通话上报用）
     */
    public RongPageInfo getRongPageInfo() {
        return rongPageInfo;
    }

    public void setRongPageInfo(RongPageInfo rongPageInfo) {
        this.rongPageInfo = rongPageInfo;
    }

    public MyMeetingPageInfoModel getMyMeetingPageInfo() {
        return myMeetingPageInfo;
    }

    public void setMyMeetingPageInfo(MyMeetingPageInfoModel myMeetingPageInfo) {
        this.myMeetingPageInfo = myMeetingPageInfo;
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * 初始化IM
     */
    public void initSdk() {
        // init comes before module and message-type registration, and sdkInitialized is set only
        // after all of it.
        RongIMClient.init(this, AppConstants.APP_KEY);
        // 会话输入栏插件、自定义消息及其展示
        RongExtensionManager.getInstance().registerExtensionModule(new PrescriptionExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new MedicalRecordsExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new ConsultationRecordsExtensionModule());
        RongExtensionManager.getInstance().registerExtensionModule(new GaugeExtensionModule());
        // Registers the custom content classes with the IM client; two of them also get list item
        // providers.
        List<Class<? extends MessageContent>> messageTypes = new ArrayList<>();
        messageTypes.add(YGGaugeMessage.class);
        messageTypes.add(YGSystemNoticeMessage.class);
        messageTypes.add(YGImageMessage.class);
        RongIMClient.registerMessageType(messageTypes);
        RongConfigCenter.conversationConfig().addMessageProvider(new YGGaugeTextMessageItemProvider());
        RongConfigCenter.conversationConfig().addMessageProvider(new YGSystemNoticeTextMessageItemProvider());
        sdkInitialized = true;
        // Connects only when a login token exists, though the connection itself uses
        // rongCloudToken.
        if (!TextUtils.isEmpty(token)) {
            connectImWithSavedToken();
        }
    }

    /**
     * 同意隐私协议后初始化友盟统计
     */
    public void initUmeng() {
        // Shares AppConstants.APP_KEY with the IM initialisation and adds CHANNEL_ID and the phone
        // device type.
        UMConfigure.init(this, AppConstants.APP_KEY, AppConstants.CHANNEL_ID, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public boolean isAppUpdating() {
        return appUpdating;
    }

    public void setAppUpdating(boolean appUpdating) {
        this.appUpdating = appUpdating;
    }

    public void setAuthorityTipShown(boolean authorityTipShown) {
        this.authorityTipShown = authorityTipShown;
    }

    public void setMainActivityFocused(boolean mainActivityFocused) {
        this.mainActivityFocused = mainActivityFocused;
    }

    public int getCreatedActivityCount() {
        return createdActivityCount;
    }

    public void markAgreementSure() {
        // Memory only; the 'is_sure_agreement' preference read in onCreate is not written here.
        agreementSure = true;
    }

    public String getVersionName() {
        try {
            // Returns an empty string instead of null when the lookup fails or the name is unset;
            // UpgradeUtils.isNewerVersion then treats the local version as 0.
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
        // Generated once as a random UUID and persisted, so the id stays stable until app data is
        // cleared.
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("device_id", id, true);
        }
        return id;
    }

    public String getDeviceModelInfo() {
        // Joins release, manufacturer and model, e.g. "Android 13,<manufacturer> <model>", with no
        // space after the comma.
        return "Android " + Build.VERSION.RELEASE + "," + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 安装包签名的MD5，用于服务端校验安装包完整性
     */
    public String getApkCheckKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            // Only the first signature is hashed; with none, the result is an empty string, as it
            // is on any exception.
            if (info.signatures != null && info.signatures.length > 0) {
                for (byte b : MessageDigest.getInstance("MD5").digest(info.signatures[0].toByteArray())) {
                    // Each digest byte becomes two lowercase hex digits, negatives included (-1
                    // gives "ff"), so a 16-byte MD5 yields 32 characters.
                    sb.append(String.format("%02x", b));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
