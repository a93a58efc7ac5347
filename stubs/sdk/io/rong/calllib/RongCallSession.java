// Stand-in for the RongCloud call SDK's call session (io.rong.calllib.RongCallSession): who called whom, how and
// when. The call screen of the call kit stand-in (io.rong.callkit.SingleCallActivity) makes one when it calls, and
// the app's call presenters report it.
package io.rong.calllib;

public class RongCallSession {
    private String callId;
    private String callerUserId;
    private String inviterUserId;
    private String selfUserId;
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.VIDEO;
    private RongCallCommon.CallEngineType engineType = RongCallCommon.CallEngineType.ENGINE_TYPE_RCRTC;
    private RongCallCommon.CallUserType userType = RongCallCommon.CallUserType.NORMAL;
    private long startTime;
    private long activeTime;
    private long endTime;

    public RongCallSession(String callId, String callerUserId, String selfUserId, RongCallCommon.CallMediaType mediaType,
                           long startTime) {
        this.callId = callId;
        this.callerUserId = callerUserId;
        // The inviter is always the caller in this stub, whereas the SDK reports the user who
        // invited this one, who in a group call can be someone other than the caller.
        this.inviterUserId = callerUserId;
        this.selfUserId = selfUserId;
        this.mediaType = mediaType;
        this.startTime = startTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCallId() {
        return callId;
    }

    public String getCallerUserId() {
        return callerUserId;
    }

    public String getInviterUserId() {
        return inviterUserId;
    }

    public String getSelfUserId() {
        return selfUserId;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }

    public RongCallCommon.CallEngineType getEngineType() {
        return engineType;
    }

    public RongCallCommon.CallUserType getUserType() {
        return userType;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
