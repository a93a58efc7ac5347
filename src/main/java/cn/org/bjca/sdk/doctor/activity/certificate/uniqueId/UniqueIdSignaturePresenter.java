/*
 * Requests signing parameters and delivers them already parsed. getSignatureUniqueId hands the
 * open id, sign type and type constant to a new sender, with a "commit" presenter as the callback.
 * After the base handling, onSuccess parses the response's "data" string into SignParams and
 * passes them to the listener.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.uniqueId;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.model2.SignParams;

public class UniqueIdSignaturePresenter extends BaseRequestCallback {

    private UniqueIdSignatureCallback mUniqueIdSignatureCallback;

    protected UniqueIdSignaturePresenter(String requestFlag, UniqueIdSignatureCallback uniqueIdSignatureCallback) {
        super(uniqueIdSignatureCallback);
        this.mRequestFlag = requestFlag;
        this.mUniqueIdSignatureCallback = uniqueIdSignatureCallback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        switch (this.mRequestFlag) {
            case "commit":
                // The "data" field is read as a JSON string and mapped onto SignParams by
                // fastjson. A JSONException thrown while parsing or by the listener is caught
                // here. The listener is then not called, and nothing propagates to the caller.
                SignParams signParams = null;
                try {
                    signParams = JSON.parseObject(data.getString("data"), SignParams.class);
                    mUniqueIdSignatureCallback.getUniqueIdSuccess(signParams);
                } catch (JSONException e) {
                }
                break;
        }
    }

    /**
     * 获取签名UniqueId
     *
     * @param uniqueIdSignatureCallback 获取结果回调
     */
    public static void getSignatureUniqueId(String openId, String signType,String iceSignTypeConstant, final UniqueIdSignatureCallback uniqueIdSignatureCallback) {
        UniqueIdSignatureSender.getInstance().getSignatureUniqueId(openId, signType,iceSignTypeConstant,
                new UniqueIdSignaturePresenter("commit", uniqueIdSignatureCallback));
    }
}
