/*
 * Closes a customer-service consultation by id and tells the view listener once the server reports
 * success. Unlike the history presenters, it does not extend the shared base callback. Instead,
 * each call builds its own anonymous response callback.
 */
package cn.rongcloud.im.ui.presenter.history.kefu.close;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONObject;

public class CloseKefuPresenter {
    private CloseKefuSender mSender = new CloseKefuSender();
    protected String mRequestFlag;
    CloseKefuViewListener mCloseKefuViewListener;

    public CloseKefuPresenter(String requestFlag, CloseKefuViewListener closeKefuViewListener) {
        mRequestFlag = requestFlag;
        mCloseKefuViewListener = closeKefuViewListener;
    }

    public void closeKefu(long consultationId) {
        mSender.closeKefu(consultationId, new ResponseCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(JSONObject data) throws Exception {
                // The success path is the only one that reaches the listener; the start hook and
                // both failure hooks do nothing.
                mCloseKefuViewListener.closeKefuSucdess();
            }

            @Override
            public void onFailed(int serviceId, String errorInfo) {

            }

            @Override
            public void onFailed(int serviceId, String errorCode, String errorInfo) {

            }
        });
    }
}
