/*
 * Starts drug searches and turns their replies into page records. Each static entry point creates
 * a DrugSearchRequest and passes it a new handler tagged loadMore, refresh or init. On success,
 * onSuccess first runs the base handling. For those tags it then parses the reply's data field
 * into MedicineDrugPageRecords and gives the result to the listener that was also passed to the
 * base class. The three tags are parsed the same way.
 */
package cn.lanvelio.minddoctor.business.medicine.search;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineDrugPageRecords;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

/**
 * 常用开药搜索请求
 *
 */
public class PharmacySearchResponseHandler extends BaseRequestCallback {

    private PharmacySearchCallback callback;

    /**
     * The flag goes into the inherited mRequestFlag, which onSuccess switches on. The listener is
     * kept both in the base class and in callback.
     */
    protected PharmacySearchResponseHandler(String requestFlag, PharmacySearchCallback pharmacySearchMainCallback) {
        super(pharmacySearchMainCallback);
        mRequestFlag = requestFlag;
        callback = pharmacySearchMainCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        switch (mRequestFlag) {
            case "loadMore":
            case "refresh":
            case "init":
            case "commit":
                // A flag outside the listed cases produces no onSearchResult call.
                MedicineDrugPageRecords data = JSON.parseObject(response.getString("data"), MedicineDrugPageRecords.class);
                callback.onSearchResult(data);
                break;
        }
    }

    // 分页加载更多
    public static void searchLoadMore(String searchTxt, Long nextId, Integer pageSize, PharmacySearchCallback pharmacySearchMainCallback) {
        DrugSearchRequest request = new DrugSearchRequest();
        request.search(searchTxt, nextId, pageSize, new PharmacySearchResponseHandler("loadMore", pharmacySearchMainCallback));
    }

    // 刷新
    public static void searchRefresh(String searchTxt, Long nextId, Integer pageSize, PharmacySearchCallback pharmacySearchMainCallback) {
        DrugSearchRequest request = new DrugSearchRequest();
        request.search(searchTxt, nextId, pageSize, new PharmacySearchResponseHandler("refresh", pharmacySearchMainCallback));
    }

    // 初始化数据
    public static void searchInit(String searchTxt, Long nextId, Integer pageSize, PharmacySearchCallback pharmacySearchMainCallback) {
        DrugSearchRequest request = new DrugSearchRequest();
        request.search(searchTxt, nextId, pageSize, new PharmacySearchResponseHandler("init", pharmacySearchMainCallback));
    }

}
