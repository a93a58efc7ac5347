package cn.lanvelio.minddoctor.assistant.login.event.changePassword;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 修改密码网络请求回调
 */
public interface ChangePasswordCallback extends RequestListener {
    /**
     * 修改密码成功
     */
    void onPasswordChanged();
}
