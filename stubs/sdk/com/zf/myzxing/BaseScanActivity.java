// Stand-in for the QR scan module's BaseScanActivity (com.zf.myzxing, not served by any registry).
// There is no camera preview: the screen is a plain prompt, and a decoded code reaches
// handleDecode when a DECODE_SUCCEEDED message carrying a zxing Result is sent to the activity's
// handler (the module's decode thread did the same). What the camera sees is handed in with
// showCode(text) (by the tests and the start command's `scan TEXT`): an open scan screen decodes it at
// once, otherwise the next one that opens does. The inactivity timer closes the screen after five
// minutes without a scan.
package com.zf.myzxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

public abstract class BaseScanActivity extends Activity {
    public static final int DECODE_SUCCEEDED = 1;

    protected Handler handler;
    protected InactivityTimer inactivityTimer;

    /** 摄像头前的二维码，解出一次后清空 */
    private static String codeInView;
    private static BaseScanActivity showing;

    /** 把一个二维码放到摄像头前 */
    public static void showCode(String text) {
        codeInView = text;
        if (showing != null) {
            showing.decodeCodeInView();
        }
    }

    private void decodeCodeInView() {
        if (codeInView != null) {
            handler.obtainMessage(DECODE_SUCCEEDED, new Result(codeInView, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
            codeInView = null;
        }
    }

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
        showing = this;
        decodeCodeInView();
    }

    public abstract void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    public abstract Handler getHandler();

    @Override
    protected void onDestroy() {
        if (showing == this) {
            showing = null;
        }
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
