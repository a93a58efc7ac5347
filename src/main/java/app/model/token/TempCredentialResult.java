/*
 * Plain holder for temporary COS credentials: the secret pair and session token sit in the nested
 * Credentials, and the validity bounds in startTime and expiredTime.
 */
package app.model.token;

/**
 * 腾讯云 COS 临时密钥
 */
public class TempCredentialResult {
    public Credentials credentials;
    public long startTime;
    public long expiredTime;

    public TempCredentialResult() {
    }

    public static class Credentials {
        public String tmpSecretId;
        public String tmpSecretKey;
        public String sessionToken;

        public Credentials() {
        }
    }
}
