// Stand-in for the RongCloud IM UI kit's settings (io.rong.imkit.config.RongConfigCenter): the conversation
// settings with the click listener that the app may set (none by default).
package io.rong.imkit.config;

import android.content.Context;

import io.rong.imlib.model.Message;

public class RongConfigCenter {
    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }

    public static class ConversationConfig {
        private ConversationClickListener listener;

        public ConversationClickListener getConversationClickListener() {
            return listener;
        }

        public void setConversationClickListener(ConversationClickListener listener) {
            this.listener = listener;
        }
    }

    public interface ConversationClickListener {
        /** @return true when the link was handled */
        boolean onMessageLinkClick(Context context, String link, Message message);
    }
}
