/*
 * Listener that receives the parsed MedicineDoctorInfo when DoctorInfoRequest's "init" request
 * succeeds; PrescribeSuccessActivity implements it.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.result;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDoctorInfo;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DoctorInfoCallback extends RequestListener {
    void showDoctorInfo(MedicineDoctorInfo doctorInfoModel);

}
