// Stand-in for the RongCloud RTC SDK's room (cn.rongcloud.rtc.api.RCRTCRoom): this device's member and the others
// (none without a server), and the listener for their events.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;

public class RCRTCRoom {
    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final List<RCRTCRemoteUser> remoteUsers = new ArrayList<>();
    private IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId, RCRTCLocalUser localUser) {
        this.roomId = roomId;
        this.localUser = localUser;
    }

    public RCRTCLocalUser getLocalUser() {
        return localUser;
    }

    public List<RCRTCRemoteUser> getRemoteUsers() {
        return remoteUsers;
    }

    public void registerRoomListener(IRCRTCRoomEventsListener listener) {
        this.listener = listener;
    }
}
