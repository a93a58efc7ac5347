/*
 * Receives the service list response and passes it to a ServiceListView. load is the entry point:
 * it sends the request through ServiceListApi with a handler tagged "init".
 */
package cn.lanvelio.minddoctor.business.appointment.add.service;

import cn.lanvelio.minddoctor.business.model.appointment.add.ServiceListItem;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class ServiceListResponseHandler extends BaseRequestCallback {

    private ServiceListView serviceListView;

    protected ServiceListResponseHandler(String requestFlag, ServiceListView callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.serviceListView = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);

        // Runs after the base callback's own success handling. For the init or refresh flag, the
        // "data" array is parsed into ServiceListItem objects and shown; any other flag is
        // ignored.
        switch (mRequestFlag) {
            case "init":
            case "refresh": {
                List<ServiceListItem> data = JSON.parseArray(response.getString("data"), ServiceListItem.class);
                serviceListView.showServiceList(data);
                break;
            }
        }
    }

    public static void load(String docOpenId, Long orgId, String commonOpenId, ServiceListView callback) {
        new ServiceListApi().requestServiceList(docOpenId,orgId,commonOpenId,new ServiceListResponseHandler("init", callback));
    }
}
