/*
 * Sets up and tears down screen capture. init has to get the Intent returned by a granted
 * screen-capture request and must be called before frames flow. release undoes it in reverse
 * order: virtual display, then image reader, then projection. The stream parameter is accepted but
 * not used by the code shown.
 */
package cn.rongcloud.im.ui.activity.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import cn.rongcloud.rtc.api.stream.RCRTCVideoOutputStream;

/**
 * 屏幕录制：用录屏授权结果创建 MediaProjection，把屏幕镜像到 width x height 的虚拟显示器上。
 * 画面交给屏幕共享流 stream 发布；本地的 RTC 替身流不收画面，取到的每一帧随即释放。
 */
public class ScreenShareUtil {

    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;

    public void init(Context context, RCRTCVideoOutputStream stream, Intent data, int width, int height) {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // RESULT_OK is passed as is, so data must come from a request the user approved. When no
        // projection comes back, init returns having created nothing, and release has nothing to
        // undo.
        mediaProjection = manager.getMediaProjection(Activity.RESULT_OK, data);
        if (mediaProjection == null) {
            return;
        }
        // RGBA_8888 with room for two images; frames are consumed at once, so two is enough to
        // keep the display from stalling.
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // A null handler means the listener runs on the looper of the thread that called init.
        // acquireLatestImage skips any older queued frame, and closing it frees the slot for the
        // next one.
        imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    image.close();
                }
            }
        }, null);
        // The device's own density is used so the mirrored display renders at the screen's scale.
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // AUTO_MIRROR copies the default display into the reader's surface at width by height.
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenShare", width, height, dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
    }

    /**
     * 停止录屏并释放虚拟显示器
     */
    public void release() {
        // The display is released before the reader whose surface it draws into, and the
        // projection last. Every field is nulled, so a second release does nothing.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
    }
}
