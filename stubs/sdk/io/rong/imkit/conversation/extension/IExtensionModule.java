// Stand-in for the RongCloud IM UI kit's input-bar extension module (io.rong.imkit.conversation.extension
// .IExtensionModule): the app's modules give the plugins shown in a conversation's input bar.
package io.rong.imkit.conversation.extension;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public interface IExtensionModule {
    void onInit(Context context, String appKey);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();

    void onDisconnect();

    void onReceivedMessage(Message message);

    void onAttachedToExtension(Fragment fragment, RongExtension extension);

    void onDetachedFromExtension();
}
