package cn.org.bjca.wsecx.interfaces;

/**
 * Stand-in for the BJCA security engine type WSecurityEngineException.
 */
public class WSecurityEngineException extends Exception {

    public WSecurityEngineException(String message) {
        super(message);
    }
}
