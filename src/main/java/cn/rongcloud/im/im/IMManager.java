/*
 * A singleton that passes connection status and logout through to RongIMClient.getInstance(). It
 * keeps no state of its own, so each call reflects the client at that moment.
 */
package cn.rongcloud.im.im;

import io.rong.imlib.RongIMClient;

/**
 * 融云 IM 连接状态与退出
 */
public class IMManager {

    private static final IMManager INSTANCE = new IMManager();

    private IMManager() {
    }

    public static IMManager getInstance() {
        return INSTANCE;
    }

    public RongIMClient.ConnectionStatusListener.ConnectionStatus getConnectStatus() {
        return RongIMClient.getInstance().getCurrentConnectionStatus();
    }

    /**
     * 断开 IM 连接，不再接收推送
     */
    public void logout() {
        RongIMClient.getInstance().logout();
    }
}
