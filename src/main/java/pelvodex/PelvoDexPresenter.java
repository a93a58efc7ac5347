/*
 * Sends the again-open request for a disease record and reports when it succeeds. pelvoDex gives
 * this presenter to a new PelvoDexRequest as the response callback. onSuccess runs the base
 * handling first, then calls reOpenDeseaseSuccess only for the tags init, refresh and commit.
 */
package pelvodex;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PelvoDexPresenter extends BaseRequestCallback {
    private PelvoDexCallback callback;

    public PelvoDexPresenter(String requestTag, PelvoDexCallback callback) {
        super(callback);
        this.mRequestFlag = requestTag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject responseValue) throws JSONException {
        super.onSuccess(responseValue);
        // requestTag must not be null, because switching on a null String throws
        // NullPointerException.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "commit":
                callback.reOpenDeseaseSuccess();
                break;
        }
    }

    public void pelvoDex(String diseaseOpenId) {
        PelvoDexRequest.newInstance().sendPelvoDex(diseaseOpenId, this);
    }
}
