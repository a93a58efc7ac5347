/*
 * Adapts the network callback to SexListCache's listener. A successful reply forwards its "data"
 * string. Both failure overloads, and a reply whose "data" can't be read as a string, forward
 * null, which the listener ignores. sendRequest starts the request with this object as its
 * callback.
 */
package cn.lanvelio.minddoctor.assistant.start.sex;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class SexListRequestCallback implements ResponseCallback {

    private SexListCache.OnSexListListener callback;

    public SexListRequestCallback(SexListCache.OnSexListListener callback) {
        this.callback = callback;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(JSONObject response) {
        if (null != callback) {
            try {
                this.callback.onSuccess(response.getString("data"));
            } catch (JSONException e) {
                this.callback.onSuccess(null);
            }

        }
    }

    @Override
    public void onFailed(int stateCode, String errorInfo) {
         this.callback.onSuccess(null);
    }

    @Override
    public void onFailed(int stateCode, String returnCode, String errorInfo) {
        this.callback.onSuccess(null);
    }

    public void sendRequest() {
        SexListRequest request = new SexListRequest();
        request.requestSexList(this);
    }
}
