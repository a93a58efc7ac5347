/*
 * Response callback for the work-order setting calls, keyed by a request flag. Each static helper
 * builds a new WorkOrderSettingService and a new callback carrying the flag for its call. load
 * uses "init", refresh uses "refresh", and create and update both use "commit". On success,
 * onSuccess first runs the base handling, then the flag decides which WorkOrderSettingView method
 * receives the result.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import model.ServiceInfo2;

public class WorkOrderSettingRequest extends BaseRequestCallback {

    private WorkOrderSettingView view;

    /**
     * mRequestFlag is inherited from BaseRequestCallback, and onSuccess switches on it. The same
     * listener is also kept as view so the typed callbacks can be called.
     */
    protected WorkOrderSettingRequest(String flag, WorkOrderSettingView callback) {
        super(callback);
        mRequestFlag = flag;
        view = callback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        // Any flag other than the three below reaches no view callback.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                try {
                    // The payload's "data" field is a JSON string parsed into ServiceInfo2. If
                    // parsing or the view callback throws, the stack trace is printed and the view
                    // hears nothing more.
                    ServiceInfo2 info = JSON.parseObject(data.getString("data"), ServiceInfo2.class);
                    view.onServiceInfoLoaded(info);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "commit":
                view.onCommitSuccess();
                break;
        }
    }

    public static void create(String type,
                              int price,
                              int status,
                              int unit,
                              Integer dayLimit,
                              WorkOrderSettingView mPersonalCallback) {
        new WorkOrderSettingService().postDoctorItem( type,
                price,
                status,
                unit,
                dayLimit,
                new WorkOrderSettingRequest("commit", mPersonalCallback));
    }

    public static void load(long id, WorkOrderSettingView mPersonalCallback) {
        new WorkOrderSettingService().getDoctorItem(id, new WorkOrderSettingRequest("init", mPersonalCallback));
    }

    public static void refresh(long id, WorkOrderSettingView mPersonalCallback) {
        new WorkOrderSettingService().getDoctorItem(id, new WorkOrderSettingRequest("refresh", mPersonalCallback));
    }

    public static void update(long id,
                              int price,
                              int status,
                              int unit,
                              Integer dayLimit,
                              WorkOrderSettingView mPersonalCallback) {
        new WorkOrderSettingService().putDoctorItem(id,
                price,
                status,
                unit,
                dayLimit,
                new WorkOrderSettingRequest("commit", mPersonalCallback));
    }
}
