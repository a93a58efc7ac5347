// Stand-in for the BJCA e-signature SDK type SdkInterface (no registry serves the SDK).
package cn.org.bjca.sdk.core.kit;

/**
 * Stand-in for the BJCA e-signature SDK type SdkInterface (the app only imports it); BJCASDK implements it.
 */
public interface SdkInterface {
}
