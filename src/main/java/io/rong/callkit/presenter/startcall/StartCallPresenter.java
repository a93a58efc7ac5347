/*
 * Reports an accepted call to the server and receives the reply. The constructor creates a
 * StartCallSender and keeps the flag. initData passes the module type and call session to it with
 * this object as the callback.
 */
package io.rong.callkit.presenter.startcall;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.calllib.RongCallSession;

/**
 * @description：开始通话
 */

public class StartCallPresenter implements ResponseCallback {
    protected String mRequestFlag;
    private StartCallSender mSender;

    public StartCallPresenter(String flag) {
        this.mSender = new StartCallSender();
        this.mRequestFlag = flag;
    }

    public void initData(String moduleType, RongCallSession callSession) {
        mSender.startCall(moduleType,callSession,this);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // A null flag makes this string switch throw NullPointerException.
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
