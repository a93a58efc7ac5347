/*
 * Loads pages of customer-service chat history from the server and passes the parsed records to
 * the view listener, along with the caller's message callback. Each public loader first stores the
 * caller's callback in a shared field. It then asks the sender for a page, with this presenter as
 * the response callback. onSuccess later reads that field, so a newer request replaces the
 * callback that an older pending one would have received. The request flag fixed at construction
 * decides whether results are delivered.
 */
package cn.rongcloud.im.ui.presenter.history.kefu;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class KefuHistoryMsgPresenter extends BaseRequestCallback {
    private KefuHistoryMsgSender mSender = new KefuHistoryMsgSender();
    protected String mRequestFlag;
    KefuHistoryMsgViewListener mOnRequestListener;
    RongIMClient.ResultCallback<List<Message>> mCallback;

    public KefuHistoryMsgPresenter(String requestFlag, KefuHistoryMsgViewListener onRequestListener) {
        super(onRequestListener);
        mRequestFlag = requestFlag;
        mOnRequestListener = onRequestListener;
    }

    public void getHistoryMsg(long msgTimeStamp, RongIMClient.ResultCallback<List<Message>> callBack) {
        mCallback = callBack;
        // Asks for 20 records with sort 0, while the other two loaders ask for 10. A timestamp of
        // -1 makes the sender leave the timestamp parameter out.
        mSender.getHistoryMsg(msgTimeStamp, 20, 0, this);
    }

    public void getMoreData(long msgTimestamp, RongIMClient.ResultCallback<List<Message>> callBack) {
        mCallback = callBack;
        mSender.getHistoryMsg(msgTimestamp, 10, 0, this);
    }

    public void initData(long msgTimeStamp, RongIMClient.ResultCallback<List<Message>> callBack) {
        mCallback = callBack;
        mSender.getHistoryMsg(msgTimeStamp, 10, 0, this);
    }
    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        // The payload is the string under "data", parsed as a JSON array of HistoryMsgModel. Only
        // the flags "init" and "catlike" forward it; any other flag drops the page.
        List<HistoryMsgModel> list = JSON.parseArray(data.getString("data"), HistoryMsgModel.class);
        switch (mRequestFlag) {
            case "init":
            case "catlike":
                mOnRequestListener.fillKefuHistoryMsg(list, mCallback);
                break;
        }
    }

}
