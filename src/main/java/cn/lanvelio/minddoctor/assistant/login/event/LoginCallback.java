package cn.lanvelio.minddoctor.assistant.login.event;

import cn.lanvelio.minddoctor.business.model.common.user.User;
import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 登录回调接口
 */
public interface LoginCallback extends RequestListener {
    /**
     * 登录成功
     */
    void onLoginSuccess();

    /**
     * 验证码发送成功
     */
    void onCodeSent();

    /**
     * 用户信息获取成功
     */
    void onUserInfoLoaded(User userInfo);

    /**
     * 登录失败
     */
    void onLoginFailed(String code);
}
