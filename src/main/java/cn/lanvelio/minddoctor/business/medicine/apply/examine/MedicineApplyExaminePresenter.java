/*
 * Starts the reason-list and update requests through MedicineApplyExamineService with itself as
 * callback, then routes each successful response to the view by the flag stored in the inherited
 * mRequestFlag. Only "init" and "commit" are handled; any other flag ends after the base call.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.examine;

import cn.lanvelio.minddoctor.business.model.mine.info.SelectableOption;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Use one presenter per request: "init" reads "data" as a SelectableOption array, and "commit" reads it
 * as the returned openId.
 */
public class MedicineApplyExaminePresenter extends BaseRequestCallback {

    private MedicineApplyExamineView view;

    /**
     * The flag is set right after super(view), before any request this presenter starts, because
     * onSuccess reads it.
     */
    public MedicineApplyExaminePresenter(String requestFlag, MedicineApplyExamineView view) {
        super(view);
        this.mRequestFlag = requestFlag;
        this.view = view;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        // Base handling runs first, then the "data" field is parsed according to the flag.
        super.onSuccess(response);
        List<SelectableOption> list;
        switch (mRequestFlag) {
            case "init":
                list = JSON.parseArray(response.getString("data"),SelectableOption.class);
                view.showTypes(list);
                break;
            case "commit":
                String openId = response.getString("data");
                view.onCommitSuccess(openId);
                break;
        }
    }

    public void loadTypes() {
        MedicineApplyExamineService service = new MedicineApplyExamineService();
        service.requestRefuseReasons(this);
    }

    /**
     * status is passed through unchanged; empty refuseReason or remark values are dropped by the
     * service.
     */
    public void commitExamine(String openId,int status, String refuseReason, String remark) {
        MedicineApplyExamineService service = new MedicineApplyExamineService();
        service.requestUpdate(openId,status, refuseReason, remark,this);
    }

}
