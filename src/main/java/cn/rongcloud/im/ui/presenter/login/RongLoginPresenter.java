/*
 * Fetches the chat-login token from the server and hands it to the view listener. initData stores
 * the flag and sends the request with this presenter as the callback. On success, the string under
 * "data" is delivered; either failure variant delivers null. In both cases delivery happens only
 * when the flag is "init".
 */
package cn.rongcloud.im.ui.presenter.login;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class RongLoginPresenter implements ResponseCallback{
    private RongLoginSender mSender = new RongLoginSender();
    protected String mRequestFlag;
    RongLoginViewListener mOnRequestListener;

    public RongLoginPresenter(String requestFlag, RongLoginViewListener onRequestListener) {
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    public void initData(String requestFlag) {
        // Overwrites the flag given to the constructor, so responses are judged by the flag from
        // the most recent initData call.
        mRequestFlag=requestFlag;
        mSender.getToken(this);
    }

    @Override
    public void onStart() {

    }
    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        String myToken=data.getString("data");
        switch (mRequestFlag) {
            case "init":
                mOnRequestListener.fillToken(myToken);
                break;
        }
    }

    @Override
    public void onFailed(int serviceId, String errorInfo) {
        if ("init".equals(mRequestFlag)) {
            // A null token tells the listener that no token was obtained.
            mOnRequestListener.fillToken(null);
        }
    }

    @Override
    public void onFailed(int serviceId, String errorCode, String errorInfo) {
        if ("init".equals(mRequestFlag)) {
            mOnRequestListener.fillToken(null);
        }
    }
}
