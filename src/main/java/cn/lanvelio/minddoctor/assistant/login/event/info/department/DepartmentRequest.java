/*
 * Fetches the department list through DepartmentService and, for the "init" or "refresh" flag,
 * passes the parsed data field to the view.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.department;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.business.model.home.finddoctor.FindDoctorDeptGroup;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import java.util.List;

public class DepartmentRequest extends BaseRequestCallback {
    private DepartmentService service;
    DepartmentView listener;

    public DepartmentRequest(String flag, DepartmentView listener) {
        super(listener);
        service = new DepartmentService();
        mRequestFlag = flag;
        this.listener = listener;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Parsing runs before the flag check and outside any try, so malformed data throws out of
        // onSuccess and the view gets no list.
        List<FindDoctorDeptGroup> departmentList = JSON.parseArray(response.getString("data"),
                FindDoctorDeptGroup.class);
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                listener.onDepartmentsLoaded(departmentList);
                break;
        }
    }

    public void initData() {
        service.requestDepartments(this);
    }
}
