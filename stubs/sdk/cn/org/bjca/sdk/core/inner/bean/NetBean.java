// Stand-in for the BJCA e-signature SDK type NetBean (no registry serves the SDK).
package cn.org.bjca.sdk.core.inner.bean;

/**
 * Stand-in for the BJCA e-signature SDK type NetBean: status and message of an SDK request; "0" is success.
 */
public class NetBean {

    private final String status;
    private final String message;

    public NetBean(String status, String message) {
        this.status = status;
        this.message = message;
    }

    public boolean check() {
        return "0".equals(status);
    }

    public String getMessage() {
        return message;
    }
}
