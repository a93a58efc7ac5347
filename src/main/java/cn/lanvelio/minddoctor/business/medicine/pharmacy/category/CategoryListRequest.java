/*
 * Parses a category response and forwards it to a CategoryCallback; load starts a request tagged
 * "init" through CategoryApi, and onSuccess reads that tag to decide whether to parse.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.business.model.medicine.pharmacy.category.MedicineTabItem;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 药品分类数据请求回调
 */
public class CategoryListRequest extends BaseRequestCallback {

    private CategoryCallback callback;

    protected CategoryListRequest(String requestFlag, CategoryCallback mineCallback) {
        super(mineCallback);
        mRequestFlag = requestFlag;
        callback = mineCallback;
    }

    @Override
    public void onSuccess(JSONObject response) throws JSONException {
        super.onSuccess(response);
        // Only the "init" and "refresh" tags parse data; any other tag runs just the base handling
        // and delivers nothing to the callback.
        switch (mRequestFlag) {
            case "init":
            case "refresh":
                // The data field is read as a JSON array string, and each element becomes one
                // MedicineTabItem.
                List<MedicineTabItem> categories = JSON.parseArray(response.getString("data"), MedicineTabItem.class);
                callback.showCategories(categories);
                break;
            default:
                break;
        }

    }


    /**
     * 加载药品分类
     */
    public static void load(CategoryCallback mineCallback) {
        new CategoryApi().requestCategories(new CategoryListRequest("init", mineCallback));
    }



}
