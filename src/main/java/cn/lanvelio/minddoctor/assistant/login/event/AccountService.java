/*
 * Wraps the doctor account endpoints. Each public method builds a Request for one server path,
 * fills in its parameters and passes it to an inherited send method with the caller's
 * ResponseCallback, so results arrive through that callback rather than as return values. Password
 * change and reset fill request.params and go through sendService. Login, registration and SMS
 * code sending collect a HashMap and go through sendFormService. Instances hold no fields of their
 * own.
 */
package cn.lanvelio.minddoctor.assistant.login.event;

import cn.lanvelio.minddoctor.assistant.login.event.register.RegisterRequest;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

import java.util.HashMap;

/**
* 登录注册相关
*/
public class AccountService extends HttpRequestService {

    /**
     * 修改密码
     */
    public void changePassword(String oldPswd, String newPswd, String qRPswd, final ResponseCallback viewCallback) {
        // 接口地址
        Request request = new Request("/appDoctor/password/update");
        // 设置参数
        request.params
                .buildRequest("oldPassword", oldPswd)
                .buildRequest("newPassword", newPswd)
                .buildRequest("confirmPassword", qRPswd);
        // 发送请求
        sendService(request, 2, viewCallback);
    }
    /**
     * 忘记密码
     */
    public void resetPassword(String mobile, String sign, String verifyCode, final ResponseCallback viewCallback) {
        // 接口地址
        Request request = new Request("/appDoctor/password/forget");
        // 设置参数
        request.params
                .buildRequest("mobile", mobile)
                .buildRequest("newPassword", sign)
                .buildRequest("rand", verifyCode);
        // 发送请求
        sendService(request, 2, viewCallback);
    }

    /**
     * 手机号登陆
     */
    public void loginWithPhone(String mobile, String codeStr,boolean isPswdCode, final ResponseCallback viewCallback){
        // 接口地址
        Request request = new Request("/center/login");
        // 设置参数
        HashMap<String, Object> entityParams = new HashMap<String, Object>();
        entityParams.put("username", mobile);
        // Exactly one credential key is sent: with isPswdCode true the text goes under password,
        // otherwise under rand, so a code login carries no password entry.
        if (isPswdCode) {
            entityParams.put("password", codeStr);
        }else {
            entityParams.put("rand", codeStr);
        }
        // 发送请求
        sendFormService(request, entityParams, viewCallback);
    }

    /**
     * 注册
     */
    public void register(RegisterRequest req, final ResponseCallback viewCallback) {
        // 接口地址
        Request request = new Request("/center/doctor/register");
        // 设置参数
        HashMap<String, Object> entityParams = new HashMap<String, Object>();
        // Each RegisterRequest field is copied without checks; a null field becomes a null map
        // value, which HashMap accepts.
        entityParams.put("mobile", req.phone);
        entityParams.put("password", req.sign);
        entityParams.put("rand", req.verifyCode);
        entityParams.put("doctorType", req.userType);
        entityParams.put("inviteCode", req.inviteCode);
        // 发送请求
        sendFormService(request, entityParams, viewCallback);
    }

    /**
     * 发送短信验证码
     */
    public void sendCode(String mobile, String type, final ResponseCallback viewCallback) {
        // 接口地址
        Request request = new Request("/center/send");
        // 设置参数
        HashMap<String, Object> entityParams = new HashMap<String, Object>();
        entityParams.put("mobile", mobile);
        entityParams.put("type", type);
        // 发送请求
        sendFormService(request, entityParams, viewCallback);
    }

    /**
     * Not a singleton: every call returns a new AccountService, which works here because the class
     * keeps no state.
     */
    public static AccountService getInstance() {
        return new AccountService();
    }
}
