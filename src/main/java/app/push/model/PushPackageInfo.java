/*
 * Mutable record of one package's push settings: channel, push and package versions, blacklist
 * flag and enable flag. Only the package name is fixed at construction. The other fields start at
 * -1 or false and are filled through setters.
 */
package app.push.model;

import android.text.TextUtils;

public final class PushPackageInfo {
    // 渠道
    private String channel;

    // 推送的版本
    private long pushVersion = -1;

    // 当前版本
    private int packageVersion = -1;

    // 是否在黑名单中
    private boolean inBlackList = false;

    // 是否开启推送
    private boolean pushEnable = false;

    // 包名
    private String packageName;

    public PushPackageInfo(String pPkgName) {
        // Rejects both null and empty names by throwing IllegalAccessError, so every instance
        // carries a non-empty package name.
        if (TextUtils.isEmpty(pPkgName)) {
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        }
        packageName = pPkgName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageVersion(int pVersionCode) {
        packageVersion = pVersionCode;
    }

    public final void setPushVersion(long pPushVersion) {
        pushVersion = pPushVersion;
    }

    public final void setChannel(String pChannel) {
        channel = pChannel;
    }

    public final void setInBlackList(boolean pInBlackList) {
        inBlackList = pInBlackList;
    }

    /**
     * Returns -1 if setPushVersion was never called.
     */
    public final long getPushVersion() {
        return pushVersion;
    }

    public final void setPushEnable(boolean pushEnable) {
        this.pushEnable = pushEnable;
    }

    public final boolean isInBlackList() {
        return inBlackList;
    }

    /**
     * False until setPushEnable(true) is called, like isInBlackList.
     */
    public final boolean isPushEnable() {
        return pushEnable;
    }

    @Override
    public final String toString() {
        return "PushPackageInfo{" +
            "mPackageName=" + packageName +
            ", mPushVersion=" + pushVersion +
            ", mPackageVersion=" + packageVersion +
            ", mInBlackList=" + inBlackList +
            ", mPushEnable=" + pushEnable +
            '}';
    }
}
