/*
 * Notifies the server that an outgoing call was placed and receives the reply. initData passes the
 * module type and id to a sender this object owns, with itself as the callback.
 */
package io.rong.callkit.presenter.outgoing;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * @description：呼出电话通知服务端
 */
public class OutgoingCallPresenter implements ResponseCallback {
    protected String mRequestFlag;
    private OutgoingCallSender mSender;

    public OutgoingCallPresenter(String flag) {
        this.mSender = new OutgoingCallSender();
        this.mRequestFlag = flag;
    }

    public void initData(String moduleType, String refOpenId) {
        mSender.outgoingCall(moduleType,refOpenId,this);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Every flag value falls into the default branch. A null flag still throws
        // NullPointerException from the string switch.
        switch (mRequestFlag) {
            default:
                break;
        }
    }

    @Override
    public void onFailed(int code, String error) {

    }

    @Override
    public void onFailed(int code, String error, String message) {

    }

    @Override
    public void onStart() {

    }
}
