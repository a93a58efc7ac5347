/*
 * Handles the responses of the prescription-detail load and of the pelvoDex call, routing each to
 * the PrescriptionDetailView that started it. Each static method creates a new callback tagged
 * with a request flag, and onSuccess switches on that flag after the base handling has run.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.detail;

import cn.lanvelio.minddoctor.business.home.affair.AffairApi;
import cn.lanvelio.minddoctor.business.patient.PatientApi;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import data.recipe.Prescription;

public class PrescriptionDetailRequestCallback extends BaseRequestCallback {

    private PrescriptionDetailView view;

    protected PrescriptionDetailRequestCallback(String requestFlag, PrescriptionDetailView prescriptionCallback) {
        super(prescriptionCallback);
        // mRequestFlag is the inherited field that onSuccess switches on, so it must be set for
        // the dispatch to match.
        this.mRequestFlag = requestFlag;
        this.view = prescriptionCallback;
    }

    @Override
    public void onSuccess(JSONObject object) throws JSONException {
        super.onSuccess(object);
        // init and refresh both parse the response's data string into a Prescription and show it.
        // commitOPEN only tells the view to open the pharmacy, and any other flag does nothing
        // here.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                Prescription prescription = JSON.parseObject(object.getString("data"), Prescription.class);
                view.showPrescription(prescription);
                break;
            case "commitOPEN":
                view.openPharmacy();
                break;
        }
    }

    public static void pelvoDex(String openId, PrescriptionDetailView callback) {
        PatientApi api = new PatientApi();
        api.pelvoDex(openId, new PrescriptionDetailRequestCallback("commitOPEN", callback));
    }

    public static void loadDetail(String openId, PrescriptionDetailView callback) {
        AffairApi api = new AffairApi();
        api.loadPrescriptionDetail(openId, new PrescriptionDetailRequestCallback("init", callback));
    }

    public static void refreshDetail(String openId, PrescriptionDetailView callback) {
        AffairApi api = new AffairApi();
        api.loadPrescriptionDetail(openId, new PrescriptionDetailRequestCallback("refresh", callback));
    }

}
