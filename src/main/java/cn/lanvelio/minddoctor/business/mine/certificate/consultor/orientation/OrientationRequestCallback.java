/*
 * Loads the two orientation dictionaries through CertifyService.selectDict and routes each reply
 * to the matching OrientationView method. Each load builds a new callback tagged with a flag, and
 * onSuccess switches on that flag to decide which list receives the parsed options.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor.orientation;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import app.service.CertifyService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class OrientationRequestCallback extends BaseRequestCallback {

    public static final String CONSULTING_FLAG = "initconsultingOrientation";
    public static final String NON_CONSULTING_FLAG = "initnonConsultingOrientation";

    private OrientationView callback;

    protected OrientationRequestCallback(String flag, OrientationView callback) {
        super(callback);
        // mRequestFlag is what onSuccess switches on. Any value other than the two constants makes
        // onSuccess do nothing beyond the base handling.
        mRequestFlag = flag;
        this.callback = callback;
    }

    /**
     * Parses the response's "data" field as a SelectableOption array.
     */
    @Override public void onSuccess(JSONObject rspJsonObject) throws JSONException {
        // The base handling runs before the options are parsed and delivered.
        super.onSuccess(rspJsonObject);
        switch (mRequestFlag) {
            case CONSULTING_FLAG: {
                List<SelectableOption> items = JSON.parseArray(rspJsonObject.getString("data"), SelectableOption.class);
                callback.showMultipleOrientations(items);
                break;
            }
            case NON_CONSULTING_FLAG: {
                List<SelectableOption> items = JSON.parseArray(rspJsonObject.getString("data"), SelectableOption.class);
                callback.showSingleOrientations(items);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The code argument names the dictionary to fetch. The flag, not the code, decides that the
     * result goes to showMultipleOrientations.
     */
    public static void loadConsultingOrientation(String code, OrientationView callback) {
        CertifyService certifyService = new CertifyService();
        certifyService.selectDict(code, new OrientationRequestCallback(CONSULTING_FLAG, callback));
    }

    /**
     * The flag set here sends the result to showSingleOrientations, whatever code is passed.
     */
    public static void loadNonConsultingOrientation(String code, OrientationView callback) {
        CertifyService certifyService = new CertifyService();
        certifyService.selectDict(code, new OrientationRequestCallback(NON_CONSULTING_FLAG, callback));
    }
}
