/*
 * Loads a doctor's profile and hands it to a PersonalInfoView: initData chooses the request by
 * whether a qrCode was given, and the answer returns to onSuccess, which parses the data field
 * into DoctorInfo2 and passes it on. The request flag given to the constructor becomes this
 * callback's mRequestFlag.
 */
package personalinfo;

import cn.lanvelio.minddoctor.assistant.login.event.info.DoctorInfoApi;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 加载医生详细信息（/appDoctor/dr/doctorInfo）并交给 PersonalInfoView：没有 qrCode 时为本人的，
 * 有时（扫到的个人主页二维码）带上 qrCode，为该二维码所属医生的。
 */
public class PersonalInfoPresenter extends BaseRequestCallback {

    private final PersonalInfoView view;
    private final String qrCode;

    public PersonalInfoPresenter(String qrCode, String requestFlag, PersonalInfoView view) {
        super(view);
        this.mRequestFlag = requestFlag;
        this.view = view;
        this.qrCode = qrCode;
    }

    public void initData() {
        // Null and empty qrCode are treated alike, as a request for the signed-in doctor's own
        // profile through DoctorInfoApi.
        if (qrCode == null || qrCode.isEmpty()) {
            new DoctorInfoApi().fetchDoctorInfo(this);
        } else {
            Request request = new Request("/appDoctor/dr/doctorInfo");
            request.params.buildRequest("qrCode", qrCode);
            new HttpRequestService().sendService(request, 0, this);
        }
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // The base handler runs first; then the data field, read as a string, is parsed into
        // DoctorInfo2 and shown.
        DoctorInfo2 personalInfo = JSON.parseObject(response.getString("data"), DoctorInfo2.class);
        view.showPersonalInfo(personalInfo);
    }
}
