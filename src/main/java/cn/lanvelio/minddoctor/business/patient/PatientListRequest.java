/*
 * Turns the success response of a patient-page or sickness-list request into a call on
 * PatientView, chosen by the flag string the request object was built with. Each static helper
 * creates a new PatientApi and a new PatientListRequest with its own flag. That flag decides how
 * onSuccess parses the "data" field: as a PagedPatientList for "commitLIST", "loadMore", "refresh"
 * and "init", or as a list of SicknessModel for "commit". The four patient-page helpers send
 * identical requests and differ only in which view method gets the result.
 */
package cn.lanvelio.minddoctor.business.patient;

import cn.lanvelio.minddoctor.business.model.mine.info.SicknessModel;
import cn.lanvelio.minddoctor.business.model.patient.PagedPatientList;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 患者列表相关请求
 */
public class PatientListRequest extends BaseRequestCallback {

    /**
     * Same object as the one handed to super, kept here with its PatientView type so the view
     * methods can be called without a cast.
     */
    private PatientView callback;

    /**
     * mRequestFlag is inherited and should match one of the case labels in onSuccess; any other
     * value means onSuccess runs only the superclass handling.
     */
    protected PatientListRequest(String requestFlag, PatientView patientCallback) {
        super(patientCallback);
        this.mRequestFlag = requestFlag;
        callback = patientCallback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        // The superclass handling runs first, for every flag, before the flag-specific dispatch
        // below.
        super.onSuccess(jsonObject);

        switch (mRequestFlag) {
            case "commitLIST": {
                //请求搜索患者列表
                PagedPatientList list = (PagedPatientList) JSON.parseObject(jsonObject.getString("data"),
                        PagedPatientList.class);
                callback.showSearchResults(list);
                break;
            }
            case "commit": {
                //获取病种数据
                List<SicknessModel> list = JSON.parseArray(jsonObject.getString("data"), SicknessModel
                        .class);
                callback.showSicknesses(list);
                break;
            }
            case "loadMore": {
                //加载更多时
                PagedPatientList lis = (PagedPatientList) JSON.parseObject(jsonObject.getString("data"),
                        PagedPatientList.class);
                // loadMore appends to what the view already shows, whereas refresh and init go
                // through showPatients below.
                callback.appendPatients(lis);
                break;
            }
            case "refresh":
            case "init": {
                //下拉刷新和初始化
                PagedPatientList list = (PagedPatientList) JSON.parseObject(jsonObject.getString("data"),
                        PagedPatientList.class);
                callback.showPatients(list);
                break;
            }
        }

    }

    /**
     * Sends the same patient-page request as init, refresh and loadMore, but the result goes to
     * showSearchResults.
     */
    public static void queryCommitPage(int pageNum, String sicknessNameList, String sortDirection,
                                String sortField, PatientView patientCallback) {
        PatientApi api = new PatientApi();
        api.queryPatientPage(pageNum, sicknessNameList, sortDirection, sortField, new PatientListRequest("commitLIST", patientCallback));
    }

    /**
     * Takes no paging or sort arguments because the sickness list is requested whole.
     */
    public static void queryCommit(PatientView patientCallback){
        PatientApi api = new PatientApi();
        api.querySicknessList(new PatientListRequest("commit", patientCallback));
    }

    public static void queryLoadMore(int pageNum, String sicknessNameList, String sortDirection,
                       String sortField, PatientView patientCallback) {
        PatientApi api = new PatientApi();
        api.queryPatientPage(pageNum, sicknessNameList, sortDirection, sortField, new PatientListRequest("loadMore", patientCallback));
    }

    public static void queryInit(int pageNum, String sicknessNameList, String sortDirection,
                       String sortField, PatientView patientCallback) {
        PatientApi api = new PatientApi();
        api.queryPatientPage(pageNum, sicknessNameList, sortDirection, sortField, new PatientListRequest("init", patientCallback));
    }

    public static void queryRefresh(int pageNum, String sicknessNameList, String sortDirection,
                       String sortField, PatientView patientCallback) {
        PatientApi api = new PatientApi();
        api.queryPatientPage(pageNum, sicknessNameList, sortDirection, sortField, new PatientListRequest("refresh", patientCallback));
    }
}
