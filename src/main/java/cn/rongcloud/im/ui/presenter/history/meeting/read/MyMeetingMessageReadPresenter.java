/*
 * Reports to the server how far the user has read in a group chat. sendMyMeetingMessageRead
 * forwards the group id and timestamp to the sender, with this presenter as the response callback.
 * A successful response is not passed on to the listener for either flag.
 */
package cn.rongcloud.im.ui.presenter.history.meeting.read;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MyMeetingMessageReadPresenter extends BaseRequestCallback {
    private MyMeetingMessageReadSender mSender = new MyMeetingMessageReadSender();
    protected String mRequestFlag;
    MyMeetingMessageReadViewListener mOnRequestListener;

    public MyMeetingMessageReadPresenter(String requestFlag,
            MyMeetingMessageReadViewListener onRequestListener) {
        super(onRequestListener);
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                break;
        }
    }

    public void sendMyMeetingMessageRead(String groupOpenId, long msgTimestamp) {
        mSender.sendMyMeetingMessageRead(groupOpenId, msgTimestamp, this);
    }
}
