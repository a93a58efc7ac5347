/*
 * Runs a drug check and turns the server reply into DrugCheckListener calls. checkDrug sends the
 * model through DrugCheckApi with this object as the ResponseCallback. A success reply reaches
 * onCheckSuccess with either the server message or an empty string. Either failure callback shows
 * a toast and then calls onCheckFailed. The flag given at construction picks the branch in
 * onSuccess, and a value other than "init", "commit" or "catlike" produces no listener call.
 */
package cn.lanvelio.minddoctor.business.medicine.box.check;

import android.widget.Toast;

import cn.lanvelio.minddoctor.app.BaseApplication;
import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugApplyModel;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 *
 * 药品校验
 *
 */
public class DrugCheckPresenter implements ResponseCallback {

    /**
     * Matched as a string in onSuccess, and a null value there throws NullPointerException from
     * the switch.
     */
    protected String requestFlag;

    /**
     * Each presenter owns one DrugCheckApi, which checkDrug reuses.
     */
    private DrugCheckApi api = new DrugCheckApi();
    /**
     * This field is dereferenced in every callback without a null check, so it must be set.
     */
    DrugCheckListener listener;

    /**
     * @param requestFlag 操作
     */
    public DrugCheckPresenter(String requestFlag, DrugCheckListener listener) {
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
        // The toast uses the application context, so it does not depend on an activity.
        Toast.makeText(BaseApplication.getInstance().
                getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        listener.onCheckFailed();
    }

    /**
     * 请求成功后会执行这里
     *
     * @param response 请求结果
     * @throws JSONException
     */
    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Both values are read from the top level of the response object.
        String msg = response.getString("msg");
        String returnCode = response.getString("returnCode");

        switch (requestFlag) {
            case "init":
                // Only returnCode "10000" passes the server message on. Any other code passes "",
                // which the listener contract treats as no error, so "10001" leads straight on
                // with no dialog.
                if ("10000".equals(returnCode)) {
                    listener.onCheckSuccess(msg);

                } else {
                    listener.onCheckSuccess("");
                }

                break;

            // Same mapping as the "init" branch.
            case "commit":
                if ("10000".equals(returnCode)) {
                    listener.onCheckSuccess(msg);

                } else {
                    listener.onCheckSuccess("");
                }

                break;

            // Same mapping as the "init" branch.
            case "catlike":
                if ("10000".equals(returnCode)) {
                    listener.onCheckSuccess(msg);

                } else {
                    listener.onCheckSuccess("");
                }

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
        Toast.makeText(BaseApplication.getInstance().
                getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        listener.onCheckFailed();
    }

    /**
     * 药品校验
     */
    public void checkDrug (MedicineDrugApplyModel medicineDrugApplyModel) {
        // Passing this object routes the server reply back into onSuccess or onFailed here.
        api.requestDrugCheck(medicineDrugApplyModel, this);
    }

}
