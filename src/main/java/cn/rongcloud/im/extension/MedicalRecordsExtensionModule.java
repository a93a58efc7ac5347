/*
 * Offers one input-bar plugin, the medical-record entry, in private and group conversations. It
 * returns no plugins for other conversation types. The lifecycle callbacks are empty, so the
 * module itself stores nothing.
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

public class MedicalRecordsExtensionModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String s) {

    }

    /**
     * Each call returns a new list with a new YGMedicalRecordsPluginSelf, so instances are not
     * shared across conversations.
     */
    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // 仅单聊和群聊显示
        if (conversationType != Conversation.ConversationType.PRIVATE && conversationType != Conversation.ConversationType.GROUP) {
            // Any conversation type other than PRIVATE or GROUP yields null instead of an empty
            // list.
            return null;
        }
        List<IPluginModule> pluginModules = new ArrayList<>();
        pluginModules.add(new YGMedicalRecordsPluginSelf());

        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // No emoticon tabs are added.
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
