// Stand-in for the RongCloud RTC SDK's error codes (cn.rongcloud.rtc.base.RTCErrorCode): the failures this
// stand-in can report.
package cn.rongcloud.rtc.base;

public enum RTCErrorCode {
    PARAMETER_ERROR("parameter error"),
    ENGINE_NOT_INIT("engine not initialised"),
    IM_NOT_CONNECTED("IM not connected"),
    NOT_IN_ROOM("not in a room"),
    STREAM_NOT_PUBLISHED("stream not published");

    private final String reason;

    RTCErrorCode(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
