/*
 * Builds requests to MedicalRecordService for the diagnosis screen and routes each successful
 * reply by the flag given at construction. "commit" reports a saved field. "catlike" parses the
 * reply's "data" array into MedicineCategoryItem objects and passes them to showSearchResults.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.diagnose;

import cn.lanvelio.minddoctor.business.medicine.caseinfo.MedicalRecordService;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineCategoryItem;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 诊断编辑页面请求类
 */

public class DiagnoseRequest extends BaseRequestCallback {

    private DiagnoseCallback callback;

    protected DiagnoseRequest(String flag, DiagnoseCallback callback) {
        super(callback);
        this.mRequestFlag = flag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // The base handler runs first for every reply, and only then does the flag pick the
        // callback.
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "commit":
                callback.onCommitSuccess();
                break;
            case "catlike":
                List<MedicineCategoryItem> listBeans = JSON.parseArray(response.getString("data"), MedicineCategoryItem.class);
                callback.showSearchResults(listBeans);
                break;
            default:
                break;
        }
    }

    /**
     * Each call creates a new service and a new request object, so nothing is shared between
     * searches.
     */
    public static void searchDiagnoses(String text, DiagnoseCallback callback) {
        MedicalRecordService service = new MedicalRecordService();
        service.searchDiagnosis(text, new DiagnoseRequest("catlike", callback));
    }

    public static void commitDiagnoses(String diseaseOpenId, String modifyKey, String modifyValue,
                                       DiagnoseCallback callback) {
        MedicalRecordService service = new MedicalRecordService();
        // The field key chosen by the caller selects which record field the service updates for
        // this disease id.
        service.updateRecordField(diseaseOpenId, modifyKey, modifyValue, new DiagnoseRequest("commit", callback));
    }
}
