// Stand-in for the BJCA signet SDK type CertType (no registry serves the SDK).
package cn.org.bjca.signet.component.core.enums;

/**
 * Stand-in for the BJCA signet SDK type CertType: which of a user's certificates is asked for.
 */
public enum CertType {
    ALL_CERT, RSA_SIGN_CERT
}
