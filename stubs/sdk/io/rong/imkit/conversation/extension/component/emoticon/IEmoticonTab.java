// Stand-in for the RongCloud IM UI kit's emoticon tab type (io.rong.imkit.conversation.extension.component.emoticon
// .IEmoticonTab); the app offers none.
package io.rong.imkit.conversation.extension.component.emoticon;

public interface IEmoticonTab {
}
