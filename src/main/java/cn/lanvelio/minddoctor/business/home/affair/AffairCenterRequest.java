/*
 * Handles the affairs response. On success the base class sees the response first. Then, for the
 * "catlike" flag, the data field is parsed into DoctorStats and passed to the
 * AffairCenterCallback. loadAffairCenter starts the request with that flag.
 */
package cn.lanvelio.minddoctor.business.home.affair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;
import data.recipe.DoctorStats;

public class AffairCenterRequest extends BaseRequestCallback {

    private AffairCenterCallback callback;

    protected AffairCenterRequest(String requestFlag, AffairCenterCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "catlike":
                DoctorStats affairCenterModel = JSON.parseObject(response.getString("data"), DoctorStats.class);
                callback.showAffairCenter(affairCenterModel);
                break;
            // Any other flag is ignored, so nothing reaches the callback.
            default:
                break;
        }
    }

    public static void loadAffairCenter(AffairCenterCallback callback) {
        AffairApi.create().loadAffairs(new AffairCenterRequest("catlike", callback));
    }
}
