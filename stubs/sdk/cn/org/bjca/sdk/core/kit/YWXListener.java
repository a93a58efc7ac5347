// Stand-in for the BJCA e-signature SDK type YWXListener (no registry serves the SDK).
package cn.org.bjca.sdk.core.kit;

/**
 * Stand-in for the BJCA e-signature SDK type YWXListener: every SDK call answers through it with a JSON string.
 */
public interface YWXListener {
    void callback(String result);
}
