/*
 * Callback for the sign-info sync request. signSyncInfo sends the request through a new
 * SignSyncInfoSender, with a presenter tagged "commit" as its callback, and onSuccess hands the
 * response's "data" string to signSyncInfoSuccess.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class SignSyncInfoPresenter extends BaseRequestCallback {
    private SignSyncInfoCallback mSignSyncInfoCallback;

    protected SignSyncInfoPresenter(final String requestFlag, final SignSyncInfoCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        mSignSyncInfoCallback = callback;
    }

    /**
     * 请求成功
     *
     * @param response 返回值
     * @throws JSONException 异常
     */
    @Override
    public void onSuccess(final JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only "commit" is handled; with any other flag, the base success handling still runs but
        // no callback is notified.
        switch (mRequestFlag) {
            case "commit":
                final String result = response.getString("data");
                mSignSyncInfoCallback.signSyncInfoSuccess(result);
                break;
            default:
                break;
        }
    }


    public static void signSyncInfo(SignSyncInfoCallback callback) {
        SignSyncInfoSender sender = new SignSyncInfoSender();
        sender.signSyncInfo(
                new SignSyncInfoPresenter("commit", callback));
    }
}
