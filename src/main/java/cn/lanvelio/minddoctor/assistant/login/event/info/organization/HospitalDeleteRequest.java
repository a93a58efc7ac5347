/*
 * Wraps a request callback that tags its reply with a flag and, for the "commit" flag, tells the
 * OrganizationCallback a hospital was removed. deleteHospital sends the request through
 * DoctorInfoService with this object as the callback, so the reply comes back to onSuccess.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info.organization;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class HospitalDeleteRequest extends BaseRequestCallback {

    private DoctorInfoService doctorInfoService = new DoctorInfoService();

    private OrganizationCallback callback;
    public HospitalDeleteRequest(String requestId, OrganizationCallback responseCallback) {
        super(responseCallback);
        // mRequestFlag picks the branch in onSuccess.
        mRequestFlag = requestId;
        callback = responseCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only "commit" is handled and other flags do nothing. An exception thrown by the callback
        // is printed and swallowed.
        try {
            switch (mRequestFlag) {
                case "commit":// Hospital deleted
                    callback.onHospitalRemoved();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteHospital(String openHospitalId) {
        doctorInfoService.requestDoctorInfo(openHospitalId, this);
    }
}
