/*
 * Routes responses from PlanService's page-info and save requests to a PlanSettingView, using a
 * string flag fixed at construction to decide what a success means. Each static helper builds a
 * fresh service and callback. loadPlanSettings and refreshPlanSettings both fetch page info and so
 * land in showPlanData. commitPlanSettings saves and lands in onPlanCommitted.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PlanSettingCallback extends BaseRequestCallback {

    private PlanSettingView callback;


    protected PlanSettingCallback(String requestFlag, PlanSettingView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // The flag is compared as a string; unknown flags fall through and do nothing beyond the
        // base handling.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                // The "data" field is parsed into a single ItemPrice for both init and refresh.
                ItemPrice itemPrice = JSON.parseObject(response.getString("data"), ItemPrice.class);
                callback.showPlanData(itemPrice);
                break;
            case "commit":
                callback.onPlanCommitted();
                break;
            default:
                break;
        }
    }

    public static void loadPlanSettings(PlanSettingView callback) {
        PlanService service = new PlanService();
        PlanSettingCallback orderCallback = new PlanSettingCallback("init", callback);
        service.fetchPageInfo(orderCallback);
    }

    public static void commitPlanSettings(PlanSettingBean planSettingBean, PlanSettingView callback) {
        PlanService service = new PlanService();
        PlanSettingCallback orderCallback = new PlanSettingCallback("commit", callback);
        service.saveSettings(planSettingBean, orderCallback);
    }

    public static void refreshPlanSettings(PlanSettingView callback) {
        PlanService service = new PlanService();
        PlanSettingCallback orderCallback = new PlanSettingCallback("refresh", callback);
        service.fetchPageInfo(orderCallback);
    }
}
