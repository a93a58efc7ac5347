// Stand-in for the RongCloud RTC SDK's engine (cn.rongcloud.rtc.api.RCRTCEngine; the RTC SDK is served by no
// registry and its media server can't be had). No camera, microphone or network: init makes the default camera
// and microphone streams, joinRoom needs init, a room id and a connected IM client; the room itself (who joined, what
// they published) is kept by the cloud stand-in (io.rong.cloud.RongCloud). Callbacks run at once on the caller's
// thread; no statistics are reported.
package cn.rongcloud.rtc.api;

import android.content.Context;
import android.media.AudioManager;

import java.util.Arrays;

import cn.rongcloud.rtc.api.callback.IRCRTCResultCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCResultDataCallback;
import cn.rongcloud.rtc.api.callback.IRCRTCStatusReportListener;
import cn.rongcloud.rtc.api.stream.RCRTCCameraOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCMicOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoStreamConfig;
import cn.rongcloud.rtc.base.RCRTCStream;
import cn.rongcloud.rtc.base.RTCErrorCode;
import io.rong.cloud.RongCloud;
import io.rong.imlib.RongIMClient;

public class RCRTCEngine {
    private static final RCRTCEngine INSTANCE = new RCRTCEngine();
    private static final String DEFAULT_TAG = "RongCloudRTC";

    private Context context;
    private RCRTCConfig config;
    private RCRTCCameraOutputStream videoStream;
    private RCRTCMicOutputStream audioStream;
    private RCRTCRoom room;
    private IRCRTCStatusReportListener statusReportListener;

    public static RCRTCEngine getInstance() {
        return INSTANCE;
    }

    public void init(Context context, RCRTCConfig config) {
        this.context = context.getApplicationContext();
        // The config is stored but never read in this stub, so its hardware codec and audio
        // settings have no effect, whereas the RongCloud engine applies them to the media it sends
        // and receives.
        this.config = config;
        videoStream = new RCRTCCameraOutputStream(userId() + "_" + DEFAULT_TAG);
        audioStream = new RCRTCMicOutputStream(userId() + "_" + DEFAULT_TAG);
    }

    public void unInit() {
        if (room != null) RongCloud.leave(room.getRoomId(), room.getLocalUser().getUserId());
        context = null;
        room = null;
        videoStream = null;
        audioStream = null;
        statusReportListener = null;
    }

    public void joinRoom(String roomId, IRCRTCResultDataCallback<RCRTCRoom> callback) {
        if (context == null) {
            callback.onFailed(RTCErrorCode.ENGINE_NOT_INIT);
        } else if (roomId == null || roomId.isEmpty()) {
            callback.onFailed(RTCErrorCode.PARAMETER_ERROR);
        } else if (RongIMClient.getInstance().getCurrentConnectionStatus()
                != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            callback.onFailed(RTCErrorCode.IM_NOT_CONNECTED);
        } else {
            if (room != null) RongCloud.leave(room.getRoomId(), room.getLocalUser().getUserId());
            room = new RCRTCRoom(roomId, new RCRTCLocalUser(roomId, userId(), Arrays.<RCRTCStream>asList(videoStream, audioStream)));
            room.joined(RongCloud.join(roomId, userId(), room));
            callback.onSuccess(room);
        }
    }

    public void leaveRoom(IRCRTCResultCallback callback) {
        if (room == null) {
            callback.onFailed(RTCErrorCode.NOT_IN_ROOM);
            return;
        }
        RongCloud.leave(room.getRoomId(), room.getLocalUser().getUserId());
        room = null;
        callback.onSuccess();
    }

    public void enableSpeaker(boolean enable) {
        if (context != null) {
            ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(enable);
        }
    }

    public RCRTCVideoOutputStream createVideoStream(String tag, RCRTCVideoStreamConfig config) {
        return new RCRTCVideoOutputStream(userId() + "_" + tag, config);
    }

    public RCRTCCameraOutputStream getDefaultVideoStream() {
        return videoStream;
    }

    public RCRTCMicOutputStream getDefaultAudioStream() {
        return audioStream;
    }

    public void registerStatusReportListener(IRCRTCStatusReportListener listener) {
        statusReportListener = listener;
    }

    public void unregisterStatusReportListener() {
        statusReportListener = null;
    }

    private static String userId() {
        return RongIMClient.getInstance().getCurrentUserId();
    }
}
