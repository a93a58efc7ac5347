/*
 * Callback interface the presenter calls with the parsed profile; it also inherits
 * RequestListener's request hooks.
 */
package personalinfo;

import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 个人信息页：接收加载到的医生详细信息
 */
public interface PersonalInfoView extends RequestListener {
    void showPersonalInfo(DoctorInfo2 personalInfo);
}
