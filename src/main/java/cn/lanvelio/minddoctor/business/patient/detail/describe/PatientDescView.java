/*
 * Receives a loaded appointment from PatientDescPresenter so it can show it.
 */
package cn.lanvelio.minddoctor.business.patient.detail.describe;

import cn.lanvelio.minddoctor.framework.RequestListener;

import model.ConsultDetail;

public interface PatientDescView extends RequestListener {
    void showAppointment(ConsultDetail model);
}
