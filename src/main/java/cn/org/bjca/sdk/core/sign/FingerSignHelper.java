/*
 * Wraps the signing SDK for the signed-in user. The msspId and appId come from PreferenceHelper,
 * and certificates and the OpenID are read through the SDK and the security engine. Fingerprint
 * signing is switched on or off through SDK callbacks. The stored "fingerSignOn" flag is the only
 * record of that state: setFingerSignState checks it to reject repeated requests, and the enable
 * and disable callbacks change it only when the SDK reports success.
 */
package cn.org.bjca.sdk.core.sign;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.bean.FingerSignState;
import cn.org.bjca.sdk.core.bean.ResultBean;
import cn.org.bjca.sdk.core.kit.YWXListener;
import cn.org.bjca.sdk.core.utils.Logs;
import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.sdk.core.values.DoctorUrl;
import cn.org.bjca.signet.component.core.activity.SignetCoreApi;
import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.callback.SetFingerCallBack;
import cn.org.bjca.signet.component.core.enums.CertType;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;
import cn.org.bjca.signet.sdk.SignetSDKInstance;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.outter.WSecurityEnginePackage;

import java.util.Map;

/**
 * 指纹签名助手类
 */
public class FingerSignHelper {

    /**
     * Builds the SDK instance from the application context, the stored appId and the URL from
     * DoctorUrl, after setting the privacy display mode.
     */
    public static SignetSDKInstance getSignetInstance(Context context) {
        SignetCoreApi.setShowPrivacyMode(context.getApplicationContext(), -1);

        String appId = PreferenceHelper.get("appId");
        String xbyUrl = DoctorUrl.getInstance(context.getApplicationContext()).getXbyUrl();
        return SignetSDKInstance.getInstance(context.getApplicationContext(), appId, xbyUrl);
    }

    /**
     * Returns the RSA signing certificate for the msspId stored in preferences, or null in the
     * same cases as getUserCert.
     */
    public static String getSignCert(Context context) {
        String msspId = PreferenceHelper.get("msspId");
        return getUserCert(context, msspId, CertType.RSA_SIGN_CERT);
    }

    // 获取某个证书
    public static String getUserCert(Context context, String msspId, CertType type) {
        if (TextUtils.isEmpty(msspId)) {
            return null;
        }

        SignetSDKInstance sdkInstance = getSignetInstance(context);
        String cert = null;
        try {
            // All certificates are fetched and the requested type is picked from the map. A
            // missing entry yields null and is logged. Any runtime exception, including one from a
            // null map, is logged and also ends with null.
            Map<CertType, String> allcert = sdkInstance.getUserCert(context, msspId, CertType.ALL_CERT);
            cert = allcert.get(type);
            if (TextUtils.isEmpty(cert)) {
                Logs.e("获取证书失败", new Error("msspId = " + msspId + "\n  cert = " + cert));
            }
        } catch (RuntimeException e) {
            Logs.e("获取证书失败", e);
        }
        return cert;
    }

    public static String getOpenId(Context context, String msspId) {
        // The security engine is initialised before the msspId check, so this still runs when null
        // is returned for an empty id.
        WSecurityEnginePackage.init(context.getApplicationContext());
        String openid = null;
        if (TextUtils.isEmpty(msspId)) {
            return openid;
        }

        try {
            byte[] extInfo = WSecurityEnginePackage.getConstainer()
                    .loadWSecXAppInterface().getExtCertInfo(msspId,
                            "2.16.840.1.113732.2");
            if (extInfo != null) {
                // The extension bytes are decoded with the default charset and cut at the first
                // "&&": "abc&&xyz" gives "abc", and text without "&&" is returned whole.
                openid = new String(extInfo).split("&&")[0];
            }
        } catch (WSecurityEngineException e1) {
            Logs.e("获取证书OpenID（用户唯一标识符）异常", e1);
        }
        return openid;
    }

    /**
     * 开启指纹签名
     */
    private static void enableFinger(Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        SetFingerCallBack callBack = new SetFingerCallBack(context,
                msspId, SetFingerOperType.ENABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult ret) {
                // Only the code "0x00000000" records the flag. On any other code the stored state
                // stays as it was, and the listener gets the code and message in either case.
                if (TextUtils.equals(ret.getErrCode(), "0x00000000")) {
                    PreferenceHelper.put("fingerSignOn", Boolean.TRUE);
                }
                ResultBean resultBean = new ResultBean(ret.getErrCode(), ret.getErrMsg());
                listener.callback(resultBean.toJson());
            }
        };
        // The listener is called from onSetFingerResult, not from this method.
        SignetCoreApi.useCoreFunc(callBack);
    }

    private static void disableFinger(Context context, final YWXListener listener) {
        String msspId = getMsspId(context);
        SetFingerCallBack callBack = new SetFingerCallBack(context,
                msspId, SetFingerOperType.DISABLE_FINGER) {
            @Override
            public void onSetFingerResult(SignetBaseResult ret) {
                if (TextUtils.equals(ret.getErrCode(), "0x00000000")) {
                    PreferenceHelper.put("fingerSignOn", Boolean.FALSE);
                }
                ResultBean resultBean = new ResultBean(ret.getErrCode(), ret.getErrMsg());
                listener.callback(resultBean.toJson());
            }
        };
        SignetCoreApi.useCoreFunc(callBack);
    }

    public static void setFingerSignState(Context context, FingerSignState state, YWXListener listener) {

        // A request that matches the stored flag is answered at once with code 1011 for on or 1012
        // for off, and makes no SDK call; any state other than on is handled as off.
        if (getFingerSignState() == state) {
            if (state == FingerSignState.on) {
                listener.callback(new ResultBean("1011", "指纹签名已经开启，请勿重复操作").toJson());
            } else {
                listener.callback(new ResultBean("1012", "指纹签名已经关闭，请勿重复操作").toJson());
            }
        } else {

            if (state == FingerSignState.on) {
                enableFinger(context, listener);
            } else {
                disableFinger(context, listener);
            }
        }
    }

    public static FingerSignState getFingerSignState() {
        boolean isOpened = PreferenceHelper.getBoolean("fingerSignOn");
        return (isOpened ? FingerSignState.on : FingerSignState.off);
    }


    private static String getMsspId(Context context) {
        String msspId = PreferenceHelper.get("msspId");
        return msspId;
    }
}
