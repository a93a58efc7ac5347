/*
 * Runs the start screen: on first launch it waits for PrivacyAgreementActivity (request 1000),
 * otherwise it goes straight to initStartPage. That method sets up the SocialAuthHelper platform
 * config and push, fetches the sex list and, when storage access allows, the ad list, then builds
 * the view. initView shows the cached ad and logo when it can, records agreement acceptance and
 * starts a one-second countdown on the shared handler. Three exits, the countdown end, a tap on
 * the ad and a tap on skip, all clear that handler, open LoginActivity when no token is stored or
 * MainActivity otherwise, then finish.
 */
package cn.lanvelio.minddoctor.assistant.start;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.assistant.push.PushManager;
import cn.lanvelio.minddoctor.assistant.start.ad.AdCacheManager;
import cn.lanvelio.minddoctor.assistant.start.sex.SexListCache;
import cn.lanvelio.minddoctor.assistant.umeng.SocialAuthHelper;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.SpUtils;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.image.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页：首次启动先显示隐私协议，之后展示开屏广告倒计时，
 * 结束后跳转到{@link MainActivity}或登录页
 */
public class StartPageActivity extends BaseActivity {
    private ImageView startImage;//开屏广告
    private TextView skipText;//跳过text
    private int countdown = 5;//倒计时
    private boolean agreementAccepted;//是否同意协议
    private ImageView logoIcon;
    private Handler handler = new Handler();
    private final int initialFlag = 0;

    /**
     * 开屏倒计时，结束后跳转
     */
    private void startCountdown() {
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                // Each tick decrements before showing: from 5 the label shows 4, 3, 2, then at 1
                // it leaves, about four seconds after the first tick is posted.
                skipText.setText(getString(R.string.ad_pass, (--countdown)));
                if (countdown == 1) {
                    // Clearing all pending messages stops the loop before navigating, the same
                    // exit enterMainOrLogin takes.
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                        intent.setClass(StartPageActivity.this, LoginActivity.class); // 如果没有登录就跳转到登录页面
                    } else {
                        intent.setClass(StartPageActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(r, 1000);
    }

    /**
     * 进入app之前做初始化服务
     */
    private void initStartPage() {
        findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        // 初始化友盟相关配置
        SocialAuthHelper.initPlatformConfig();
        // 第三方推送
        PushManager.initPush(this);

        // 自动加载广告信息列表
        List<String> perms = new ArrayList<>();
        // Below API 23 storage permissions are granted at install time, so the ad list is fetched
        // directly.
        if (Build.VERSION.SDK_INT < 23) {
            // 安卓版本小于6.0
            AdCacheManager.getInstance().fetchAdInfo();
            SexListCache.getInstance().fetchSexListFromServer();
            initView();
        } else {
            // 如果是6.0以上 安卓指定版本
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // If either storage permission is missing, the ad list is not fetched; only the sex
            // list loads before the view is set up.
            if (perms.size() != 0) {
                SexListCache.getInstance().fetchSexListFromServer();
                initView();
            } else {
                AdCacheManager.getInstance().fetchAdInfo();
                SexListCache.getInstance().fetchSexListFromServer();
                initView();
            }
        }
    }

    private void enterMainOrLogin() {
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            intent.setClass(StartPageActivity.this, LoginActivity.class); // 如果没有登录就跳转到登录页面
        } else {
            intent.setClass(StartPageActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void initView() {
        // The ad image is decoded to fit the screen width and the screen height less 120 dp, which
        // is also the height the logo is decoded to.
        Bitmap bitmap = ImageUtil.decodeSampledFile(AdCacheManager.getInstance().getAdImagePath(),
                DeviceUtils.getScreenWidth(this),
                DeviceUtils.getScreenHeight(this) - DeviceUtils.dp2px(this, 120.0F));
        List<String> perms = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            // The ad and logo appear only with a decoded ad image, an acceptance already saved
            // when onCreate ran, and both storage permissions; below API 23 this whole block is
            // skipped, so no ad image is set.
            if (bitmap != null && agreementAccepted && perms.size() == 0) {
                startImage.setImageBitmap(bitmap);
                // 加载logo
                Bitmap logoBitmap = ImageUtil.decodeSampledFile(AdCacheManager.getInstance().getLogoImagePath(),
                        DeviceUtils.getScreenWidth(this),
                        DeviceUtils.dp2px(this, 120.0F));
                if (logoBitmap != null) {
                    logoIcon.setVisibility(View.VISIBLE);
                    logoIcon.setImageBitmap(logoBitmap);
                } else {
                    logoIcon.setVisibility(View.GONE);
                }
            }
        }
        // agreementAccepted still holds the value read in onCreate, so on the run right after
        // accepting in PrivacyAgreementActivity no ad is shown and this step saves acceptance and
        // starts Umeng.
        if (!agreementAccepted) {
            // 未同意协议时，在启动页同意后缓存和友盟初始化
            SpUtils.getInstance().putBoolean("is_sure_agreement", true, true);
            BaseApplication.getInstance().markAgreementSure();
            BaseApplication.getInstance().initUmeng();
        }
        // The first label shows the full count of 5 before any tick.
        skipText.setText(getString(R.string.ad_pass, countdown));
        // 开启倒计时
        startCountdown();

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the ad exits like the countdown but also passes whether ad data exists
                // as "ad_jump" to the next screen.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent();
                if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                    intent.setClass(StartPageActivity.this, LoginActivity.class); // 如果没有登录就跳转到登录页面
                } else {
                    intent.setClass(StartPageActivity.this, MainActivity.class);
                }
                intent.putExtra("ad_jump", AdCacheManager.getInstance().hasAdData());
                startActivity(intent);
                finish();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterMainOrLogin();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 is the agreement screen: RESULT_OK continues startup, and 10122, sent when
        // backing out of the agreement, closes this activity as well.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            initStartPage();
        } else if (requestCode == 1000 && resultCode == 10122) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Activity was brought to front and not created,
            // Thus finishing this will get us to the last viewed activity
            finish();
            return;
        }
        countdown = 5;
        setContentView(R.layout.activity_startpage);
        startImage = (ImageView) findViewById(R.id.start);
        skipText = (TextView) findViewById(R.id.time);
        logoIcon = (ImageView) findViewById(R.id.logo_icon);
        // Acceptance is saved under "is_sure_agreement"; without it, startup waits for the
        // agreement screen's result.
        agreementAccepted = SpUtils.getInstance().getBoolean("is_sure_agreement", false);

        if (!agreementAccepted) {
            Intent intent = new Intent(StartPageActivity.this, PrivacyAgreementActivity.class);

            startActivityForResult(intent, 1000);
        } else {
            initStartPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so no runnable navigates after destroy, then the handler is
        // dropped.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 fetches the ad list and the sex list and sets up the view whatever the
        // grant results are.
        if (requestCode == 0) {
            // 直接自动加载广告信息列表
            AdCacheManager.getInstance().fetchAdInfo();
            SexListCache.getInstance().fetchSexListFromServer();
            initView();
        }
    }
}
