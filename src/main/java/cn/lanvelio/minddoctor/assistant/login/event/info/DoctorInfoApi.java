/*
 * Wraps the doctor-profile endpoint as an HTTP service with one read and many writes, all aimed at
 * the same path. Each submit method builds a fresh Request, puts only the fields it owns into its
 * params, and hands it to the inherited sendService together with the caller's ResponseCallback,
 * so each call sends just those fields. The fetch passes 0 as the second argument to sendService
 * where every submit passes 2. Results reach the caller only through the callback, since the
 * methods return nothing.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import cn.lanvelio.minddoctor.business.model.fillinfo.DoctorFillInfo;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.business.model.mine.info.Sickness;
import cn.lanvelio.minddoctor.business.model.mine.info.WorkHospital;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * Holds no fields of its own, so an instance carries no state between calls, and the callback
 * helpers in this package create a new one per request.
 */
public class DoctorInfoApi extends HttpRequestService {

    /**
     * 获取医生信息
     *
     * @param viewCallback 请求结果回调
     */
    public void fetchDoctorInfo(final ResponseCallback viewCallback) {
        // Sends the path with no parameters, and the result arrives only through viewCallback.
        sendService(new Request("/appDoctor/dr/doctorInfo"), 0, viewCallback);
    }

    /**
     * Copies head, name, sex, workYear, birth and workStartDate straight from infoBean, which must
     * be non-null because its fields are read directly. Each value is passed as it is, with no
     * emptiness check.
     */
    public void submitBasicInfo(DoctorFillInfo infoBean, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("head", infoBean.head);
        request.params.buildRequest("name", infoBean.name);
        request.params.buildRequest("sex", infoBean.sex);
        request.params.buildRequest("workYear", infoBean.workYear);
        request.params.buildRequest("birth", infoBean.birth);
        request.params.buildRequest("workStartDate", infoBean.workStartDate);
        sendService(request, 2, viewCallback);
    }

    /**
     * Sends hosDeptId and postId, which submitBasicInfo does not, and leaves out workYear, which
     * submitBasicInfo sends.
     */
    public void submitDeptInfo(DoctorFillInfo infoBean, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("head", infoBean.head);
        request.params.buildRequest("name", infoBean.name);
        request.params.buildRequest("hosDeptId", infoBean.hosDeptId);
        // hosDeptName is added only when it is non-null and non-empty, so a blank name is left out
        // of the request rather than sent as an empty string.
        if (infoBean.hosDeptName != null && !infoBean.hosDeptName.isEmpty()) {
            request.params.buildRequest("hosDeptName", infoBean.hosDeptName);
        }
        request.params.buildRequest("postId", infoBean.postId);
        request.params.buildRequest("sex", infoBean.sex);
        request.params.buildRequest("birth", infoBean.birth);
        request.params.buildRequest("workStartDate", infoBean.workStartDate);
        sendService(request, 2, viewCallback);
    }

    public void submitBirth(String birth, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("birth", birth);
        sendService(request, 2, viewCallback);
    }

    /**
     * hospitalDept must be non-null, since isEmpty is called on it directly.
     */
    public void submitHospitalDept(Long hosDeptId, String hospitalDept, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("hosDeptId", hosDeptId);
        // An empty department name is omitted. For example, (12L, "") sends hosDeptId alone, while
        // (12L, "Cardiology") sends both keys.
        if (!hospitalDept.isEmpty()) {
            request.params.buildRequest("hosDeptName", hospitalDept);
        }
        sendService(request, 2, viewCallback);
    }

    /**
     * goodAtCrowdList must be non-null for the loop. An empty list still sends the request, with
     * an empty array under goodAtCrowdList.
     */
    public void submitGoodAtCrowd(ArrayList<SelectableOption> goodAtCrowdList, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        // Each option is appended to a fastjson JSONArray in list order, so the parameter is a
        // JSON array value rather than the ArrayList itself.
        JSONArray array = new JSONArray();
        for (SelectableOption selectableOption :goodAtCrowdList){
            array.add(selectableOption);
        }
        request.params.buildRequest("goodAtCrowdList", array);
        sendService(request, 2, viewCallback);
    }

    /**
     * Builds the same kind of JSONArray as submitGoodAtCrowd, here under the key sicknessList. The
     * list must be non-null.
     */
    public void submitSicknessTags(ArrayList<Sickness> goodadTagSelected, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        JSONArray array = new JSONArray();
        for (Sickness sickness :goodadTagSelected){
            array.add(sickness);
        }
        request.params.buildRequest("sicknessList", array);
        sendService(request, 2, viewCallback);
    }

    public void submitHead(final String headStr, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("head", headStr);
        sendService(request, 2, viewCallback);
    }

    public void submitIntroduction(final String introductionStr, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("introduction", introductionStr);
        sendService(request, 2, viewCallback);
    }

    public void submitName(final String nameStr, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("name", nameStr);
        sendService(request, 2, viewCallback);
    }

    public void submitOrgId(final Long orgId, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("orgId", orgId);
        sendService(request, 2, viewCallback);
    }

    public void submitPostId(final Long postId, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("postId", postId);
        sendService(request, 2, viewCallback);
    }

    /**
     * sex is a primitive int, so unlike the Long and Integer fields such as postId and workYear,
     * no null can reach buildRequest here.
     */
    public void submitSex(final int sex, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("sex", sex);
        sendService(request, 2, viewCallback);
    }

    public void submitWorkStartDate(String timeStr, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("workStartDate", timeStr);
        sendService(request, 2, viewCallback);
    }

    public void submitQualification(String qualificationStr, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("qualification", qualificationStr);
        sendService(request, 2, viewCallback);
    }

    /**
     * Unlike the crowd and sickness submits, the list is handed to buildRequest as it is, without
     * first being copied into a JSONArray.
     */
    public void submitHospitalList(ArrayList<WorkHospital> hospitalList, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("hospitalList", hospitalList);
        sendService(request, 2, viewCallback);
    }

    /**
     * workYear is a boxed Integer, so a null value is passed on to buildRequest unchanged.
     */
    public void submitWorkYear(Integer workYear, final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/doctorInfo");
        request.params.buildRequest("workYear", workYear);
        sendService(request, 2, viewCallback);
    }

    /**
     * Static factory that returns a new instance on each call. The callback helpers construct with
     * new instead.
     */
    public static DoctorInfoApi create() {
        return new DoctorInfoApi();
    }
}
