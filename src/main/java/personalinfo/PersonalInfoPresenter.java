package personalinfo;

import cn.lanvelio.minddoctor.assistant.login.event.info.DoctorInfoApi;
import cn.lanvelio.minddoctor.business.model.mine.info.DoctorInfo2;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 加载医生详细信息（/appDoctor/dr/doctorInfo）并交给 PersonalInfoView。
 * qrCode 只决定页面是否可编辑，由页面自己处理，接口不带参数。
 */
public class PersonalInfoPresenter extends BaseRequestCallback {

    private final PersonalInfoView view;

    public PersonalInfoPresenter(String qrCode, String requestFlag, PersonalInfoView view) {
        super(view);
        this.mRequestFlag = requestFlag;
        this.view = view;
    }

    public void initData() {
        new DoctorInfoApi().fetchDoctorInfo(this);
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        DoctorInfo2 personalInfo = JSON.parseObject(response.getString("data"), DoctorInfo2.class);
        view.showPersonalInfo(personalInfo);
    }
}
