/*
 * Reports to the server that a group's messages have been read up to a given timestamp.
 * sendMyGroupMessageRead forwards the group open id and timestamp to MyGroupMessageReadSender,
 * with this presenter as the callback. A successful answer needs no work, so onSuccess only
 * switches over the flag.
 */
package cn.rongcloud.im.ui.presenter.history.group.read;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class MyGroupMessageReadPresenter extends BaseRequestCallback {

    private MyGroupMessageReadSender mSender = new MyGroupMessageReadSender();
    protected String mRequestFlag;
    MyGroupMessageReadViewListener mOnRequestListener;

    public MyGroupMessageReadPresenter(String requestFlag, MyGroupMessageReadViewListener listener) {
        super(listener);
        mRequestFlag = requestFlag;
        mOnRequestListener = listener;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {

        // The flag must not be null, because a switch on a null string throws NullPointerException
        // before any case is checked.
        String responseFlag = mRequestFlag;

        // 已读上报成功后无需处理
        switch (responseFlag) {
            case "init":
            case "catlike":
                break;
        }
    }

    /**
     * 请求数据
     *
     * @param groupOpenId
     * @param msgTimestamp
     */
    public void sendMyGroupMessageRead(String groupOpenId, long msgTimestamp) {
        mSender.sendMyGroupMessageRead( groupOpenId, msgTimestamp, this);
    }
}
