/*
 * Adapts the network callback to AdCacheManager's listener. A successful reply forwards its "data"
 * string. Both failure overloads, and a reply whose "data" can't be read as a string, forward
 * null, so the listener treats them all as no ad. fetchAdInfo sends the request with this object
 * as its callback.
 */
package cn.lanvelio.minddoctor.assistant.start.ad;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AdInfoRequestCallback implements ResponseCallback {

    private AdCacheManager.OnAdInfoListener callback;

    public AdInfoRequestCallback(AdCacheManager.OnAdInfoListener callback) {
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

    public void fetchAdInfo() {
        AdInfoRequest request = new AdInfoRequest();
        request.sendAdInfoRequest(this);
    }
}
