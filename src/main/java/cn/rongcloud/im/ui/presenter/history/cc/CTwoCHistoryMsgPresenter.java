/*
 * Loads one page of one-to-one chat history and hands it to the view, together with the chat SDK
 * callback that asked for it. getHistoryMsg sends the request through CTwoCHistoryMsgSender and
 * keeps the callback in mCallback. onSuccess parses the response's "data" text into
 * HistoryMsgModel objects and passes the list and the kept callback to fillCTwoCHistoryMsg.
 */
package cn.rongcloud.im.ui.presenter.history.cc;

import cn.lanvelio.minddoctor.business.model.rongcloud.HistoryMsgModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.List;

public class CTwoCHistoryMsgPresenter extends BaseRequestCallback {

    private CTwoCHistoryMsgSender mSender = new CTwoCHistoryMsgSender();
    CTwoCHistoryMsgViewListener mOnRequestListener;
    /**
     * Holds only the most recent callback, so a second request made before the first is answered
     * replaces it.
     */
    RongIMClient.ResultCallback<List<Message>> mCallback;

    public CTwoCHistoryMsgPresenter(String requestFlag, CTwoCHistoryMsgViewListener listener) {
        super(listener);
        mRequestFlag = requestFlag;
        mOnRequestListener = listener;
    }

    /**
     * 请求数据
     *
     * @param refOpenId
     * @param moduleType
     * @param time
     */
    public void getHistoryMsg(String refOpenId, String moduleType,long time, final RongIMClient.ResultCallback<List<Message>> callback) {
        // The page size is fixed at 20 and the sort at 0. A time of -1 leaves the timestamp out of
        // the request.
        mSender.getHistoryMsg(refOpenId, moduleType,time, 20, 0, this);
        mCallback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);

        String dataResult = data.getString("data");
        List<HistoryMsgModel> modelsList = JSON.parseArray(dataResult, HistoryMsgModel.class);

        String responseFlag = mRequestFlag;

        // Both "init" and "catlike" deliver the page, and any other flag parses the page and drops
        // it.
        switch (responseFlag) {
            case "init":
            case "catlike":
                mOnRequestListener.fillCTwoCHistoryMsg(modelsList, mCallback);
                break;
        }
    }

}
