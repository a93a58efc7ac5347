// Stand-in for the BJCA signet SDK type SignetCoreApi (no registry serves the SDK).
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

/**
 * Stand-in for the BJCA signet SDK type SignetCoreApi. A request for the certificate (msspId) on this device is
 * granted, turning fingerprint signing on once the phone's fingerprint sensor has recognised a finger (the real SDK
 * asks for it in its own screen); the answer comes on the main thread.
 */
public class SignetCoreApi {

    public static void setShowPrivacyMode(Context context, int mode) {
        // 替身没有隐私弹窗
    }

    public static void useCoreFunc(final SetFingerCallBack callBack) {
        PreferenceHelper.init(callBack.getContext());
        String msspId = callBack.getMsspId();
        if (TextUtils.isEmpty(msspId) || !msspId.equals(PreferenceHelper.get("msspId"))) {
            answer(callBack, new SignetBaseResult("0x00000001", "证书不存在"));
        } else if (callBack.getOperType() == SetFingerOperType.ENABLE_FINGER) {
            // the user puts an enrolled finger on the phone's sensor; one that is not recognised may try again
            final CancellationSignal done = new CancellationSignal();
            callBack.getContext().getSystemService(FingerprintManager.class).authenticate(null, done, 0,
                    new FingerprintManager.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                            done.cancel();
                            answer(callBack, new SignetBaseResult("0x00000000", "操作成功"));
                        }
                    }, new Handler(Looper.getMainLooper()));
        } else {
            answer(callBack, new SignetBaseResult("0x00000000", "操作成功"));
        }
    }

    private static void answer(final SetFingerCallBack callBack, final SignetBaseResult result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSetFingerResult(result);
            }
        });
    }
}
