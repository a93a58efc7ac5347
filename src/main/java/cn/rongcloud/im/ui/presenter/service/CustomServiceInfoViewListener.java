/*
 * View contract for CustomServiceInfoPresenter; it extends RequestListener because the base
 * callback is constructed with the listener.
 */
package cn.rongcloud.im.ui.presenter.service;

import cn.lanvelio.minddoctor.business.model.rongcloud.CustomerServiceInfo;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface CustomServiceInfoViewListener extends RequestListener {
    void fillCustomServicePageInfo(CustomerServiceInfo ro);
}
