// Stand-in for the RongCloud RTC SDK's room events (cn.rongcloud.rtc.api.callback.IRCRTCRoomEventsListener): what
// the other members of a room do, as the cloud stand-in (io.rong.cloud.RongCloud) reports it.
package cn.rongcloud.rtc.api.callback;

import java.util.List;

import cn.rongcloud.rtc.api.RCRTCRemoteUser;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;

public abstract class IRCRTCRoomEventsListener {
    public abstract void onRemoteUserPublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserUnpublishResource(RCRTCRemoteUser remoteUser, List<RCRTCInputStream> streams);

    public abstract void onRemoteUserMuteAudio(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute);

    public abstract void onRemoteUserMuteVideo(RCRTCRemoteUser remoteUser, RCRTCInputStream stream, boolean mute);

    public abstract void onUserJoined(RCRTCRemoteUser remoteUser);

    public abstract void onUserLeft(RCRTCRemoteUser remoteUser);

    public abstract void onUserOffline(RCRTCRemoteUser remoteUser);

    public abstract void onPublishLiveStreams(List<RCRTCInputStream> streams);

    public abstract void onUnpublishLiveStreams(List<RCRTCInputStream> streams);

    public abstract void onLeaveRoom(int reason);
}
