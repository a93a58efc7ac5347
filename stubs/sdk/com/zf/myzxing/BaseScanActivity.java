// Stand-in for the QR scan module's BaseScanActivity (com.zf.myzxing, not served by any registry).
// There is no camera preview: the screen is a plain prompt, and a decoded code reaches
// handleDecode when a DECODE_SUCCEEDED message carrying a zxing Result is sent to the activity's
// handler (the module's decode thread did the same). The inactivity timer closes the screen after
// five minutes without a scan.
package com.zf.myzxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.Result;

public abstract class BaseScanActivity extends Activity {
    public static final int DECODE_SUCCEEDED = 1;

    protected Handler handler;
    protected InactivityTimer inactivityTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView prompt = new TextView(this);
        prompt.setGravity(Gravity.CENTER);
        prompt.setText("将二维码放入框内，即可自动扫描");
        setContentView(prompt);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE_SUCCEEDED && msg.obj instanceof Result) {
                    handleDecode((Result) msg.obj, null, 1f);
                }
            }
        };
        inactivityTimer = new InactivityTimer();
        inactivityTimer.onActivity();
    }

    public abstract void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    public abstract Handler getHandler();

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** 一段时间无扫描则关闭页面 */
    public class InactivityTimer {
        private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;
        private final Runnable finishTask = new Runnable() {
            @Override
            public void run() {
                finish();
            }
        };

        public void onActivity() {
            handler.removeCallbacks(finishTask);
            handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
        }

        void shutdown() {
            handler.removeCallbacks(finishTask);
        }
    }
}
