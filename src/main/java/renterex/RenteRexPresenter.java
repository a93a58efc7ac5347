/*
 * Sends the finish request for a disease record and reports when it succeeds. renteRex gives this
 * presenter to a new RenteRexRequest as the response callback. onSuccess runs the base handling
 * first, then calls onTreatmentEnded only for the tags init, refresh and commit.
 */
package renterex;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class RenteRexPresenter extends BaseRequestCallback {
    private RenteRexCallback callback;

    public RenteRexPresenter(String requestTag, RenteRexCallback callback) {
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
                callback.onTreatmentEnded();
                break;
        }
    }

    public void renteRex(String diseaseOpenId) {
        RenteRexRequest.newInstance().sendRenteRex(diseaseOpenId, this);
    }
}
