/*
 * Supplies COS requests with fixed temporary credentials taken from the server's credential reply.
 * CosUploader builds one per file. fetchNewCredentials, called through the SDK's lifecycle
 * provider base, returns a session credential built from the stored secret id, key, token and time
 * window each time it is called.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

public class TencentCredentialProvider extends BasicLifecycleCredentialProvider {
    private String tmpSecretId;

    private String tmpSecretKey;
    private String sessionToken;
    private long startTime;
    private long expiredTime;

    /**
     * The values are stored unchanged, and no conversion of the times is done here.
     */
    public TencentCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken, long startTime, long expiredTime) {
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionToken = sessionToken;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
    }

    // 用已获取的临时密钥构造会话凭证
    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
        return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
    }
}
