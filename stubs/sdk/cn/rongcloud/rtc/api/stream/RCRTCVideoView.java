// Stand-in for the RongCloud RTC SDK's video view (cn.rongcloud.rtc.api.stream.RCRTCVideoView): a plain
// SurfaceView (no video is rendered here) with the scaling setting.
package cn.rongcloud.rtc.api.stream;

import android.content.Context;
import android.view.SurfaceView;

import cn.rongcloud.rtc.core.RendererCommon;

public class RCRTCVideoView extends SurfaceView {
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FIT;

    public RCRTCVideoView(Context context) {
        super(context);
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }
}
