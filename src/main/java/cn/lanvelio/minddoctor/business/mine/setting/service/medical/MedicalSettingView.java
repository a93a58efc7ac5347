/*
 * The callback contract for the medical service screen: showServiceInfo receives a loaded item,
 * and onCommitSuccess follows a successful save or update.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.medical;

import cn.lanvelio.minddoctor.framework.RequestListener;
import doctoritem.DoctorItemInfo;

public interface MedicalSettingView extends RequestListener {
    void showServiceInfo(DoctorItemInfo serviceInfo);

    void onCommitSuccess();
}
