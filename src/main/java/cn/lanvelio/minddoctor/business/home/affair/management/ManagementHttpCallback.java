/*
 * Loads prescription pages and single prescriptions through AffairApi and hands the parsed results
 * to a ManagementView. Each static loader creates an instance tagged with a request flag.
 * onSuccess uses that flag to choose the model class to parse "data" into and the view method to
 * call. "init" and "refresh" both replace the list, "loadMore" appends to it, and "refreshDETAIL"
 * delivers one prescription.
 */
package cn.lanvelio.minddoctor.business.home.affair.management;

import cn.lanvelio.minddoctor.business.home.affair.AffairApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import data.recipe.OrderPage;
import data.recipe.Prescription;

public class ManagementHttpCallback extends BaseRequestCallback {
    private ManagementView callback;

    /**
     * The flag must match a case label in onSuccess; any other string leads to no view call.
     */
    protected ManagementHttpCallback(String requestFlag, ManagementView callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        super.onSuccess(result);

        switch (mRequestFlag) {
            case "init":
            case "refresh":
                OrderPage managementModels = JSON.parseObject(result.getString("data"), OrderPage.class);
                callback.showRecords(managementModels);
                break;

            case "loadMore":
                managementModels = JSON.parseObject(result.getString("data"), OrderPage.class);
                callback.showMoreRecords(managementModels);
                break;
            case "refreshDETAIL":
                // Unlike the consulting detail, the prescription is read from "data" itself, not
                // from a nested field.
                Prescription prescription = JSON.parseObject(result.getString("data"),
                        Prescription.class);
                callback.showDetail(prescription);
                break;
        }
    }

    /**
     * All three page loaders call the same AffairApi method, and only their flags differ. A cursor
     * of -1 asks for the first page.
     */
    public static void loadFirstPage(long lastId, int type, ManagementView callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadPrescriptionPage(lastId, type, new ManagementHttpCallback("init", callback));
    }

    public static void loadNextPage(long lastId, int type, ManagementView callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadPrescriptionPage(lastId, type, new ManagementHttpCallback("loadMore", callback));
    }

    public static void reloadPage(long lastId, int type, ManagementView callback) {
        AffairApi affairApi = new AffairApi();
        affairApi.loadPrescriptionPage(lastId, type, new ManagementHttpCallback("refresh", callback));
    }

    /**
     * A prescription is looked up by its string openId, not by the numeric id that is used for
     * paging.
     */
    public static void loadDetail(String openId, ManagementView callback) {
        AffairApi questionDetailApi = new AffairApi();
        questionDetailApi.loadPrescriptionDetail(openId, new ManagementHttpCallback("refreshDETAIL", callback));
    }

}
