// Stand-in for the RongCloud IM UI kit's settings (io.rong.imkit.config.RongConfigCenter): the conversation
// settings: the click listener that the app may set (none by default) and the message item providers it adds.
package io.rong.imkit.config;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;

import android.content.Context;

import io.rong.imlib.model.Message;

public class RongConfigCenter {
    private static final ConversationConfig CONVERSATION_CONFIG = new ConversationConfig();

    public static ConversationConfig conversationConfig() {
        return CONVERSATION_CONFIG;
    }

    public static class ConversationConfig {
        private ConversationClickListener listener;
        private final List<BaseMessageItemProvider<?>> providers = new ArrayList<>();

        public ConversationClickListener getConversationClickListener() {
            return listener;
        }

        public void setConversationClickListener(ConversationClickListener listener) {
            this.listener = listener;
        }

        /** A provider for a message type, used by the message list; one of each class. */
        public void addMessageProvider(BaseMessageItemProvider<?> provider) {
            for (BaseMessageItemProvider<?> p : providers) {
                if (p.getClass() == provider.getClass()) return;
            }
            providers.add(provider);
        }

        public List<BaseMessageItemProvider<?>> getMessageProviders() {
            return new ArrayList<>(providers);
        }
    }

    /**
     * Only the link callback is declared here, unlike the kit's listener, which also has portrait
     * and message click and long-click callbacks.
     */
    public interface ConversationClickListener {
        /** @return true when the link was handled */
        boolean onMessageLinkClick(Context context, String link, Message message);
    }
}
