/*
 * Turns a successful doctor-info form submit into a call to the listener's onCommitSuccess. Each
 * static helper creates a DoctorInfoApi, sends either the basic or the department fields, and
 * attaches a new instance flagged "commit". When the response succeeds, onSuccess first lets the
 * base class handle it, then dispatches on that flag.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import cn.lanvelio.minddoctor.business.model.fillinfo.DoctorFillInfo;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class InfoCommitCallback extends BaseRequestCallback {

    private InfoCallback callback;

    protected InfoCommitCallback(String requestFlag, InfoCallback personalCallback) {
        super(personalCallback);
        mRequestFlag = requestFlag;
        callback = personalCallback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        super.onSuccess(result);

        String statue = mRequestFlag;
        switch (statue) {
            case "commit":
                // Exceptions thrown by the listener are caught and printed, so they never escape
                // onSuccess.
                try {
                    callback.onCommitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void commitBasicInfo(DoctorFillInfo info, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitBasicInfo(info, new InfoCommitCallback("commit", personalCallback));
    }

    public static void commitDeptInfo(DoctorFillInfo info, InfoCallback mPersonalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitDeptInfo(info, new InfoCommitCallback("commit", mPersonalCallback));

    }
}
