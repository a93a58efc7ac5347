/*
 * Receives the network reply for a medicine list request and turns its data field into a
 * MedicineListResult for the view. The flag given at construction picks the handling in onSuccess.
 * requestDetail sends the request with this presenter as the callback, so the reply comes back
 * here.
 */
package cn.lanvelio.minddoctor.business.medicine.apply.list;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.medicine.MedicineListResult;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

public class MedicineListPresenter  extends BaseRequestCallback {

    private MedicineListView listView;

    protected MedicineListPresenter(String mRequestFlag, MedicineListView listView) {
        super(listView);
        // mRequestFlag belongs to the base callback; it is set here so onSuccess can switch on it.
        this.mRequestFlag = mRequestFlag;
        this.listView = listView;
    }

    @Override
    public void onSuccess(JSONObject jsonObject) throws JSONException {
        super.onSuccess(jsonObject);
        MedicineListResult response = null;
        switch (mRequestFlag) {
            case "init":
            case "commit":
            case "loadMore":
            case "refresh":
                // The four flags share one path: the data field is read as a string and parsed.
                // Any other flag skips the switch, and the view is never called.
                response = JSON.parseObject(jsonObject.getString("data"),MedicineListResult.class);
                listView.showMedicineList(response);
                break;
        }
    }

    public void requestDetail(String openId) {
        MedicineDetailService medicineDetailService = new MedicineDetailService();
        medicineDetailService.requestDetail(openId, this);
    }
}
