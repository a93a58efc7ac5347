/*
 * Callback for the request that reports the result of turning password-free signing on or off. A
 * presenter is built with an open/close flag and a request flag, and autoSignResult then sends the
 * request with the presenter itself as the callback. On success with "commit", the response's
 * "data" string goes to the open or close method of the constructor's callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autoresult;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AutoSignResultPresenter extends BaseRequestCallback {
    private AutoSignResultCallback mAutoSignResultCallback;
    protected String mOpenCloseFlag;
    public static final String OPEN_AUTO_SIGN = "open_auto_sign";
    public static final String CLOSE_AUTO_SIGN = "close_auto_sign";

    public AutoSignResultPresenter(final String openCloseFlag,final String requestFlag, final AutoSignResultCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        mOpenCloseFlag = openCloseFlag;
        mAutoSignResultCallback = callback;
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
        switch (mRequestFlag) {
            case "commit":
                final String result =  response.getString("data");
                // Any flag other than OPEN_AUTO_SIGN, including null, is treated as close.
                if (OPEN_AUTO_SIGN.equals(mOpenCloseFlag)) {
                    mAutoSignResultCallback.autoSignOpenResultSuccess(result);
                } else {
                    mAutoSignResultCallback.autoSignCloseResultSuccess(result);
                }
                break;
            default:
                break;
        }
    }


    public void autoSignResult(AutoSignResultCallback callback) {
        AutoSignResultSender sender = new AutoSignResultSender();
        sender.autoSignResult(this);
    }
}
