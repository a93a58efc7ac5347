/*
 * Public-field data holder; until it is filled, the strings are null and intact is false.
 */
package appconfig;

/**
 * 协议与隐私政策地址，以及安装包完整性校验结果 intact
 */
public class ProtocolInfo {
    public String protocol;
    public String privacyPolicy;
    public String protocolAndPrivacyPolicy;
    public String yixinProtocol;
    public boolean intact;
    public String copyright;

    public ProtocolInfo() {
    }
}
