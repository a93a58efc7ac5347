package cn.lanvelio.minddoctor.assistant.login.event.register;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 注册接口回调UI接口
 */
public interface RegisterView extends RequestListener {

    /**
     * 注册成功
     */
    void onRegisterSuccess();

    /**
     * 验证码发送后调用
     */
    void onCodeSent();

}
