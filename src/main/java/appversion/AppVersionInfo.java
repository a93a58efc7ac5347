/*
 * Public-field holder; required is an int flag, and only the value 1 has a documented meaning.
 */
package appversion;

/**
 * 服务器返回的 app 版本信息
 */
public class AppVersionInfo {
    public String appVersion;
    public String describe;
    public String downloadUrl;
    /** 1 为强制更新 */
    public int required;

    public AppVersionInfo() {
    }
}
