package cn.lanvelio.minddoctor.business.medicine.box.check;

import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * Fetches a computed drug count. Failures are ignored, so onNumResult is not called when the
 * request fails.
 */
public class DrugNumPresenter implements ResponseCallback {

    protected String requestFlag;

    DrugNumListener listener;

    /**
     * @param requestFlag 操作
     */
    public DrugNumPresenter(String requestFlag, DrugNumListener listener) {
        this.requestFlag = requestFlag;
        this.listener = listener;
    }

    /**
     * 请求执行前
     */
    @Override
    public void onStart() {
    }

    /**
     * 请求失败后会执行这里
     *
     * @param stateCode 网络请求时的 http 状态码
     * @param message   出错信息
     */
    @Override
    public void onFailed(int stateCode, String message) {
    }

    /**
     * 请求成功后会执行这里
     *
     * @param response 请求结果
     * @throws JSONException
     */
    @Override
    public void onSuccess(JSONObject response) throws JSONException {

        // Only the "commit" flag hands the result on. Any other flag drops it.
        switch (requestFlag) {
            case "commit":
                // fastjson gives null here when "data" is absent, so the listener can receive
                // null.
                Integer num = response.getInteger("data");
                listener.onNumResult(num);

                break;
        }

    }

    /**
     * 请求失败后会执行这里
     *
     * @param stateCode  网络请求时的 http 状态码
     * @param returnCode 返回值
     * @param message    错误信息
     */
    @Override
    public void onFailed(int stateCode, String returnCode, String message) {
    }

    /**
     * 根据现有信息计算数量
     */
    public void requestNum(String sku, String singleDose, String singleDoseUnit, String drugConsume
            , String takingDays, String saleUnit) {
        // A fresh API object is made for each request.
        DrugCheckApi api = new DrugCheckApi();
        api.requestNum(sku, singleDose, singleDoseUnit, drugConsume, takingDays, saleUnit, this);
    }

}
