package net.zalrorix;

/**
 * sdk配置
 */
public final class SdkConfig {

    /**
     * 版本号
     */
    public static final String SDK_VERSION = "7.1.0";

    /**
     * 默认字符集
     */
    public static final String CHARSET = "utf-8";

}
