/*
 * Handles success of single-field doctor profile edits by posting a refresh event and then
 * notifying the listener. Each static update helper builds a new DoctorInfoApi, calls the matching
 * submit method with one value, and attaches a new instance flagged "commit". On success the base
 * class handles the response first. Then, for that flag, an EventMineRefresh is posted on the
 * default EventBus and onProfileUpdated is called. Apart from the event and the listener method,
 * this mirrors InfoCommitCallback.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.business.model.mine.info.WorkHospital;
import cn.lanvelio.minddoctor.business.mine.EventMineRefresh;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ProfileUpdateCallback extends BaseRequestCallback {

    /**
     * Kept typed as InfoCallback so onSuccess can reach onProfileUpdated.
     */
    private InfoCallback callback;

    /**
     * The flag is written into the inherited mRequestFlag, which onSuccess switches on. Every
     * helper below passes "commit".
     */
    protected ProfileUpdateCallback(String requestFlag, InfoCallback personalCallback) {
        super(personalCallback);
        mRequestFlag = requestFlag;
        callback = personalCallback;
    }

    @Override
    public void onSuccess(JSONObject result) throws JSONException {
        // Base success handling runs before the refresh event and the listener call.
        super.onSuccess(result);

        // Only the "commit" flag triggers the extra work. Any other flag leaves just the base
        // handling.
        String statue = mRequestFlag;
        switch (statue) {
            case "commit":
                try {
                    // The event is posted before the listener is notified. If posting throws,
                    // onProfileUpdated is skipped and the exception is printed rather than
                    // rethrown.
                    EventBus.getDefault().post(new EventMineRefresh());
                    callback.onProfileUpdated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public static void updateBirth(String birth, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitBirth(birth, new ProfileUpdateCallback("commit", personalCallback));
    }

    /**
     * hosDeptName must be non-null, because submitHospitalDept calls isEmpty on it. An empty name
     * is dropped from the request.
     */
    public static void updateHospitalDept(Long hosDeptId, String hosDeptName, InfoCallback mPersonalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitHospitalDept(hosDeptId, hosDeptName, new ProfileUpdateCallback("commit", mPersonalCallback));
    }

    /**
     * An empty list still sends a request, with an empty goodAtCrowdList array.
     */
    public static void updateGoodAtCrowd(ArrayList<SelectableOption> goodAtCrowdList, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitGoodAtCrowd(goodAtCrowdList, new ProfileUpdateCallback("commit", personalCallback));
    }

    /**
     * The list is copied into a JSONArray under sicknessList by submitSicknessTags, so it must be
     * non-null.
     */
    public static void updateSicknessTags(ArrayList<Sickness> goodadTagSelected, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitSicknessTags(goodadTagSelected, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateHead(String head, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitHead(head, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateIntroduction(String introduction, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitIntroduction(introduction, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateName(String nameStr, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitName(nameStr, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateOrg(final Long orgId, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitOrgId(orgId, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updatePost(final Long postId, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitPostId(postId, new ProfileUpdateCallback("commit", personalCallback));
    }

    /**
     * sex is a primitive int, so a boxed null from a caller fails at unboxing before any request
     * is built.
     */
    public static void updateSex(int sex, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitSex(sex, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateWorkStartDate(String workStartDate, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitWorkStartDate(workStartDate, new ProfileUpdateCallback("commit", personalCallback));
    }

    public static void updateQualification(String qualification, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitQualification(qualification, new ProfileUpdateCallback("commit", personalCallback));
    }

    /**
     * The list reaches buildRequest unchanged, unlike the crowd and sickness helpers, whose lists
     * are copied into a JSONArray first.
     */
    public static void updateHospitalList(ArrayList<WorkHospital> hospitalList, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitHospitalList(hospitalList, new ProfileUpdateCallback("commit", personalCallback));
    }

    /**
     * Like every helper here, this wraps one submit call and passes 2 as sendService's second
     * argument through DoctorInfoApi.
     */
    public static void updateWorkYear(Integer workYear, InfoCallback personalCallback) {
        DoctorInfoApi doctorInfoApi = new DoctorInfoApi();
        doctorInfoApi.submitWorkYear(workYear, new ProfileUpdateCallback("commit", personalCallback));
    }
}
