/*
 * Receives the parsed results of the three patient-form requests made by BasePatientInfoLoader; it
 * extends RequestListener so the same object can also be handed to the loader's base class.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientModel;
import cn.lanvelio.minddoctor.business.model.appointment.patient.PatientChannelModel;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface BasePatientInfoCallback extends RequestListener {
    void onRelationshipsLoaded(List<SelectableOption> types);
    void onPatientAdded(AddBasePatientModel patientModel);
    void onChannelsLoaded(List<PatientChannelModel> patientChannelModels);
}
