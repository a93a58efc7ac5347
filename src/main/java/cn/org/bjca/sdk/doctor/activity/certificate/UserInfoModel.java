/*
 * Holds the certificate user information read from the signature SDK response.
 */
package cn.org.bjca.sdk.doctor.activity.certificate;

/**
 * 签名 SDK getUserInfo 返回的证书用户信息（Gson 解析）。status 为 "0" 表示成功。
 */
public class UserInfoModel {
    /**
     * All fields are filled by reflection during JSON parsing, and there are no setters.
     */
    private String status;
    private String endTime;
    private String nowTime;
    /** 证书是否属于本设备 */
    private boolean deviceFit;
    /** 是否已设置签章 */
    private boolean existsStamp;

    public String getStatus() {
        return status;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public boolean isDeviceFit() {
        return deviceFit;
    }

    public boolean isExistsStamp() {
        return existsStamp;
    }
}
