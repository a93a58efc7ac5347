/*
 * Holds one meeting participant's display state for the adapter: the video view, the stream and
 * user ids, and the changeable stream kind, user kind, avatar, name and mute state. Kinds and mute
 * state are kept as the string constants below.
 */
package cn.rongcloud.im.ui.activity.meeting;

import androidx.annotation.NonNull;

import cn.rongcloud.rtc.api.stream.RCRTCVideoView;

public class VideoViewWrapper {
    public final static String USER_DOCTOR = "user_doctor";
    public final static String USER_PATIENT = "user_patient";
    public final static String STREAM_VIDEO = "stream_video";
    public final static String STREAM_AUDIO = "stream_audio";
	public final static String VOICE_MUTE = "voice_mute";
    public final static String VOICE_OPEN = "voice_open";

    /**
     * Final and always handed over by the constructors; the adapter moves this same view between
     * row frames.
     */
    private final RCRTCVideoView mRCRTCVideoView;
    private String head = "";
    private String name = "";
    private String streamType;
    private String userType = "";
    private String muteType = VOICE_OPEN;
    /**
     * Null when the short constructor is used.
     */
    private final String userId;
    private final String streamId;

    public VideoViewWrapper(String streamId, @NonNull RCRTCVideoView rcrtcVideoView){
        // Short form for a video stream with no user id.
        this(STREAM_VIDEO,null,streamId,rcrtcVideoView);

    }
    /**
     * Neither this constructor nor the setters check the stream type against the constants; the
     * adapter treats any value other than STREAM_VIDEO as a non-video row.
     */
    public VideoViewWrapper( String streamType, String userId, String streamId, RCRTCVideoView rcrtcVideoView){
        this.streamType = streamType;
        this.mRCRTCVideoView = rcrtcVideoView;
        this.streamId = streamId;
        this.userId = userId;

    }



	public String getHead() {
		return head;
	}

	public String getMuteType() {
		return muteType;
	}

	public String getName() {
		return name;
	}

	public RCRTCVideoView getRCRTCVideoView() {
		return mRCRTCVideoView;
	}

	public String getStreamId() {
		return streamId;
	}

	public String getStreamType() {
		return streamType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public void setMuteType(String muteType) {
		this.muteType = muteType;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Changing the stream type switches which layout the adapter shows on its next bind.
	 */
	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
