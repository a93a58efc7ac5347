/*
 * Callbacks through which patient queries report back to the screen: a replacement list, an
 * appended page, or the diagnosis groups used for filtering.
 */
package cn.lanvelio.minddoctor.business.patient;

import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.business.model.patient.PagedPatientList;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface PatientView extends RequestListener {

    void showSearchResults(PagedPatientList patientList);

    void showSicknesses(List<SicknessModel> sicknessModels);

    void appendPatients(PagedPatientList patientList);

    void showPatients(PagedPatientList patientList);
}
