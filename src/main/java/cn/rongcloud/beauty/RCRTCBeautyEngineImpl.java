/*
 * Singleton engine, reached through create(), that applies skin beauty levels and colour lookup
 * filters to video frames through a b_2 manager. Setters always store their value in fields but
 * only forward it to the manager after init, which builds the manager under initLock and then
 * pushes the stored filter, intensity and option. processFrame drops unsupported frame types, then
 * holds initLock while routing byte-buffer formats through p and texture formats through x. unInit
 * releases the manager and clears initFlag under the same lock, so a frame is never processed with
 * a released manager.
 */
package cn.rongcloud.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.rongcloud.rtc.api.stream.RCRTCVideoFrameType;
import cn.rongcloud.rtc.base.RCRTCVideoFrame;
import cn.rongcloud.rtc.plugin.FaceBeautifierPlugin;
import cn.rongcloud.rtc.utils.ReportUtil;
import cn.rongcloud.rtc.utils.ReportUtil.TAG;

import com.meihu.beautylibrary.MHSDK;
import com.meihu.beautylibrary.manager.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class RCRTCBeautyEngineImpl extends RCRTCBeautyEngine implements FaceBeautifierPlugin {

  /**
   * Holder class: the instance is created when create() first touches this class, giving one
   * shared engine.
   */
  static class InstanceHolder {
    static RCRTCBeautyEngine engine = new RCRTCBeautyEngineImpl();
  }

  /**
   * Volatile because reset and the setters read it without taking initLock.
   */
  private volatile boolean initFlag = false;
  private b_2 beautyManager = null;
  private Context context;
  private RCRTCBeautyOption currentBeautyOption =
      new RCRTCBeautyOption(WHITENESS_LEVEL, SMOOTH_LEVEL, RUDDY_LEVEL, BRIGHT_LEVEL);
  private RCRTCBeautyFilter currentFilter = RCRTCBeautyFilter.NONE;
  private final static int SMOOTH_LEVEL = 0; // 磨皮
  private final static int WHITENESS_LEVEL = 0; // 美白
  private final static int RUDDY_LEVEL = 0; // 红润
  private final static int BRIGHT_LEVEL = 5; // 目标亮度
  private int currentFilterIntensity = 50;
  /**
   * Starts true; reset turns it off, and setBeautyOption sets it only once initialised.
   */
  private AtomicBoolean enableBeauty = new AtomicBoolean(true);
  /**
   * Tracks the previous frame's support so the unsupported-type report is sent once per change
   * from supported to unsupported, not once per frame.
   */
  private boolean typeSupport = true;

  private final Object initLock = new Object();

  /**
   * With no context yet this yields null, which updateFilter passes on as "no filter".
   */
  private Bitmap getLookupBitmap(int resource) {
    return context == null || context.getResources() == null ? null
        : BitmapFactory.decodeResource(context.getResources(), resource);
  }

  @Override
  public void init(Context context) {

    ReportUtil.appTask(ReportUtil.TAG.FACE_BEAUTY_INIT, " sdk version|beauty_sdk", RCRTCBeautyEngine.getVersion(), MHSDK.c());
    currentBeautyOption = new RCRTCBeautyOption(WHITENESS_LEVEL, SMOOTH_LEVEL, RUDDY_LEVEL, BRIGHT_LEVEL);
    currentFilter = RCRTCBeautyFilter.NONE;
    this.context = context;

    // Creating the manager and raising the flag together under the lock keeps processFrame from
    // seeing initFlag true with no manager.
    synchronized (initLock) {
      beautyManager = new b_2(context, true);
      initFlag = true;
    }
    // Re-applies filter, intensity and option values that setters stored while the engine was not
    // yet initialised.
    updateFilter();
    beautyManager.W(currentFilterIntensity);
    updateBeautyOption();
    ReportUtil.appRes(ReportUtil.TAG.FACE_BEAUTY_INIT, "", "");
  }

  @Override
  public void processFrame(RCRTCVideoFrame frame, RCRTCVideoFrameType frameType, int cameraId) {
    boolean isTypeSupport = isSupportType(frameType);
    // Example: NV21 frames then an unsupported type sends one report; further unsupported frames
    // stay silent until a supported type resets the flag.
    if (!isTypeSupport && typeSupport) {
      typeSupport = false;
      ReportUtil.libStatus(TAG.FACE_BEAUTY_SUPPORT, "beauty support| for type", isTypeSupport, frameType.name());
    } else if (isTypeSupport)
      typeSupport = true;

    if (!isTypeSupport) {
      return;
    }
    // A selected filter keeps frames flowing through the manager even when beauty is disabled.
    if (!enableBeauty.get() && currentFilter == RCRTCBeautyFilter.NONE) {
      return;
    }

    synchronized (initLock) {
      if (!initFlag) {
        return;
      }
      int type = convertMHType(frameType);
      // Codes 4, 3 and 5 (I420, NV21, RGBA) replace the frame bytes with the d field of p's
      // result; codes 2 and 1 (TEXTURE2D, OES) replace the texture id with the c field of x's
      // result and mark it RGB.
      if (type == 4 || type == 3 || type == 5) {
        frame.setData(beautyManager.p(type, 2, frame.getData(), frame.getWidth(), frame.getHeight()).d);
      } else if (type == 2 || type == 1) {
        frame.setTextureId(beautyManager.x(type, frame.getTextureId(), frame.getWidth(), frame.getHeight(),
            frame.getTransformMatrix()).c);
        frame.setTextureType(RCRTCVideoFrame.Type.RGB);
      }
    }
  }

  @Override
  public void reset() {
    // Restores the same defaults as the constants (bright 5, the rest 0), clears the filter and
    // disables beauty; does nothing unless initialised.
    if (initFlag) {
      currentBeautyOption.setRuddyLevel(0);
      currentBeautyOption.setBrightLevel(5);
      currentBeautyOption.setSmoothLevel(0);
      currentBeautyOption.setWhitenessLevel(0);
      currentFilter = RCRTCBeautyFilter.NONE;
      enableBeauty.set(false);
      updateFilter();
      updateBeautyOption();
    }
  }

  @Override
  public boolean setBeautyFilter(RCRTCBeautyFilter filter) {
    ReportUtil.appTask(TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "filter", filter.name());
    currentFilter = filter;
    // The filter is already stored, so init applies it later; true is returned either way.
    if (!initFlag || beautyManager == null) {
      ReportUtil.appError(TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "state_flag|beautyManager", initFlag, beautyManager);

      return true;
    }
    updateFilter();
    ReportUtil.appRes(TAG.FACE_BEAUTY_SET_BEAUTY_FILTER, "setBeautyFilter", "");
    return true;
  }

  @Override
  public boolean setBeautyOption(boolean enable, RCRTCBeautyOption option) {
    ReportUtil.appTask(TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "enable|option", enable, option);
    currentBeautyOption = option;
    // Before init only the option is kept; the enable flag is left unchanged.
    if (!initFlag || beautyManager == null) {
      ReportUtil.appError(TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "state_flag|beautyManager", initFlag, beautyManager);

      return true;
    }
    enableBeauty.set(enable);
    updateBeautyOption();
    ReportUtil.appRes(TAG.FACE_BEAUTY_SET_BEAUTY_OPTION, "setBeautyOption", "");
    return true;
  }

  @Override
  public boolean setFilterIntensity(int level) {
    ReportUtil.appStatus(TAG.FACE_BEAUTY_SET_FILTER_INTENSITY, "level", level);
    currentFilterIntensity = level;
    if (!initFlag || beautyManager == null) {
      ReportUtil.libError(TAG.FACE_BEAUTY_SET_FILTER_INTENSITY, "state_flag|beautyManager", initFlag, beautyManager);

      return true;
    }
    // Same call init uses to push the stored intensity.
    beautyManager.W(level);
    return true;
  }

  @Override
  public void unInit() {
    ReportUtil.appTask(TAG.FACE_BEAUTY_UNINIT, "unInit");
    synchronized (initLock) {
      // Null check lets a repeated unInit skip releasing an already released manager.
      if (beautyManager != null) {
        beautyManager.j();
        beautyManager = null;
      }
      initFlag = false;
    }
    reset();
    ReportUtil.appRes(TAG.FACE_BEAUTY_UNINIT, "unInit");
  }

  @Override
  public void start() {
  }

  @Override
  public void stop() {
  }

  @Override
  public RCRTCBeautyOption getCurrentBeautyOption() {
    return currentBeautyOption;
  }

  @Override
  public RCRTCBeautyFilter getCurrentFilter() {
    return currentFilter;
  }

  @Override
  public int getCurrentFilterIntensity() {
    return currentFilterIntensity;
  }

  /**
   * Returns -1 only for types isSupportType rejects, so processFrame never reaches this with -1.
   */
  private int convertMHType(RCRTCVideoFrameType type) {
    switch (type) {
      case I420:
        return 4;
      case NV21:
        return 3;
      case RGBA:
        return 5;
      case TEXTURE2D:
        return 2;
      case OES:
        return 1;
      default:
        return -1;
    }
  }

  public static RCRTCBeautyEngine create() {
    return InstanceHolder.engine;
  }

  private boolean isSupportType(RCRTCVideoFrameType type) {
    switch (type) {
      case I420:
      case NV21:
      case RGBA:
      case TEXTURE2D:
      case OES:
        return true;
      default:
        return false;
    }
  }

  private void updateBeautyOption() {
    // Brightness is scaled by 10 here, so the default level 5 is sent as 50; the other levels go
    // through unchanged.
    beautyManager.T(currentBeautyOption.getBrightLevel() * 10);
    beautyManager.X(currentBeautyOption.getSmoothLevel());
    beautyManager.Z(currentBeautyOption.getWhitenessLevel());
    beautyManager.Y(currentBeautyOption.getRuddyLevel());
  }

  private void updateFilter() {
    Bitmap lookupBitmap;
    switch (currentFilter) {
      case ESTHETIC:
        lookupBitmap = getLookupBitmap(R.mipmap.filter_weimei);
        break;
      case ROMANTIC:
        lookupBitmap = getLookupBitmap(R.mipmap.filter_langman);
        break;
      case FRESH:
        lookupBitmap = getLookupBitmap(R.mipmap.filter_qingxin);
        break;
      case NONE:
      // Any filter without a lookup image, including NONE, clears the lookup bitmap.
      default: {
        lookupBitmap = null;
      }
    }
    beautyManager.V(lookupBitmap);
  }
}
