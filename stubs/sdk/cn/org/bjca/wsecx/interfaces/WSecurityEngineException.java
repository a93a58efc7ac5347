// Stand-in for the BJCA security engine type WSecurityEngineException (no registry serves the SDK).
package cn.org.bjca.wsecx.interfaces;

/**
 * Stand-in for the BJCA security engine type WSecurityEngineException.
 */
public class WSecurityEngineException extends Exception {

    public WSecurityEngineException(String message) {
        super(message);
    }
}
