/*
 * Fetches online plans for a dayInt range through PlanService and delivers them to a
 * RestSettingView. loadOnlinePlans is the single entry point and always uses the "init" flag,
 * which is the only flag onSuccess acts on.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RestSettingCallback extends BaseRequestCallback {

    private RestSettingView callback;


    protected RestSettingCallback(String requestFlag, RestSettingView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "init":
                // The "data" field must be a JSON array; the cast below relies on fastjson's
                // parseArray returning an ArrayList.
                List<OnlinePlanModel> onlinePlanModels = JSON.parseArray(response.getString("data"), OnlinePlanModel.class);
                callback.showOnlinePlans((ArrayList<OnlinePlanModel>) onlinePlanModels);

                break;
            default:
                break;
        }
    }

    public static void loadOnlinePlans(String startDayInt, String endDayInt, RestSettingView callback) {
        PlanService service = new PlanService();
        RestSettingCallback orderCallback = new RestSettingCallback("init", callback);
        service.fetchOnlinePlans(startDayInt, endDayInt, orderCallback);
    }
}
