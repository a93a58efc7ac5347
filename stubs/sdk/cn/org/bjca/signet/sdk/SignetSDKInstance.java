// Stand-in for the BJCA signet SDK type SignetSDKInstance (no registry serves the SDK).
package cn.org.bjca.signet.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;
import java.util.Map;

import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.signet.component.core.enums.CertType;

/**
 * Stand-in for the BJCA signet SDK type SignetSDKInstance: gives the certificate that BJCASDK.certDown left on
 * this device. The stand-in certificate is the Base64 of its holder's data, not an X.509 certificate.
 */
public class SignetSDKInstance {

    private SignetSDKInstance(Context context) {
        PreferenceHelper.init(context);
    }

    public static SignetSDKInstance getInstance(Context context, String appId, String serverUrl) {
        return new SignetSDKInstance(context);
    }

    public Map<CertType, String> getUserCert(Context context, String msspId, CertType type) {
        PreferenceHelper.init(context);
        Map<CertType, String> certs = new HashMap<>();
        if (!TextUtils.isEmpty(msspId) && msspId.equals(PreferenceHelper.get("msspId"))) {
            String holder = msspId + "|" + PreferenceHelper.get("clientId") + "|" + PreferenceHelper.get("phone")
                    + "|" + PreferenceHelper.get("certStart") + "|" + PreferenceHelper.get("certEnd");
            certs.put(CertType.RSA_SIGN_CERT, Base64.encodeToString(holder.getBytes(), Base64.NO_WRAP));
        }
        return certs;
    }
}
