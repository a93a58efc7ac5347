/*
 * Callbacks ForgetPasswordRequest makes on the reset screen, one per successful reply type:
 * password reset, code sent, user loaded.
 */
package cn.lanvelio.minddoctor.assistant.login.event.findback;

import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 忘记密码网络请求回调
 */
public interface ForgetPasswordCallback extends RequestListener {
    /**
     * 重置密码成功
     */
    void onPasswordReset();
    /**
     * 验证码发送成功
     */
    void onCodeSent();

    void onUserLoaded(User user);
}
