// Stand-in for the BJCA e-signature SDK type EnvType (no registry serves the SDK).
package cn.org.bjca.sdk.core.values;

/**
 * Stand-in for the BJCA e-signature SDK type EnvType: the SDK server environments.
 */
public enum EnvType {
    DEV, TEST, INTEGRATE, PUBLIC
}
