/*
 * Builds requests for the doctor medical-record endpoints and passes each one, with its callback,
 * to sendService. CaseInfoLoader uses fetchMedicalRecord. The fetch and search pass 0 as the
 * sendService argument, while both updates pass 2.
 */
package cn.lanvelio.minddoctor.business.medicine.caseinfo;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class MedicalRecordService extends HttpRequestService {

    public void searchDiagnosis(String searchTxt, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/select/diagnosis/list");
        // The search text goes in the parameters as searchTxt.
        request.params.buildRequest("searchTxt", searchTxt);
        sendService(request, 0, viewCallback);
    }

    public void fetchMedicalRecord(String diseaseOpenId, final ResponseCallback viewCallback) {
        // The disease id is appended to the path; for example, abc gives
        // /appDoctor/dr/diseaseRecord/medical/abc.
        Request request = new Request("/appDoctor/dr/diseaseRecord/medical/" + diseaseOpenId);
        sendService(request, 0, viewCallback);
    }

    public void updateChiefComplaint(String diseaseOpenId, String complaint, final ResponseCallback viewCallback) {
        // Uses the same path as the fetch and differs by the opt=update parameter and sendService
        // argument 2.
        Request request = new Request("/appDoctor/dr/diseaseRecord/medical/" + diseaseOpenId);
        request.params.buildRequest("chiefComplaint", complaint)
                .buildRequest("opt", "update");
        sendService(request, 2, viewCallback);
    }

    public void updateRecordField(String diseaseOpenId, String key, String value, ResponseCallback viewCallback) {
        // Unlike the other calls, the id is sent as the diseaseOpenId parameter, and the field to
        // change is given as a key and value pair.
        Request request = new Request("/appDoctor/dr/diseaseRecord/medical");
        request.params.buildRequest("diseaseOpenId", diseaseOpenId)
                .buildRequest("key", key)
                .buildRequest("value", value);
        sendService(request, 2, viewCallback);
    }


    /**
     * Returns a new instance on each call; no instance is shared.
     */
    public static MedicalRecordService newInstance() {
        return new MedicalRecordService();
    }
}
