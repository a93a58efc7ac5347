// Stand-in for the RongCloud server behind the IM, RTC and call SDK stand-ins (no registry serves it, and it can't be
// had). It keeps in memory who is connected, every message sent, the rooms (who joined and what each member
// published) and the calls (who calls whom; the callee accepts or either side hangs up).
// A message reaches the other side at once: a private one the user it is addressed to, a group one every other
// connected user. What would have reached a user who is not connected (a group one: a user whom the cloud knows,
// who has connected or been written to before) is kept and handed over in order when that user connects.
// Connecting a user who is connected elsewhere logs the earlier device out. The other side of a conversation (the
// patient, or this account on another device) is played through peer().
package io.rong.cloud;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import cn.rongcloud.rtc.api.stream.RCRTCInputStream;
import cn.rongcloud.rtc.api.stream.RCRTCVideoInputStream;
import cn.rongcloud.rtc.base.RCRTCMediaType;
import cn.rongcloud.rtc.base.RCRTCResourceState;
import cn.rongcloud.rtc.base.RCRTCStream;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public final class RongCloud {

    /** A connected device: gets the messages addressed to its user, and is told when another device takes over. */
    public interface Device {
        void onReceived(Message message);

        void onKicked();
    }

    /** A room member's device: told what the other members do. */
    public interface RoomMember {
        void onPublished(String userId, List<RCRTCInputStream> streams);

        void onUnpublished(String userId, List<RCRTCInputStream> streams);

        void onLeft(String userId);
    }

    /** The calling side of a call: told when the callee accepts, and when the callee hangs up. */
    public interface Caller {
        void onAccepted();

        void onRemoteHangUp();
    }

    private static final Map<String, Device> devices = new LinkedHashMap<>();
    /** callee user id → the call waiting for or held with that user */
    private static final Map<String, Call> calls = new LinkedHashMap<>();
    private static final List<Message> messages = new ArrayList<>();
    /** user id → the messages kept for that user while not connected, oldest first */
    private static final Map<String, List<Message>> offline = new LinkedHashMap<>();
    /** room id → user id → member with its published streams */
    private static final Map<String, Map<String, Member>> rooms = new LinkedHashMap<>();

    private static class Member {
        final RoomMember device;
        final List<RCRTCStream> published = new ArrayList<>();

        Member(RoomMember device) {
            this.device = device;
        }
    }

    private static class Call {
        final String callerId;
        final Caller caller;

        Call(String callerId, Caller caller) {
            this.callerId = callerId;
            this.caller = caller;
        }
    }

    private RongCloud() {
    }

    /** A call to the callee; refused (false) when the callee is not connected or already in a call. */
    public static synchronized boolean call(String callerId, String calleeId, Caller caller) {
        if (!devices.containsKey(calleeId) || calls.containsKey(calleeId)) return false;
        calls.put(calleeId, new Call(callerId, caller));
        return true;
    }

    /** The caller hangs up (or cancels) the call it placed to the callee. */
    public static synchronized void hangUp(String calleeId) {
        calls.remove(calleeId);
    }

    public static void connect(String userId, Device device) {
        Device earlier;
        List<Message> kept;
        synchronized (RongCloud.class) {
            earlier = devices.put(userId, device);
            kept = offline.put(userId, new ArrayList<Message>());
        }
        if (earlier != null && earlier != device) earlier.onKicked();
        if (kept != null) {
            for (Message message : kept) device.onReceived(receivedCopy(message));
        }
    }

    public static synchronized void disconnect(String userId, Device device) {
        if (devices.get(userId) == device) devices.remove(userId);
    }

    /** Stores a sent message and hands a received copy to the other side. */
    public static void send(Message message) {
        List<Device> to = new ArrayList<>();
        synchronized (RongCloud.class) {
            messages.add(message);
            boolean group = message.getConversationType() == Conversation.ConversationType.GROUP;
            if (!group && !offline.containsKey(message.getTargetId())) {
                offline.put(message.getTargetId(), new ArrayList<Message>());
            }
            for (Map.Entry<String, List<Message>> e : offline.entrySet()) {
                boolean other = !e.getKey().equals(message.getSenderUserId());
                if (other && (group || e.getKey().equals(message.getTargetId()))) {
                    if (devices.containsKey(e.getKey())) to.add(devices.get(e.getKey()));
                    else e.getValue().add(message);
                }
            }
        }
        for (Device device : to) device.onReceived(receivedCopy(message));
    }

    /** The copy that the receiver gets: a private message belongs to the chat with its sender; a group one to the group. */
    private static Message receivedCopy(Message message) {
        Message copy = Message.obtain(message.getConversationType() == Conversation.ConversationType.GROUP
                ? message.getTargetId() : message.getSenderUserId(), message.getConversationType(), message.getContent());
        copy.setUId(message.getUId());
        copy.setSenderUserId(message.getSenderUserId());
        copy.setSentTime(message.getSentTime());
        copy.setMessageDirection(Message.MessageDirection.RECEIVE);
        return copy;
    }

    /** Joins a room; the answer is the streams each member already there has published (user id → streams). */
    public static synchronized Map<String, List<RCRTCInputStream>> join(String roomId, String userId, RoomMember device) {
        Map<String, Member> room = rooms.get(roomId);
        if (room == null) rooms.put(roomId, room = new LinkedHashMap<>());
        Map<String, List<RCRTCInputStream>> present = new LinkedHashMap<>();
        for (Map.Entry<String, Member> e : room.entrySet()) {
            if (!e.getKey().equals(userId)) present.put(e.getKey(), asInput(e.getValue().published));
        }
        room.put(userId, new Member(device));
        return present;
    }

    public static void publish(String roomId, String userId, List<? extends RCRTCStream> streams) {
        change(roomId, userId, streams, true);
    }

    public static void unpublish(String roomId, String userId, List<? extends RCRTCStream> streams) {
        change(roomId, userId, streams, false);
    }

    private static void change(String roomId, String userId, List<? extends RCRTCStream> streams, boolean publish) {
        List<RoomMember> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            Map<String, Member> room = rooms.get(roomId);
            if (room == null || !room.containsKey(userId)) return;
            for (RCRTCStream stream : streams) {
                if (publish && !room.get(userId).published.contains(stream)) room.get(userId).published.add(stream);
                if (!publish) room.get(userId).published.remove(stream);
            }
            others.addAll(othersIn(room, userId));
        }
        for (RoomMember other : others) {
            if (publish) other.onPublished(userId, asInput(streams));
            else other.onUnpublished(userId, asInput(streams));
        }
    }

    public static void leave(String roomId, String userId) {
        List<RoomMember> others = new ArrayList<>();
        synchronized (RongCloud.class) {
            Map<String, Member> room = rooms.get(roomId);
            if (room == null || room.remove(userId) == null) return;
            others.addAll(othersIn(room, userId));
            if (room.isEmpty()) rooms.remove(roomId);
        }
        for (RoomMember other : others) other.onLeft(userId);
    }

    /** Who is in a room now, in the order they joined. */
    public static synchronized List<String> members(String roomId) {
        Map<String, Member> room = rooms.get(roomId);
        return room == null ? new ArrayList<String>() : new ArrayList<>(room.keySet());
    }

    /** What a member of a room has published (the streams themselves, so their state shows: on or DISABLED). */
    public static synchronized List<RCRTCStream> published(String roomId, String userId) {
        Map<String, Member> room = rooms.get(roomId);
        return room == null || !room.containsKey(userId) ? new ArrayList<RCRTCStream>()
                : new ArrayList<>(room.get(userId).published);
    }

    /** Every message sent through the cloud, oldest first. */
    public static synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** Forgets every device, message and room (a fresh cloud). */
    public static synchronized void reset() {
        devices.clear();
        messages.clear();
        offline.clear();
        calls.clear();
        rooms.clear();
    }

    private static List<RoomMember> othersIn(Map<String, Member> room, String userId) {
        List<RoomMember> others = new ArrayList<>();
        for (Map.Entry<String, Member> e : room.entrySet()) {
            if (!e.getKey().equals(userId)) others.add(e.getValue().device);
        }
        return others;
    }

    /** How a member's streams reach the others: as input streams with the same id, type and state. */
    private static List<RCRTCInputStream> asInput(List<? extends RCRTCStream> streams) {
        List<RCRTCInputStream> input = new ArrayList<>();
        for (RCRTCStream s : streams) {
            if (s instanceof RCRTCInputStream) input.add((RCRTCInputStream) s);
            else if (s.getMediaType() == RCRTCMediaType.VIDEO) input.add(new RCRTCVideoInputStream(s.getStreamId(), s.getResourceState()));
            else input.add(new RCRTCInputStream(s.getStreamId(), s.getMediaType(), s.getResourceState()));
        }
        return input;
    }

    public static Peer peer(String userId) {
        Peer peer = new Peer(userId);
        connect(userId, peer);
        return peer;
    }

    /** Another user's device, driven by hand: it sends, receives, and joins and leaves rooms. */
    public static class Peer implements Device, RoomMember {
        private final String userId;
        private final List<Message> received = new ArrayList<>();
        private boolean kicked;

        Peer(String userId) {
            this.userId = userId;
        }

        public Message send(Conversation.ConversationType type, String targetId, MessageContent content) {
            Message message = Message.obtain(targetId, type, content);
            message.setUId(UUID.randomUUID().toString());
            message.setSenderUserId(userId);
            message.setSentTime(System.currentTimeMillis());
            message.setMessageDirection(Message.MessageDirection.SEND);
            RongCloud.send(message);
            return message;
        }

        public synchronized List<Message> received() {
            return new ArrayList<>(received);
        }

        public boolean isKicked() {
            return kicked;
        }

        /** Joins and publishes a microphone stream and, with video, a camera stream. */
        public void joinRoom(String roomId, boolean video) {
            join(roomId, userId, this);
            List<RCRTCStream> streams = new ArrayList<>();
            streams.add(new RCRTCInputStream(userId + "_RongCloudRTC", RCRTCMediaType.AUDIO, RCRTCResourceState.NORMAL));
            if (video) streams.add(new RCRTCVideoInputStream(userId + "_RongCloudRTC", RCRTCResourceState.NORMAL));
            publish(roomId, userId, streams);
        }

        public void leaveRoom(String roomId) {
            leave(roomId, userId);
        }

        /** Who is calling this user now, or null. */
        public String incomingCall() {
            synchronized (RongCloud.class) {
                return calls.containsKey(userId) ? calls.get(userId).callerId : null;
            }
        }

        public void acceptCall() {
            Call call;
            synchronized (RongCloud.class) {
                call = calls.get(userId);
            }
            if (call != null) call.caller.onAccepted();
        }

        public void hangUpCall() {
            Call call;
            synchronized (RongCloud.class) {
                call = calls.remove(userId);
            }
            if (call != null) call.caller.onRemoteHangUp();
        }

        @Override
        public synchronized void onReceived(Message message) {
            received.add(message);
        }

        @Override
        public void onKicked() {
            kicked = true;
        }

        @Override
        public void onPublished(String userId, List<RCRTCInputStream> streams) {
        }

        @Override
        public void onUnpublished(String userId, List<RCRTCInputStream> streams) {
        }

        @Override
        public void onLeft(String userId) {
        }
    }
}
