/*
 * Connects a delete request to a PrescriptionDeleteCallback. delete sends the sno through a new
 * PrescriptionDeleteApi with this object as the response callback. onSuccess runs the base
 * handling first, then calls onDeleted when the flag given at construction is init, refresh or
 * commit.
 */
package app.prescription2;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class PrescriptionDeleteRequest extends BaseRequestCallback {
    private PrescriptionDeleteCallback callback;

    public PrescriptionDeleteRequest(String requestFlag,
                                     PrescriptionDeleteCallback callback) {
        super(callback);
        mRequestFlag = requestFlag;
        this.callback = callback;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);
        // Any flag other than the three cases leaves onDeleted uncalled.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
            case "commit":
                callback.onDeleted();
                break;
        }
    }

    public void delete(String sno) {
        new PrescriptionDeleteApi().delete(sno, this);
    }
}
