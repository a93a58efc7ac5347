// Stand-in for the RongCloud RTC SDK's room (cn.rongcloud.rtc.api.RCRTCRoom): this device's member and the others,
// as the cloud stand-in (io.rong.cloud.RongCloud) reports them, and the listener that is told what they do.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import io.rong.cloud.RongCloud;

public class RCRTCRoom implements RongCloud.RoomMember {
    private final String roomId;
    private final RCRTCLocalUser localUser;
    private final List<RCRTCRemoteUser> remoteUsers = new ArrayList<>();
    private IRCRTCRoomEventsListener listener;

    RCRTCRoom(String roomId, RCRTCLocalUser localUser) {
        this.roomId = roomId;
        this.localUser = localUser;
    }

    String getRoomId() {
        return roomId;
    }

    /** The members already there when this device joined, with what they had published. */
    void joined(Map<String, List<RCRTCInputStream>> present) {
        for (Map.Entry<String, List<RCRTCInputStream>> e : present.entrySet()) {
            remoteUser(e.getKey()).getStreams().addAll(e.getValue());
        }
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

    private RCRTCRemoteUser remoteUser(String userId) {
        for (RCRTCRemoteUser user : remoteUsers) {
            if (user.getUserId().equals(userId)) return user;
        }
        RCRTCRemoteUser user = new RCRTCRemoteUser(userId);
        remoteUsers.add(user);
        if (listener != null) listener.onUserJoined(user);
        return user;
    }

    @Override
    public void onPublished(String userId, List<RCRTCInputStream> streams) {
        RCRTCRemoteUser user = remoteUser(userId);
        user.getStreams().addAll(streams);
        if (listener != null) listener.onRemoteUserPublishResource(user, streams);
    }

    @Override
    public void onUnpublished(String userId, List<RCRTCInputStream> streams) {
        RCRTCRemoteUser user = remoteUser(userId);
        for (RCRTCInputStream stream : streams) {
            for (int i = user.getStreams().size() - 1; i >= 0; i--) {
                if (user.getStreams().get(i).getStreamId().equals(stream.getStreamId())
                        && user.getStreams().get(i).getMediaType() == stream.getMediaType()) user.getStreams().remove(i);
            }
        }
        if (listener != null) listener.onRemoteUserUnpublishResource(user, streams);
    }

    @Override
    public void onLeft(String userId) {
        RCRTCRemoteUser user = remoteUser(userId);
        remoteUsers.remove(user);
        if (listener != null) listener.onUserLeft(user);
    }
}
