// Stand-in for Tencent QCloud core's QCloudLifecycleCredentials: temporary credentials with a key time.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
}
