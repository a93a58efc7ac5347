// Stand-in for the RongCloud IM SDK's conversation (io.rong.imlib.model.Conversation): only its type.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        /**
         * Two of the SDK's types only.
         */
        PRIVATE("private"), GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
