// Stand-in for the RongCloud IM UI kit's input bar (io.rong.imkit.conversation.extension.RongExtension): a plain
// layout bound to a conversation; a plugin starts an activity through it and gets the result back.
package io.rong.imkit.conversation.extension;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IPluginModule resultPlugin;

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Called by the conversation screen that holds this bar. */
    public void bindToConversation(Fragment fragment, Conversation.ConversationType conversationType, String targetId) {
        this.fragment = fragment;
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Any requestCode is passed on unchanged, and the result goes to whichever plugin asked last;
     * the kit's RongExtension throws for a requestCode of 256 or more and packs the plugin's
     * position into the upper bits to route the result.
     */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        resultPlugin = plugin;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** The conversation screen hands its activity results on to the plugin that asked. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultPlugin != null) resultPlugin.onActivityResult(requestCode, resultCode, data);
    }
}
