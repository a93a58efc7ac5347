/*
 * Starts a reception from an appointment: each static entry builds a presenter around the page's
 * callback and passes it as the response handler to a PatientApi query, medical or consultation.
 * On success the response's data string, the new course openId, goes to
 * diseaseRecordMedicalSuccess for both kinds.
 */
package cn.rongcloud.im.ui.activity.meeting.startcounsultation;

import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 会诊室里开始接诊：按预约生成就诊记录（medical）或问诊记录（consultation），
 * 成功后把返回的病程 openId 交给页面。
 */
public class StartConsultationPresenter extends BaseRequestCallback {

    private final StartConsultationCallback callback;

    /**
     * Private, so instances exist only as handlers made by the two static methods; their request
     * flag is always COMMIT.
     */
    private StartConsultationPresenter(StartConsultationCallback callback) {
        super(callback);
        this.mRequestFlag = COMMIT;
        this.callback = callback;
    }

    public static void diseaseRecordMedical(String appointmentOpenId, StartConsultationCallback callback) {
        new PatientApi().queryMedicalByAppointment(appointmentOpenId, new StartConsultationPresenter(callback));
    }

    public static void diseaseRecordConsultation(String appointmentOpenId, StartConsultationCallback callback) {
        new PatientApi().queryConsultationByAppointment(appointmentOpenId, new StartConsultationPresenter(callback));
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        callback.diseaseRecordMedicalSuccess(response.getString("data"));
    }
}
