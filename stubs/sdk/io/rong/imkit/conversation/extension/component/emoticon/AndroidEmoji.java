// Stand-in for the RongCloud IM UI kit's emoji helper (io.rong.imkit.conversation.extension.component.emoticon
// .AndroidEmoji): emoji are left to the system font, so the text comes back as it is.
package io.rong.imkit.conversation.extension.component.emoticon;

public class AndroidEmoji {
    public static CharSequence ensure(String input) {
        return input;
    }
}
