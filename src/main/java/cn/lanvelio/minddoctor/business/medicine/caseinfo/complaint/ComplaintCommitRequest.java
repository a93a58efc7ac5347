/*
 * Sends an edited record field to MedicalRecordService and, when the reply succeeds, tells the
 * caller's ComplaintCommitCallback. The request flag set at construction decides which callback
 * method the success handler calls.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo.complaint;

import cn.lanvelio.minddoctor.business.medicine.caseinfo.MedicalRecordService;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 主诉提交请求
 */

public class ComplaintCommitRequest extends BaseRequestCallback{

    /**
     * Kept with its own type so onSuccess can call onCommitSuccess; the same object is also passed
     * to the base class as its listener.
     */
    private ComplaintCommitCallback callback;

    protected ComplaintCommitRequest(String flag, ComplaintCommitCallback callback) {
        super(callback);
        this.mRequestFlag = flag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only the "commit" flag reports back; any other flag ends after the base handling with no
        // callback.
        switch (mRequestFlag) {
            case "commit":
                callback.onCommitSuccess();
                break;
            default:
                break;
        }
    }

    public static void commitChiefComplaint(String diseaseOpenId, String modifyKey, String modifyValule,
                                            ComplaintCommitCallback callback) {
        // Each call creates a new service and a new request, so nothing carries over between
        // commits.
        MedicalRecordService service = new MedicalRecordService();
        service.updateRecordField(diseaseOpenId, modifyKey, modifyValule,
                new ComplaintCommitRequest("commit", callback));
    }
}
