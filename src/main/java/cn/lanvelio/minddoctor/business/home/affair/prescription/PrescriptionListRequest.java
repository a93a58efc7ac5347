/*
 * Sends review-page requests and routes each successful response to a PrescriptionListCallback.
 * Each static method builds a new AffairApi and a new instance tagged init, loadMore or refresh,
 * passing the cursor id and status filter through unchanged. onSuccess switches on that tag after
 * the base handling has run.
 */
package cn.lanvelio.minddoctor.business.home.affair.prescription;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.home.affair.AffairApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import data.recipe.ReviewPage;

public class PrescriptionListRequest extends BaseRequestCallback {

    private PrescriptionListCallback callback;

    protected PrescriptionListRequest(String requestFlag, PrescriptionListCallback prescriptionCallback) {
        super(prescriptionCallback);
        // The flag must be set here because onSuccess dispatches on it.
        this.mRequestFlag = requestFlag;
        callback = prescriptionCallback;
    }

    @Override
    public void onSuccess(JSONObject object) throws JSONException {
        super.onSuccess(object);
        // init and refresh both deliver the parsed data string to onPrescriptionsLoaded, and
        // loadMore delivers it to onMorePrescriptionsLoaded; any other flag is ignored.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                ReviewPage prescriptionModel = JSON.parseObject(object.getString("data"), ReviewPage.class);
                callback.onPrescriptionsLoaded(prescriptionModel);
                break;
            case "loadMore":
                prescriptionModel = JSON.parseObject(object.getString("data"), ReviewPage.class);
                callback.onMorePrescriptionsLoaded(prescriptionModel);
                break;
        }
    }

    /**
     * The fragment passes -1 as the id here and to refreshPage, and the last loaded record's id to
     * loadNextPage.
     */
    public static void loadFirstPage(long id, int status, PrescriptionListCallback callback) {
        AffairApi api = new AffairApi();
        api.loadMedicinePage(id, status, new PrescriptionListRequest("init", callback));
    }

    public static void loadNextPage(long id, int status, PrescriptionListCallback callback) {
        AffairApi api = new AffairApi();
        api.loadMedicinePage(id, status, new PrescriptionListRequest("loadMore", callback));
    }

    public static void refreshPage(long id, int status, PrescriptionListCallback callback) {
        AffairApi api = new AffairApi();
        api.loadMedicinePage(id, status, new PrescriptionListRequest("refresh", callback));
    }

}
