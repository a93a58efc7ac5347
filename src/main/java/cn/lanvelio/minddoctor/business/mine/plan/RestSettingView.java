/*
 * Receives the online plans that RestSettingCallback parsed, as an ArrayList, plus inherited
 * RequestListener events.
 */
package cn.lanvelio.minddoctor.business.mine.plan;

import cn.lanvelio.minddoctor.business.model.mine.mymindtest.order.OnlinePlanModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.ArrayList;

public interface RestSettingView extends RequestListener {
    void showOnlinePlans(ArrayList<OnlinePlanModel> onlinePlans);
}
