// Stand-in for the old Tencent COS v4 client's COSClient. The app only builds one; no call goes through it.
package com.tencent.cos;

import android.content.Context;

public class COSClient {
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
    }
}
