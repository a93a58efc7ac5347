// Stand-in for the BJCA e-signature SDK type FingerSignState (no registry serves the SDK).
package cn.org.bjca.sdk.core.bean;

/**
 * Stand-in for the BJCA e-signature SDK type FingerSignState: whether fingerprint signing is on.
 */
public enum FingerSignState {
    on, off
}
