/*
 * Connects AppointmentService and PatientDescView. loadAppointment sends the request with this
 * presenter as its callback. onSuccess then parses the reply's "data" field into a ConsultDetail
 * and passes it to the view, but only when the flag is "init", "refresh" or "commit".
 */
package cn.lanvelio.minddoctor.business.patient.detail.describe;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import model.ConsultDetail;

public class PatientDescPresenter extends BaseRequestCallback {
    private AppointmentService service;
    private PatientDescView view;

    public PatientDescPresenter(String requestFlag, PatientDescView callback) {
        super(callback);
        this.mRequestFlag = requestFlag;
        view = callback;
    }

    public void loadAppointment(String openId) {
        // The service is created on first use and reused for later loads.
        if (service == null) {
            service = new AppointmentService();
        }
        service.requestAppointment(openId, this);
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);

        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "commit":
                // Any parse or display error is printed and dropped, and the view is not updated
                // for that reply.
                try {
                    ConsultDetail consultDetail = JSON.parseObject(jsonObject.getString("data"), ConsultDetail.class);
                    view.showAppointment(consultDetail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
