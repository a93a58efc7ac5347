/*
 * Listener with two result methods: onUserLoaded delivers a User, and onUserDataChanged delivers a
 * DoctorQualification, in addition to what RequestListener declares.
 */
package cn.lanvelio.minddoctor.business.mine;

import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MineUserCallback extends RequestListener {

    void onUserLoaded(User user);

    void onUserDataChanged(DoctorQualification doctorQualification);
}
