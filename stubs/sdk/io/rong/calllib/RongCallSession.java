// Stand-in for the RongCloud call SDK's call session (io.rong.calllib.RongCallSession): who called whom, how and
// when. No call engine here makes one; it is the record the app's call presenters report.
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
