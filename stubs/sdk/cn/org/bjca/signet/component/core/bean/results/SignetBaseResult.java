// Stand-in for the BJCA signet SDK type SignetBaseResult (no registry serves the SDK).
package cn.org.bjca.signet.component.core.bean.results;

/**
 * Stand-in for the BJCA signet SDK type SignetBaseResult: error code ("0x00000000" is success) and message.
 */
public class SignetBaseResult {

    private final String errCode;
    private final String errMsg;

    public SignetBaseResult(String errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
