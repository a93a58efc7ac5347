/*
 * Offers one input-bar plugin, the consultation-record entry, for private and group conversations,
 * and offers nothing for any other conversation type. Every lifecycle callback is empty, so the
 * module keeps no state between calls.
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

public class ConsultationRecordsExtensionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    /**
     * Builds a new list holding a fresh YGConsultationRecordsPluginSelf on each call, so plugin
     * instances are not shared between conversations.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // 仅单聊和群聊显示
        if (conversationType != Conversation.ConversationType.PRIVATE && conversationType != Conversation.ConversationType.GROUP) {
            // Any other conversation type gets null rather than an empty list.
            return null;
        }
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new YGConsultationRecordsPluginSelf());

        return pluginModules;
    }

    /**
     * No emoticon tabs are contributed.
     */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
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
