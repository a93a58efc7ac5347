// Stand-in for the BJCA security engine type WSecurityEnginePackage (no registry serves the SDK).
package cn.org.bjca.wsecx.outter;

import android.content.Context;
import android.text.TextUtils;

import cn.org.bjca.sdk.core.v3.cache.PreferenceHelper;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;

/**
 * Stand-in for the BJCA security engine type WSecurityEnginePackage: reads the extension info of the
 * certificate that BJCASDK.certDown left on this device ("openId&&clientId").
 */
public class WSecurityEnginePackage {

    private static final Container CONTAINER = new Container();

    public static void init(Context context) {
        PreferenceHelper.init(context);
    }

    public static Container getConstainer() {
        return CONTAINER;
    }

    public static class Container {

        private final AppInterface appInterface = new AppInterface();

        public AppInterface loadWSecXAppInterface() {
            return appInterface;
        }
    }

    public static class AppInterface {

        public byte[] getExtCertInfo(String msspId, String oid) throws WSecurityEngineException {
            if (TextUtils.isEmpty(msspId) || !msspId.equals(PreferenceHelper.get("msspId"))) {
                throw new WSecurityEngineException("证书不存在：" + msspId);
            }
            return (msspId + "&&" + PreferenceHelper.get("clientId")).getBytes();
        }
    }
}
