// Stand-in for the RongCloud call kit's input-bar module (io.rong.callkit.RongCallModule): the kit brings it along and
// the UI kit loads it; in a private conversation it adds the audio and video call plugins.
package io.rong.callkit;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.conversation.extension.IExtensionModule;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.emoticon.IEmoticonTab;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class RongCallModule implements IExtensionModule {
    @Override
    public void onInit(Context context, String appKey) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            plugins.add(new CallPlugin(RongCallCommon.CallMediaType.AUDIO));
            plugins.add(new CallPlugin(RongCallCommon.CallMediaType.VIDEO));
        }
        return plugins;
    }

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
    public void onAttachedToExtension(Fragment fragment, RongExtension extension) {
    }

    @Override
    public void onDetachedFromExtension() {
    }
}
