// Stand-in for the BJCA signet SDK type SignetCoreApi (no registry serves the SDK).
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;

/**
 * Stand-in for the BJCA signet SDK type SignetCoreApi. The real one asks for the fingerprint in its own screen;
 * this one grants the request when the certificate (msspId) is the one on this device, and answers on the main thread.
 */
public class SignetCoreApi {

    public static void setShowPrivacyMode(Context context, int mode) {
        // 替身没有隐私弹窗
    }

    public static void useCoreFunc(final SetFingerCallBack callBack) {
        PreferenceHelper.init(callBack.getContext());
        String msspId = callBack.getMsspId();
        final SignetBaseResult result;
        if (TextUtils.isEmpty(msspId) || !msspId.equals(PreferenceHelper.get("msspId"))) {
            result = new SignetBaseResult("0x00000001", "证书不存在");
        } else {
            result = new SignetBaseResult("0x00000000", "操作成功");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onSetFingerResult(result);
            }
        });
    }
}
