/*
 * Parses a successful doctor-info response into a MedicineDoctorInfo and passes it to the
 * listener. loadDoctorInfo creates the service and a request tagged "init", then starts the fetch.
 * onSuccess checks that tag before it parses anything.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.result;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDoctorInfo;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class DoctorInfoRequest extends BaseRequestCallback {

    private DoctorInfoCallback callback;

    protected DoctorInfoRequest(String requestFlag, DoctorInfoCallback drugListCallback) {
        super(drugListCallback);
        mRequestFlag = requestFlag;
        callback = drugListCallback;
    }

    @Override
    public void onSuccess(JSONObject data) throws JSONException {
        super.onSuccess(data);
        // Only the "init" tag is handled, so a request built with any other tag never reaches
        // showDoctorInfo.
        switch (mRequestFlag) {
            case "init":
                // The whole data field is parsed as one object, not as a list.
                MedicineDoctorInfo doctorInfo = JSON.parseObject(data.getString("data"), MedicineDoctorInfo.class);
                callback.showDoctorInfo(doctorInfo);
                break;
        }
    }

    public static void loadDoctorInfo(String doctorOpenId, DoctorInfoCallback drugListCallback) {
        DoctorInfoService service = new DoctorInfoService();
        DoctorInfoRequest callback = new DoctorInfoRequest("init", drugListCallback);
        service.fetchDoctorInfo(doctorOpenId, callback);
    }

}
