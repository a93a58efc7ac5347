// Stand-in for the RongCloud call SDK's constants (io.rong.calllib.RongCallCommon): the call enums whose values
// the app reports to its backend.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO(0), VIDEO(1);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallUserType {
        NORMAL(1), OBSERVER(2);

        private final int value;

        CallUserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallEngineType {
        ENGINE_TYPE_RCRTC(4);

        private final int value;

        CallEngineType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only some of the SDK's disconnect reasons are defined here; the SDK's enum has more, such as
     * the remote busy-line and no-response cases.
     */
    public enum CallDisconnectedReason {
        CANCEL(0), REJECT(1), HANGUP(2), BUSY_LINE(3), NO_RESPONSE(4), REMOTE_CANCEL(11), REMOTE_REJECT(12),
        REMOTE_HANGUP(13), NETWORK_ERROR(6);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
