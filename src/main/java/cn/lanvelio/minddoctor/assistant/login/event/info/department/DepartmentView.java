/*
 * Callback the request uses to hand the parsed department list to the screen, in addition to the
 * generic request listener events.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.department;

import java.util.List;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptGroup;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DepartmentView extends RequestListener {
    void onDepartmentsLoaded(List<FindDoctorDeptGroup> departmentList);
}
