/*
 * Builds requests for the doctor's affairs endpoints and hands each one, with the caller's
 * ResponseCallback, to the inherited sendService, which delivers the outcome to that callback.
 * Each method creates a fresh Request from a path, adds parameters through chained buildRequest
 * calls and sends it. The class declares no fields, so create() simply returns a new instance for
 * each use.
 */
package cn.lanvelio.minddoctor.business.home.affair;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class AffairApi extends HttpRequestService {

    public void loadAffairs(ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/home/affairs");
        sendService(mRequest, 0, viewCallback);
    }

    public void loadDictItems(String dictType, ResponseCallback viewCallback) {
        Request mRequest = new Request("/center/dict/select");
        mRequest.params.buildRequest("dictType", dictType);
        sendService(mRequest, 0, viewCallback);
    }

    /**
     * Asks for pages of 20. A status or nextId of -1 means that parameter is left out. So
     * loadConsultingPage(-1, -1, cb) sends only pageSize and requests the first page with no
     * status filter. Passing a real id adds nextId as the paging cursor.
     */
    public void loadConsultingPage(long nextId, int status, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/question/page");
        mRequest.params.buildRequest("pageSize", 20);
        if (status != -1) {
            mRequest.params.buildRequest("status", status);
        }
        if (nextId != -1) {
            mRequest.params.buildRequest("nextId", nextId);
        }
        sendService(mRequest, 0, viewCallback);
    }

    /**
     * Uses the same paging scheme as loadConsultingPage: pageSize 20, with status and nextId
     * omitted when they are -1.
     */
    public void loadPrescriptionPage(long nextId, int status, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/prescription/page");
        mRequest.params.buildRequest("pageSize", 20);
        if (status != -1) {
            mRequest.params.buildRequest("status", status);
        }
        if (nextId != -1) {
            mRequest.params.buildRequest("nextId", nextId);
        }
        sendService(mRequest, 0, viewCallback);
    }


    /**
     * Uses the same paging scheme again, against the medicine page path.
     */
    public void loadMedicinePage(long nextId, int status, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/medicine/page");
        mRequest.params.buildRequest("pageSize", 20);
        if (status != -1) {
            mRequest.params.buildRequest("status", status);
        }
        if (nextId != -1) {
            mRequest.params.buildRequest("nextId", nextId);
        }
        sendService(mRequest, 0, viewCallback);
    }



    /**
     * The prescription id goes into the path, not the parameters. The reason and remark are sent
     * as closedReason and closedRemark. This call passes 2 as the second sendService argument,
     * where every load method passes 0.
     */
    public void closePrescription(String prescriptionId, String closeReson, String sourceRemark, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/prescription/closed/" + prescriptionId);
        mRequest.params.buildRequest("closedReason", closeReson)
                .buildRequest("closedRemark", sourceRemark);
        sendService(mRequest, 2, viewCallback);
    }

    /**
     * Mirrors closePrescription but targets the delete path and sends the texts as invalidReason
     * and invalidRemark.
     */
    public void deletePrescription(String prescriptionId, String deleteReson, String sourceRemark, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/prescription/delete/" + prescriptionId);
        mRequest.params.buildRequest("invalidReason", deleteReson)
                .buildRequest("invalidRemark", sourceRemark);
        sendService(mRequest, 2, viewCallback);
    }

    public void loadPrescriptionDetail(String prescriptionId, ResponseCallback viewCallback) {
        Request mRequest = new Request("/appDoctor/dr/prescription/detail/" + prescriptionId);
        sendService(mRequest, 0, viewCallback);
    }

    /**
     * Returns a new instance on every call; AffairCenterRequest uses one per request.
     */
    public static AffairApi create() {
        return new AffairApi();
    }
}
