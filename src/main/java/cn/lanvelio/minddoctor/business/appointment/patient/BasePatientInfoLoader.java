/*
 * Sends the three patient-form requests through PatientInfoApi and turns each JSON reply into
 * typed models for a BasePatientInfoCallback. Each static method creates a fresh loader tagged
 * with a request flag. onSuccess switches on that flag to choose how to parse the reply's "data"
 * field and which callback method to call.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientBean;
import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientModel;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelModel;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class BasePatientInfoLoader extends BaseRequestCallback {
    public static final String CARD_TYPE_FLAG = "catlike_cardType";
    public static final String RELATIONSHIP_FLAG = "catlike_relationship";
    public static final String CHANNEL_FLAG = "catlike_channel";
    private BasePatientInfoCallback callback;

    /**
     * The flag goes into the inherited mRequestFlag that onSuccess reads; the callback goes both
     * to the base class and to the field used for typed results.
     */
    protected BasePatientInfoLoader(String requestFlag, BasePatientInfoCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        // The base handling runs first, then the flag picks the parser: a list for relationships
        // or channels, a single object for the "commit" add request; any other flag does nothing.
        super.onSuccess(result);

        switch (mRequestFlag) {
            case RELATIONSHIP_FLAG:
                List<SelectableOption> relationshipModels = JSON.parseArray(result.getString("data"), SelectableOption.class);
                callback.onRelationshipsLoaded(relationshipModels);
                break;
            case CHANNEL_FLAG:
                List<PatientChannelModel> patientChannelModels = JSON.parseArray(result.getString("data"), PatientChannelModel.class);
                callback.onChannelsLoaded(patientChannelModels);
                break;
            case "commit":
                AddBasePatientModel patientModel = JSON.parseObject(result.getString("data"), AddBasePatientModel.class);
                callback.onPatientAdded(patientModel);
                break;
        }
    }

    /**
     * orgId is forwarded unchanged, including -1 when the screen received none.
     */
    public static void addPatient(AddBasePatientBean patientBean, Long orgId, BasePatientInfoCallback basePatientInfoCallback) {
        PatientInfoApi api = new PatientInfoApi();
        api.addPatient(patientBean, orgId, new BasePatientInfoLoader("commit", basePatientInfoCallback));
    }

    public static void loadChannels(BasePatientInfoCallback basePatientInfoCallback) {
        PatientInfoApi api = new PatientInfoApi();
        api.loadChannels(new BasePatientInfoLoader(CHANNEL_FLAG, basePatientInfoCallback));
    }

    public static void loadRelationships(BasePatientInfoCallback callback) {
        PatientInfoApi api = new PatientInfoApi();
        api.loadRelationships(new BasePatientInfoLoader(RELATIONSHIP_FLAG, callback));
    }
}
