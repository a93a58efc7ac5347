/*
 * Handles the reply to a day-appointment request and routes it to the view. The "data" object
 * becomes a PageResult, and its list is replaced with AppointmentRecord entries parsed from
 * "records". The flag fixed at construction picks which DataView method receives the page. loadDay
 * sends the request through this callback's own AppointmentService, passing itself as the
 * callback, so the same flag applies to its reply.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.ui.base.DataView;
import cn.lanvelio.minddoctor.business.model.appointment.main.AppointmentRecord;
import paging.PageResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class AppointmentCallback extends BaseRequestCallback {
    private AppointmentService service = new AppointmentService();

    DataView listener;

    AppointmentCallback(String requestFlag, DataView onRequestListener) {
        super(onRequestListener);
        this.mRequestFlag = requestFlag;
        this.listener = onRequestListener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // "data" is read twice: once as a string for the page fields, then as an object so
        // "records" can be parsed into typed records.
        PageResult pageResult = JSON.parseObject(response.getString("data"), PageResult.class);
        pageResult.list =
            JSON.parseArray(response.getJSONObject("data").getString("records"),
                AppointmentRecord.class);
        // A flag other than the four listed parses the page but notifies no view method.
        switch (mRequestFlag) {
            case "init":// 初始化加载
                listener.onRefresh(pageResult);
                break;
            case "loadMore":// 加载更多
                listener.onLoadMore(pageResult);
                break;
            case "refresh":
            case "commit":
                listener.onUpdate(pageResult);
                break;
        }
    }

    public void loadDay(int dayInt, long orgId, long pageNum){
        service.requestDay(dayInt, orgId, pageNum, this);
    }
}
