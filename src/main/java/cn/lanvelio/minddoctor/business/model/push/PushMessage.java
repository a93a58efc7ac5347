/*
 * Wraps a push notification: an int type, a PushPayload content and a score item. PushScoreItem is
 * a non-static inner class, so each instance needs an enclosing PushMessage.
 */
package cn.lanvelio.minddoctor.business.model.push;

public class PushMessage {
    private int type;

    public class PushScoreItem {
        public int score;
        public int type = -1;
    }

    private PushPayload content;

    public PushPayload getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public void setContent(PushPayload content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PushScoreItem baseParam;
}
