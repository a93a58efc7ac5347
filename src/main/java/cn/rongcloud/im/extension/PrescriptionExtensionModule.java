/*
 * Offers one input-bar plugin, the prescription entry, for private and group conversations, and
 * none for other conversation types. All lifecycle hooks are empty, leaving the module stateless.
 */
package cn.rongcloud.im.extension;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionExtensionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    /**
     * A new list with a fresh YGPrescriptionPluginSelf is built on each call, so no plugin
     * instance is reused between conversations.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // 仅单聊和群聊显示
        if (conversationType != Conversation.ConversationType.PRIVATE && conversationType != Conversation.ConversationType.GROUP) {
            // For conversation types other than PRIVATE and GROUP the result is null, not an empty
            // list.
            return null;
        }
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new YGPrescriptionPluginSelf());

        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // No emoticon tabs are provided.
        return null;
    }

    @Override
    public void onDisconnect() {

    }

    @Override
    public void onReceivedMessage(Message message) {

    }

    @Override
    public void onAttachedToExtension(Fragment fragment, RongExtension rongExtension) {

    }

    @Override
    public void onDetachedFromExtension() {

    }

}
