/*
 * Receives the "data" string of the auto-sign result request, split by whether the presenter was
 * built for opening or closing.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autoresult;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * description: 免密签名开启/关闭结果回调接口
 */

public interface AutoSignResultCallback extends RequestListener {

    void autoSignOpenResultSuccess(String signUrl);

    void autoSignCloseResultSuccess(String signUrl);
}
