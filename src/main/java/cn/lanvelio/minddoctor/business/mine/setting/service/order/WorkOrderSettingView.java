/*
 * Callbacks a setting screen implements to receive a loaded service item or a successful commit.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.order;

import cn.lanvelio.minddoctor.framework.RequestListener;
import model.ServiceInfo2;

public interface WorkOrderSettingView extends RequestListener {

    void onServiceInfoLoaded(ServiceInfo2 info);

    void onCommitSuccess();
}
