/*
 * Receives the plan settings page data and the save confirmation from PlanSettingCallback, on top
 * of RequestListener.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.ItemPrice;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface PlanSettingView extends RequestListener {

    void showPlanData(ItemPrice itemPrices);
    void onPlanCommitted();
}
