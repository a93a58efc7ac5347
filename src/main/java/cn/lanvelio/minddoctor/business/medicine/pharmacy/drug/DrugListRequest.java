/*
 * Handles the drug-page response and passes the parsed page to a DrugListView. loadDrugList sends
 * the request through DrugListService with this callback tagged "init". onSuccess parses the
 * "data" string into MedicineDrugPageRecords for the "init" and "refresh" tags and ignores any
 * other tag.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.drug;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class DrugListRequest extends BaseRequestCallback {

    private DrugListView callback;

    /**
     * The tag is kept in the base class's mRequestFlag, and onSuccess switches on it.
     */
    protected DrugListRequest(String requestFlag, DrugListView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        // The base handling runs before the page is parsed and handed to the view.
        super.onSuccess(data);
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                MedicineDrugPageRecords records = JSON.parseObject(data.getString("data"), MedicineDrugPageRecords.class);
                callback.showDrugList(records);
                break;
            default:
                break;
        }
    }

    /**
     * Each call builds a new service and callback. nextId and pageSize are passed through
     * unchanged.
     */
    public static void loadDrugList(Long classificationId, Long nextId, final Integer pageSize, DrugListView callback) {
        new DrugListService().requestPage(classificationId, nextId, pageSize, new DrugListRequest("init", callback));
    }


}
