package cn.lanvelio.minddoctor.assistant.login.event.register;

/**
 * 注册接口请求bean
 */
public class RegisterRequest {
    /**
     * 手机号
     */
    public String phone;

    /**
     * 短信验证码
     */
    public String verifyCode;

    /**
     * 用户密码拼接时间戳后加密得到的字符串
     */
    public String sign;

    /**
     * 用户类型 0 医生 1 咨询师
     */
    public Integer userType;

    /**
     * 邀请码
     */
    public String inviteCode;

}
