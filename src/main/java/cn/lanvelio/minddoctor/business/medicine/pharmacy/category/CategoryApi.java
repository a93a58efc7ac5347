/*
 * Sends the drug-category request to one fixed path and passes the caller's callback straight to
 * the inherited sendService; instances hold no state, so create and new are interchangeable.
 */
package cn.lanvelio.minddoctor.business.medicine.pharmacy.category;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class CategoryApi extends HttpRequestService {
    /**
     * 请求分类
     */
    public void requestCategories(final ResponseCallback viewCallback){
        sendService(new Request("/appDoctor/dr/drug/classification"),0,viewCallback);
    }

    public static CategoryApi create(){
        return new CategoryApi();
    }
}
