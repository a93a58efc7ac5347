/*
 * Lets OnlineSettingRequest hand the screen a loaded ServiceInfo2 or report a finished create or
 * update.
 */
package cn.lanvelio.minddoctor.business.mine.setting.service.online;

import cn.lanvelio.minddoctor.framework.RequestListener;

import model.ServiceInfo2;

public interface OnlineSettingCallback extends RequestListener {

    void onServiceInfoLoaded(ServiceInfo2 item);

    void onCommitSuccess();
}
