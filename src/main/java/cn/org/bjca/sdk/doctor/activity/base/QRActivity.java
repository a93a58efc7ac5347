package cn.org.bjca.sdk.doctor.activity.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;

import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import com.google.zxing.Result;
import com.zf.myzxing.BaseScanActivity;

/**
 * Scanner screen built on BaseScanActivity. onCreate initialises WSecurityEnginePackage with this
 * activity. When a code is decoded, it vibrates, returns the decoded text under "qrText" with
 * RESULT_OK, and finishes, so the caller reads the text in onActivityResult.
 */
public class QRActivity extends BaseScanActivity {

    /**
     * 编码字符集
     */
    public static final String CHARSET = "UTF-8";
    /**
     * 震动时长（毫秒）
     */
    private static final long VIBRATE_DURATION = 200L;

    /**
     * Vibrates once for VIBRATE_DURATION, which is 200 ms.
     */
    private void playBeepSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
    }

    /**
     * 处理扫描结果，将二维码文本返回给调用方
     *
     * @param result 扫描结果
     * @param barcode 扫描得到的图片
     */
    @Override
    public void handleDecode(final Result result, final Bitmap barcode, final float scaleFactor) {
        // Reports activity to the inherited inactivity timer before the result is returned.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        Intent intent = new Intent();
        intent.putExtra("qrText", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WSecurityEnginePackage.init(this);
    }

    /**
     * Exposes the handler field inherited from BaseScanActivity.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

}
