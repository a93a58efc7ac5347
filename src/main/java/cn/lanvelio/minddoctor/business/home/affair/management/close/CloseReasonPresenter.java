/*
 * Acts as the request callback for close/void reason calls, with one new instance per request
 * tagged by a flag. The static methods create an AffairApi call and pass a fresh presenter. When
 * the response arrives, onSuccess uses the flag to choose the view callback: "init" parses the
 * reason list for showTypeList, and "commit" reports onSubmitSuccess.
 */
package cn.lanvelio.minddoctor.business.home.affair.management.close;

import cn.lanvelio.minddoctor.business.home.affair.AffairApi;
import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CloseReasonPresenter extends BaseRequestCallback {

    private CloseReasonView view;

    /**
     * The flag is kept in the inherited mRequestFlag field, which onSuccess switches on.
     */
    protected CloseReasonPresenter(String flag, CloseReasonView view) {
        super(view);
        this.mRequestFlag = flag;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Flags other than "commit" and "init" fall through without notifying the view.
        switch (mRequestFlag) {
            case "commit":
                view.onSubmitSuccess();
                break;
            case "init":
                // The "data" field is parsed as an array of SelectableOption.
                List<SelectableOption> list = JSON.parseArray(response.getString("data"), SelectableOption.class);
                view.showTypeList(list);
                break;
        }
    }

    /**
     * @param type   获取下拉枚举,prescriptionClosedReason：关闭处方原因，prescriptionInvalidReason：作废处方原因
     */
    public static void loadDictionary(String type, CloseReasonView view) {
        // Tagged "init" so the response is parsed as the reason list.
        new AffairApi().loadDictItems(type, new CloseReasonPresenter("init", view));
    }

    /**
     * @param closedReason 关闭原因，枚举
     * @param remark       备注
     */
    public static void commitClose(String openId, String closedReason, String remark, CloseReasonView view) {
        new AffairApi().closePrescription(openId, closedReason, remark, new CloseReasonPresenter("commit", view));
    }

    /**
     * @param invalidReason 作废原因，枚举
     * @param remark        备注
     */
    public static void commitInvalid(String openId, String invalidReason, String remark, CloseReasonView view) {
        // Voiding is sent through the deletePrescription API call, with the same "commit" handling
        // as closing.
        new AffairApi().deletePrescription(openId, invalidReason, remark, new CloseReasonPresenter("commit", view));
    }
}
