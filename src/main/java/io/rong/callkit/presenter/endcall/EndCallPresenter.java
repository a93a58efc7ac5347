/*
 * Reports a finished call to the server and receives the reply. The constructor creates an
 * EndCallSender and keeps the flag. initData passes the call data to that sender with this object
 * as the callback, so replies arrive in onSuccess, onFailed or onStart.
 */
package io.rong.callkit.presenter.endcall;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;

/**
 * @description：结束通话
 */
public class EndCallPresenter implements ResponseCallback {
    protected String mRequestFlag;
    private EndCallSender mSender;

    public EndCallPresenter(String flag) {
        this.mSender = new EndCallSender();
        this.mRequestFlag = flag;
    }

    public void initData(String moduleType, RongCallSession callSession, RongCallCommon.CallDisconnectedReason callDisconnectedReason) {
        mSender.endCall(moduleType,callSession,callDisconnectedReason,this);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // A null flag makes this string switch throw NullPointerException, so the constructor
        // needs a non-null flag before a success reply arrives.
        switch (mRequestFlag) {
            case "init":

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
