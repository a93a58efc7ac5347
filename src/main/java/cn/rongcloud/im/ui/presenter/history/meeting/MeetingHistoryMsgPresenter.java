/*
 * Loads pages of group-chat history for one group and passes the parsed records and the caller's
 * message callback to the view listener. getHistoryMsg requests 20 records with this presenter as
 * the response callback, then stores the callback for onSuccess to read. The request flag from the
 * constructor decides whether a response is delivered.
 */
package cn.rongcloud.im.ui.presenter.history.meeting;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class MeetingHistoryMsgPresenter extends BaseRequestCallback {
    private MeetingHistoryMsgSender mSender = new MeetingHistoryMsgSender();
    protected String mRequestFlag;
    MeetingHistoryMsgViewListener mOnRequestListener;
    RongIMClient.ResultCallback<List<Message>> mCallback;

    public MeetingHistoryMsgPresenter(String requestFlag, MeetingHistoryMsgViewListener onRequestListener) {
        super(onRequestListener);
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    public void getHistoryMsg(String groupOpenId, long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callBack) {
        mSender.getHistoryMsg(groupOpenId, msgTimestamp, 20, 0, this);
        mCallback = callBack;
    }


    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        // Parses the array held as a string under "data"; flags other than "init" and "catlike"
        // drop the result.
        List<HistoryMsgModel> list = JSON.parseArray(data.getString("data"), HistoryMsgModel.class);
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                mOnRequestListener.fillMeetingHistoryMsg(list, mCallback);
                break;
        }
    }
}
