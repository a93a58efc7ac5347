/*
 * Sends the auto-sign authorization request and forwards its result. autoSign builds a presenter
 * tagged "commit" and hands it to a new AutoSignSender as the response handler. When the reply
 * arrives, onSuccess runs the base handling and then passes the response's "data" string to the
 * callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autosign;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AutoSignPresenter extends BaseRequestCallback {

    private AutoSignCallback mAutoSignCallback;

    protected AutoSignPresenter(String requestCode, AutoSignCallback AutoSignCallback) {
        super(AutoSignCallback);
        mRequestFlag = requestCode;
        mAutoSignCallback = AutoSignCallback;
    }


    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        // Only the "commit" flag is handled; any other flag leaves the callback uncalled.
        switch (mRequestFlag) {
            case "commit":
                String data = response.getString("data");
                mAutoSignCallback.autoSignSuccess(data);
                break;
        }
    }

    public static void autoSign(AutoSignCallback AutoSignCallback) {
        new AutoSignSender().autoSign(new AutoSignPresenter("commit", AutoSignCallback));
    }

}
