/*
 * Closes a group-chat consultation on the server and tells the view when that succeeds. initData
 * passes the module type and ref open id to MeetingCloseSender, with this presenter as the
 * callback. On success, the flag given to the constructor decides whether the listener's
 * closeConsult runs. On failure, the server's error message is shown as a short toast.
 */
package cn.rongcloud.im.ui.presenter.close.meeting;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MeetingClosePresenter extends BaseRequestCallback implements ResponseCallback {

    private MeetingCloseSender mSender = new MeetingCloseSender();
    MeetingCloseViewListener mOnRequestListener;

    public MeetingClosePresenter(String requestFlag, MeetingCloseViewListener listener) {
        super(listener);
        mRequestFlag = requestFlag;
        mOnRequestListener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        String responseFlag = mRequestFlag;
        // Only the "commit" flag reaches the listener, and any other flag ends silently. A null
        // flag throws NullPointerException here, because Java cannot switch on a null string.
        switch (responseFlag) {
            case "commit":
                mOnRequestListener.closeConsult();
                break;
        }
    }

    /**
     * 请求数据
     */
    public void initData(String moduleType, String refOpenId) {
        mSender.closeConsult(moduleType, refOpenId, this);
    }

    @Override
    public void onFailed(int requestId, String msgCode, String errorMsg) {
        // The toast uses the application context, so it does not depend on an activity still being
        // alive. The listener is not told about the failure.
        Toast.makeText(BaseApplication.getInstance().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
    }

}
