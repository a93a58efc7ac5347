/*
 * Success callback for the account cancellation request.
 */
package cn.lanvelio.minddoctor.business.mine.setting.cancel;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 账号注销的回调
 */
public interface CancelAccountCallback extends RequestListener {

    void onCancelSuccess();
}
