/*
 * Builds the patient, disease-record, sickness-filter and order-cancel requests for the doctor app
 * and hands each to the inherited sendService along with a caller-supplied ResponseCallback, which
 * receives the result. Each method only assembles a URL path, optionally fills request.params, and
 * picks the number passed as sendService's second argument. No state is kept between calls, so
 * methods can be called in any order on one instance or on fresh ones from create().
 */
package cn.lanvelio.minddoctor.business.patient;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

/**
 * 患者列表相关接口
 */
public class PatientApi extends HttpRequestService {
    /**
     * 查询预约对应的问诊记录
     */
    public void queryConsultationByAppointment(String appointmentOpenId, ResponseCallback viewCallback) {
        // The path is the same one queryConsultation builds; the two calls differ only in passing
        // 1 here instead of 0 as sendService's second argument.
        String url = "/appDoctor/dr/diseaseRecord/consultation/" + appointmentOpenId;
        sendService(new Request(url), 1, viewCallback);
    }

    /**
     * 查询预约订单对应的就诊记录
     */
    public void queryMedicalByAppointment(String appointmentOpenId, ResponseCallback viewCallback) {
        // Same path shape as queryMedical, but sent with 1 rather than 0 as the second argument.
        String url = "/appDoctor/dr/diseaseRecord/medical/" + appointmentOpenId;
        sendService(new Request(url), 1, viewCallback);
    }

    /**
     * 查询就诊记录详情
     */
    public void queryMedical(String diseaseOpenId, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/diseaseRecord/medical/" + diseaseOpenId;
        sendService(new Request(url), 0, viewCallback);
    }

    /**
     * 更新就诊记录非结构化字段的值
     */
    public void saveMedicalRecord(String diseaseOpenId, String key, String value, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/diseaseRecord/medical";
        Request request = new Request(url);
        // The three values go into params rather than the path, and the request is sent with 2
        // like the other update-style calls in this class.
        request.params.buildRequest("diseaseOpenId", diseaseOpenId).buildRequest("key", key).buildRequest
                ("value", value);
        sendService(request, 2, viewCallback);
    }

    /**
     * 关闭就诊记录
     */
    public void finishDisease(String diseaseOpenId, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/diseaseRecord/finish/" + diseaseOpenId;
        sendService(new Request(url), 2, viewCallback);
    }

    /**
     * 再次开轮就诊记录
     */
    public void pelvoDex(String diseaseOpenId, ResponseCallback viewCallback) {
        // Sends the id on the againOpen path with 2, the same value finishDisease uses for its
        // finish path.
        String url = "/appDoctor/dr/diseaseRecord/againOpen/" + diseaseOpenId;
        sendService(new Request(url), 2, viewCallback);
    }

    /**
     * 更新患者过敏史
     */
    public void remarkPatient(String patientOpenId, String allergyHistory, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/doctorPatient/remark";
        Request request = new Request(url);
        request.params.buildRequest("patientOpenId", patientOpenId).buildRequest("allergyHistory", allergyHistory);
        sendService(request, 2, viewCallback);
    }

    /**
     * 病种筛选列表
     */
    public void querySicknessList(ResponseCallback viewCallback) {
        String url = "/appDoctor/select/sickness/list";
        sendService(new Request(url), 0, viewCallback);
    }

    /**
     * 查询问诊单详情
     */
    public void queryConsultation(String diseaseOpenId, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/diseaseRecord/consultation/" + diseaseOpenId;
        sendService(new Request(url), 0, viewCallback);

    }

    /**
     * 取消未支付订单
     */
    public void cancelOrder(String orderOpenId, ResponseCallback viewCallback) {
        // The only path in this class under /center rather than /appDoctor.
        String url = "/center/pay/auth/order/cancel";
        Request request = new Request(url);
        request.params.buildRequest("orderOpenId", orderOpenId);
        sendService(request, 2, viewCallback);
    }

    /**
     * 就诊记录列表，一次最多拉取1000条
     */
    public void queryDiseaseRecords(String patientOpenId, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/diseaseRecord/queryPage";
        Request request = new Request(url);
        // pageNum is fixed at 1, so only the first page is ever requested; records beyond pageSize
        // are not fetched by this call.
        request.params.buildRequest("pageNum", 1).buildRequest("pageSize", 1000)
                .buildRequest("patientOpenId", patientOpenId);
        sendService(request, 0, viewCallback);
    }

    /**
     * 患者列表
     */
    public void queryPatientPage(int pageNum, String sicknessNameList, String sortDirection, String sortField,
                                 ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/doctorPatient/queryPage";
        Request request = new Request(url);
        // pageSize is fixed at 20, while pageNum, the sickness filter string and both sort fields
        // are passed through from the caller unchanged.
        request.params.buildRequest("pageSize", 20).buildRequest("pageNum", pageNum).buildRequest
                ("sicknessNameList", sicknessNameList).buildRequest("sortDirection", sortDirection).buildRequest
                ("sortField", sortField);

        sendService(request, 0, viewCallback);
    }

    /**
     * 患者详情
     */
    public void queryPatient(String patientOpenId, ResponseCallback viewCallback) {
        String url = "/appDoctor/dr/doctorPatient/" + patientOpenId;
        sendService(new Request(url), 0, viewCallback);
    }

    /**
     * Returns a new instance on each call; nothing is shared between instances.
     */
    public static PatientApi create() {
        return new PatientApi();
    }
}
