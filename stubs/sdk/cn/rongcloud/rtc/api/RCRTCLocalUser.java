// Stand-in for the RongCloud RTC SDK's own room member (cn.rongcloud.rtc.api.RCRTCLocalUser): keeps the streams it
// publishes (handed on to the room in the cloud stand-in, io.rong.cloud.RongCloud) and subscribes; each call succeeds
// at once unless its arguments are wrong.
package cn.rongcloud.rtc.api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.cloud.RongCloud;

public class RCRTCLocalUser {
    private final String roomId;
    private final String userId;
    private final List<RCRTCStream> defaultStreams;
    private final List<RCRTCStream> published = new ArrayList<>();
    private final List<RCRTCInputStream> subscribed = new ArrayList<>();

    RCRTCLocalUser(String roomId, String userId, List<RCRTCStream> defaultStreams) {
        this.roomId = roomId;
        this.userId = userId;
        this.defaultStreams = defaultStreams;
    }

    String getUserId() {
        return userId;
    }

    public void publishDefaultStreams(IRCRTCResultCallback callback) {
        for (RCRTCStream stream : defaultStreams) {
            if (!published.contains(stream)) published.add(stream);
        }
        RongCloud.publish(roomId, userId, defaultStreams);
        callback.onSuccess();
    }

    public void publishStream(RCRTCStream stream, IRCRTCResultCallback callback) {
        if (stream == null) {
            callback.onFailed(RTCErrorCode.PARAMETER_ERROR);
            return;
        }
        if (!published.contains(stream)) published.add(stream);
        RongCloud.publish(roomId, userId, Collections.singletonList(stream));
        callback.onSuccess();
    }

    public void unpublishStream(RCRTCStream stream, IRCRTCResultCallback callback) {
        if (!published.remove(stream)) {
            callback.onFailed(RTCErrorCode.STREAM_NOT_PUBLISHED);
            return;
        }
        RongCloud.unpublish(roomId, userId, Collections.singletonList(stream));
        callback.onSuccess();
    }

    public void subscribeStreams(List<RCRTCInputStream> streams, IRCRTCResultCallback callback) {
        if (streams == null || streams.isEmpty()) {
            callback.onFailed(RTCErrorCode.PARAMETER_ERROR);
            return;
        }
        // Subscribing only adds the streams to this list, so no remote audio or video ever
        // arrives, whereas the RongCloud SDK starts receiving the subscribed media.
        subscribed.addAll(streams);
        callback.onSuccess();
    }
}
