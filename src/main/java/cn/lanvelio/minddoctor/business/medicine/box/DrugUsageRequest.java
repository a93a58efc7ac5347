/*
 * Links DrugDictService to a DrugUsageCallback. requestDrugUsage sends the dictionary request with
 * a new instance of this class as the response handler. onSuccess turns the reply into a
 * MedicineDrugOptions and hands it to the callback.
 */
package cn.lanvelio.minddoctor.business.medicine.box;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugOptions;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class DrugUsageRequest extends BaseRequestCallback {
    private DrugUsageCallback callback;

    protected DrugUsageRequest(String requestFlag, DrugUsageCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only the "commit" flag, which requestDrugUsage sets, is handled here; other flags get
        // just the base handling.
        switch (mRequestFlag) {
            case "commit" :
                // The options arrive doubly encoded. The first element of the data array carries
                // the whole options object as a JSON string in its label, and that string is
                // parsed a second time. An empty or null array sends no callback.
                List<SelectableOption> data = JSON.parseArray(response.getString("data"), SelectableOption.class);
                if(data != null && data.size() > 0) {
                    String result = data.get(0).label;
                    MedicineDrugOptions option = JSON.parseObject(result, MedicineDrugOptions.class);
                    callback.onDrugUsageLoaded(option);
                }
        }
    }

    /**
     * The constructor is protected, so outside this package this is the entry point. The answer
     * comes later through onDrugUsageLoaded.
     */
    public static void requestDrugUsage(DrugUsageCallback callback) {
        DrugDictService drugDictService = new DrugDictService();
        drugDictService.loadDrugDict(new DrugUsageRequest("commit", callback));
    }
}
