/*
 * Shows the cached splash ad image with a skip label that counts down once a second. It then opens
 * the login screen when the app holds no token, or the main screen otherwise. All timed work runs
 * through one Handler. Each exit path clears the Handler's pending callbacks, starts the next
 * screen and finishes this one: the countdown reaching zero, a tap on the label, or a tap on the
 * image. A tap on the image also adds the boolean extra "ad_jump" when the main screen is the
 * target.
 */
package cn.lanvelio.minddoctor.assistant.start.ad;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.assistant.login.event.LoginActivity;
import cn.lanvelio.minddoctor.business.home.MainActivity;
import cn.lanvelio.minddoctor.framework.ui.base.BaseActivity;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;
import cn.lanvelio.minddoctor.framework.util.image.ImageUtil;

/**
 * Description 启动页广告
 */
public class AdActivity extends BaseActivity {
    private ImageView adImageView;
    private TextView timeTextView;
    /**
     * Created while the activity is constructed on the main thread, so the posted countdown runs
     * on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Shown as 3 at start, then 2 and 1 at one-second ticks; the third tick brings it to 0 and
     * navigates, about three seconds in.
     */
    private int countdown = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // Must run before the next two calls, which both use the views it looks up.
        initView();
        setClickListeners();
        startCountdown();
    }

    @Override
    protected void onDestroy() {
        // Dropping all pending callbacks keeps a countdown tick from navigating after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    private void startCountdown() {
        // 开启计时
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Pre-decrement, so the first tick, one second in, displays 2 rather than 3 again.
                timeTextView.setText(getString(R.string.ad_pass, --countdown));
                if (countdown == 0) {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                        intent.setClass(AdActivity.this, LoginActivity.class);
                    } else {
                        intent.setClass(AdActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // Re-posts itself for the next second; the chain ends only at 0 or when
                    // removeCallbacksAndMessages clears it.
                    handler.postDelayed(this, 1000);
                }
            }
        };

        // The first tick is delayed so the initial value set in initView stays visible for a full
        // second.
        handler.postDelayed(runnable, 1000);
    }

    private void setClickListeners() {
        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextPage();
            }
        });
        adImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNextPageWithAdJump();
            }
        });
    }

    private void openNextPageWithAdJump() {
        // 点击广告跳转，移除runnable
        handler.removeCallbacksAndMessages(null);
        // Without a token the login screen opens and "ad_jump" is not added; only the main-screen
        // intent carries it.
        Intent intent = new Intent();
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            intent.setClass(AdActivity.this, LoginActivity.class);
        } else {
            intent.setClass(AdActivity.this, MainActivity.class);
            intent.putExtra("ad_jump", true);
        }
        startActivity(intent);
        finish();
    }

    private void openNextPage() {
        // Cancelling the pending tick first prevents it from starting a second copy of the next
        // screen.
        handler.removeCallbacksAndMessages(null);
        Intent intent = new Intent();
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            intent.setClass(AdActivity.this, LoginActivity.class);
        } else {
            intent.setClass(AdActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    /**
     * initial splash view
     */
    private void initView() {
        adImageView = (ImageView) findViewById(R.id.ad);
        timeTextView = (TextView) findViewById(R.id.time);

        // 加载图片
        Bitmap bitmap = ImageUtil.decodeSampledFile(AdCacheManager.getInstance().getAdImagePath(),
                DeviceUtils.getScreenWidth(this), DeviceUtils.getScreenHeight(this));
        // Decoded from the path AdCacheManager computed, sized against the screen width and
        // height.
        adImageView.setImageBitmap(bitmap);

        // Displays the starting value 3 before any tick.
        timeTextView.setText(getString(R.string.ad_pass, countdown));
    }
}
