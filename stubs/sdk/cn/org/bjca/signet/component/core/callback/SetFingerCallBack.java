// Stand-in for the BJCA signet SDK type SetFingerCallBack (no registry serves the SDK).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignetBaseResult;
import cn.org.bjca.signet.component.core.enums.SetFingerOperType;

/**
 * Stand-in for the BJCA signet SDK type SetFingerCallBack: a fingerprint on/off request for one certificate
 * (msspId), answered through onSetFingerResult.
 */
public abstract class SetFingerCallBack {

    private final Context context;
    private final String msspId;
    private final SetFingerOperType operType;

    public SetFingerCallBack(Context context, String msspId, SetFingerOperType operType) {
        this.context = context;
        this.msspId = msspId;
        this.operType = operType;
    }

    public Context getContext() {
        return context;
    }

    public String getMsspId() {
        return msspId;
    }

    public SetFingerOperType getOperType() {
        return operType;
    }

    public abstract void onSetFingerResult(SignetBaseResult result);
}
