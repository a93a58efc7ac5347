// Stand-in for the RongCloud call kit's input-bar plugins (io.rong.callkit.AudioPlugin / VideoPlugin): "语音通话" or
// "视频通话" opens the call screen, calling the other side of the private conversation.
package io.rong.callkit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import androidx.fragment.app.Fragment;

import io.rong.calllib.RongCallCommon;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;

public class CallPlugin implements IPluginModule {
    private final RongCallCommon.CallMediaType mediaType;

    CallPlugin(RongCallCommon.CallMediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        // a plain placeholder icon: a 40 dp square, green for video, blue for voice
        GradientDrawable icon = new GradientDrawable();
        icon.setColor(mediaType == RongCallCommon.CallMediaType.VIDEO ? 0xFF39BC65 : 0xFF4F81BD);
        int size = Math.round(40 * context.getResources().getDisplayMetrics().density);
        icon.setSize(size, size);
        return icon;
    }

    @Override
    public String obtainTitle(Context context) {
        return mediaType == RongCallCommon.CallMediaType.VIDEO ? "视频通话" : "语音通话";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension, int index) {
        currentFragment.startActivity(new Intent(currentFragment.getContext(), SingleCallActivity.class)
                .putExtra("targetId", extension.getTargetId())
                .putExtra("mediaType", mediaType.name()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
