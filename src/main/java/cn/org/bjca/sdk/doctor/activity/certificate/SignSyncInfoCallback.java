/*
 * Receives the "data" string of a successful sign-info sync, passed on by SignSyncInfoPresenter.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * description: 签名信息同步回调接口
 */

public interface SignSyncInfoCallback extends RequestListener {

    void signSyncInfoSuccess(String signUrl);
}
