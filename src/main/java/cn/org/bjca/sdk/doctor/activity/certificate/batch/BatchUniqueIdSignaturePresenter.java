/*
 * Requests the list of unique ids to sign as a batch and reports the outcome to a
 * BatchUniqueIdSignatureCallback. getSignatureUniqueIdList sends the request through a new
 * BatchUniqueIdSignatureSender, with this presenter as the response handler. On success the "data"
 * field is parsed into a list of strings; the failure paths notify getUniqueIdFail.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.batch;

import annotation.CallbackMethod;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BatchUniqueIdSignaturePresenter extends BaseRequestCallback {

    private BatchUniqueIdSignatureCallback mBatchUniqueIdSignatureCallback;

    public BatchUniqueIdSignaturePresenter(String requestCode, BatchUniqueIdSignatureCallback BatchUniqueIdSignatureCallback) {
        super(BatchUniqueIdSignatureCallback);
        mRequestFlag = requestCode;
        mBatchUniqueIdSignatureCallback = BatchUniqueIdSignatureCallback;
    }
    @Override
    @CallbackMethod
    public void onFailed(int state, String messageString) {
        super.onFailed(state, messageString);
        mBatchUniqueIdSignatureCallback.getUniqueIdFail();
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        switch (mRequestFlag) {
            case "commit":
                try {
                    // The "data" field is a JSON array string parsed with fastjson; e.g. ["a","b"]
                    // yields a two-element list.
                    List<String> list = JSON.parseArray(response.getString("data"), String.class);
                    mBatchUniqueIdSignatureCallback.getUniqueIdSuccess(list);
                } catch (JSONException exception) {

                }
                break;
        }
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        // Goes through the two-argument onFailed so the base-class failure handling runs for this
        // path too.
        onFailed(stateCode, errorInfo);
        mBatchUniqueIdSignatureCallback.getUniqueIdFail();
    }

    public void getSignatureUniqueIdList(String openId, String signType, String iceSignTypeConstant) {
        // The reply comes back to this presenter, and a success reaches the callback only when the
        // flag is "commit".
        new BatchUniqueIdSignatureSender().getSignatureUniqueIdList(openId, signType, iceSignTypeConstant, this);
    }


}
