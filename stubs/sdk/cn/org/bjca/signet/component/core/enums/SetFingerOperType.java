// Stand-in for the BJCA signet SDK type SetFingerOperType (no registry serves the SDK).
package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for the BJCA signet SDK type SetFingerOperType: turn fingerprint signing on or off.
 */
public enum SetFingerOperType {
    ENABLE_FINGER, DISABLE_FINGER
}
