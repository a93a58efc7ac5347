/*
 * Carries the newly created patient model from a successful add to EventBus subscribers.
 */
package cn.lanvelio.minddoctor.business.appointment.patient;

import cn.lanvelio.minddoctor.business.model.appointment.patient.AddBasePatientModel;

public class EventNewPatient {
    public AddBasePatientModel model = new AddBasePatientModel();
}
