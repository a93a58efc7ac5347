/*
 * Turns doctor-item replies into MedicalSettingView calls and offers static entry points for
 * loading, creating and updating an item. Each entry point builds a new MedicalSettingService and
 * a new callback tagged with a flag. Create and update both use "commit", so either one ends in
 * onCommitSuccess. Load uses "init", which parses the "data" field into DoctorItemInfo for
 * showServiceInfo.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.medical;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import doctoritem.DoctorItemInfo;

public class MedicalSettingRequest extends BaseRequestCallback {
    private MedicalSettingView view;

    protected MedicalSettingRequest(String requestFlag, MedicalSettingView medicalSettingCallback) {
        super(medicalSettingCallback);
        this.mRequestFlag = requestFlag;
        view = medicalSettingCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Base handling runs first; the flag then decides which view method, if any, is called.
        switch (mRequestFlag) {
            case "commit":
                view.onCommitSuccess();
                break;
            case "init":
            case "refresh":
                String data = null;
                // Only this branch catches exceptions: a parse failure is printed and
                // showServiceInfo is not called.
                try {
                    data = response.getString("data");
                    DoctorItemInfo serviceInfo = JSON.parseObject(data, DoctorItemInfo.class);
                    view.showServiceInfo(serviceInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


    public static void commit(String doctorItemType, int price, int status, MedicalSettingView callback) {
        new MedicalSettingService().saveDoctorItem(doctorItemType, price, status, new MedicalSettingRequest("commit", callback));
    }

    public static void load(long id, MedicalSettingView callback) {
        new MedicalSettingService().getDoctorItem(id, new MedicalSettingRequest("init", callback));
    }

    public static void update(long id, int price, int status, MedicalSettingView callback) {
        new MedicalSettingService().updateDoctorItem(id, price, status, new MedicalSettingRequest("commit", callback));
    }

}
