// Stand-in for the RongCloud IM UI kit's EventBus events (io.rong.imkit.event.Event): "messages of a conversation
// were read" and the app's own addition to this holder, "show the scale history".
package io.rong.imkit.event;

public class Event {
    public static class MessageHasReadEvent {
        private final String targetId;

        private MessageHasReadEvent(String targetId) {
            this.targetId = targetId;
        }

        public static MessageHasReadEvent obtain(String targetId) {
            return new MessageHasReadEvent(targetId);
        }

        public String getTargetId() {
            return targetId;
        }
    }

    public static class GaugeHistoryEvent {
        public static GaugeHistoryEvent obtain() {
            return new GaugeHistoryEvent();
        }
    }
}
