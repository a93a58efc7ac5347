/*
 * Turns a gauge history response into GaugeRecord lists and routes them to the matching
 * GaugeHistoryCallback method. Each static entry point builds a sender and a new presenter tagged
 * with a request flag, so the flag decides which callback receives the parsed data.
 */
package cn.rongcloud.im.ui.activity.meeting.guage.history;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import evaluation.GaugeRecord;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class GaugeHistoryPresenter extends BaseRequestCallback {
    private GaugeHistoryCallback mOnRequestListener;

    protected GaugeHistoryPresenter(String requestFlag, GaugeHistoryCallback _callback) {
        super(_callback);
        // The flag is kept in the inherited mRequestFlag and read in onSuccess.
        mRequestFlag = requestFlag;
        mOnRequestListener = _callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // The data field is read as a string and parsed as a JSON array of GaugeRecord.
        List<GaugeRecord> record = JSON.parseArray(response.getString("data"), GaugeRecord.class);
        // commit shares the init path; any other flag outside the four cases parses the data but
        // notifies nobody.
        switch (mRequestFlag) {
            case "init":
            case "commit":
                mOnRequestListener.initDataSuccess(record);
                break;
            case "refresh":
                mOnRequestListener.refreshDataSuccess(record);
                break;
            case "loadMore":
                mOnRequestListener.loadMoreDataSuccess(record);
                break;
        }
    }

    public static void getList(String appointmentOpenId, Long nextId, GaugeHistoryCallback callback) {
        GaugeHistorySender sender = new GaugeHistorySender();
        sender.getGaugeHistoryList(appointmentOpenId, nextId, new GaugeHistoryPresenter("init", callback));
    }

    public static void moreList(String appointmentOpenId, Long nextId, GaugeHistoryCallback callback) {
        GaugeHistorySender sender = new GaugeHistorySender();
        sender.getGaugeHistoryList(appointmentOpenId, nextId, new GaugeHistoryPresenter("loadMore", callback));
    }

    public static void refreshList(String appointmentOpenId, Long nextId, GaugeHistoryCallback callback) {
        GaugeHistorySender sender = new GaugeHistorySender();
        sender.getGaugeHistoryList(appointmentOpenId, nextId, new GaugeHistoryPresenter("refresh", callback));
    }
}
