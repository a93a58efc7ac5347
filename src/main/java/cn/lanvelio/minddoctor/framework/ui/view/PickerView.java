/*
 * Vertical wheel picker that draws every item as centred text, largest and most opaque at the
 * middle. Touches move a pixel offset. Once that offset passes half an item, the list itself is
 * rotated, so the middle item always stays at selectedIndex. On release, a fast swipe starts a
 * FlingScroller. Timer threads post ticks every 10 ms to handlers, which feed scroller positions
 * into onMove. When the fling stops, settle eases the offset back to zero and the listener then
 * receives the centred item.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView<T> extends View {
  /**
   * Marks that no pointer is tracked. reset and ACTION_UP restore this value.
   */
  private static final int INVALID_POINTER_ID = -1;
  /**
   * Each Timer owns one thread. Cancelling a task stops only its ticks, so the same timer is
   * reused until the view is detached.
   */
  private Timer smoothTimer;
  private Timer flingTimer;
  private HandlerMessageTask smoothTask;
  private HandlerMessageTask flingTask;

  private Paint paint;
  private int viewHeight;
  private int viewWidth;
  private List<T> items;

  private OnSelectListener listener;
  private VelocityTracker velocityTracker;
  private float lastTouchY;
  private int minFlingVelocity;
  private int maxFlingVelocity;
  private float maxTextSize;
  private float minTextSize;
  public final static String TAG = "PickerView";

  /**
   * Pixel shift of the centre item from the vertical midpoint. onMove keeps it within half an item
   * height, and settle brings it back to 0.
   */
  private float scrollOffset = 0;
  /**
   * Scrolling rotates items instead of changing this index. setData and setSelected leave it at
   * size / 2.
   */
  private int selectedIndex;
  /**
   * onDraw draws nothing until the first measure has stored the view size.
   */
  private boolean ready = false;
  private int activePointerId = INVALID_POINTER_ID;
  private float maxAlpha = 255;
  private float minAlpha = 25;

  /**
   * distance between two items, in multiples of the minimum text size
   */
  public static final float ITEM_HEIGHT_RATIO = 7;

  public static final float DIVIDER_RATIO = 2;

  public static final int VISIBLE_COUNT = 10;

  public PickerView(Context context) {
    super(context);
    init();
  }

  public PickerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  /**
   * Runs on the timer thread and only posts an empty message. All work therefore happens in
   * handleMessage, on the looper of the thread that built the view.
   */
  class HandlerMessageTask extends TimerTask {
    Handler handler;

    private HandlerMessageTask(Handler handler) {
      this.handler = handler;
    }

    @Override
    public void run() {
      handler.sendMessage(handler.obtainMessage());
    }
  }

  /**
   * select item rolling finally
   */
  private void settle() {
    // Only one animation may tick at a time, so any running fling or settle is stopped first.
    if (null != flingTask) {
      flingTask.cancel();
      flingTask = null;
    }
    if (null != smoothTask) {
      smoothTask.cancel();
      smoothTask = null;
    }
    if (Math.abs(scrollOffset) < 0.0001) {
      scrollOffset = 0;
      return;
    }
    smoothTask = new HandlerMessageTask(smoothHandler);
    // Starts immediately and repeats every 10 ms.
    smoothTimer.schedule(smoothTask, 0, 10);
  }

  /**
   * Each tick moves the offset 2 px toward zero, then snaps it once it is within 2 px. For
   * example, 7 → 5 → 3 → 1 → 0. The listener fires only on the tick that clears smoothTask, so
   * queued extra ticks do not notify again.
   */
  Handler smoothHandler = new Handler() {
    @Override
    public void handleMessage(android.os.Message msg) {
      if (Math.abs(scrollOffset) < 2) {
        scrollOffset = 0;
        if (null != smoothTask) {
          smoothTask.cancel();
          smoothTask = null;
          notifySelected();
        }
      } else {
        scrollOffset -= (scrollOffset / Math.abs(scrollOffset)) * 2;
      }
      invalidate();
    }
  };

  FlingScroller scroller;
  /**
   * Uses the scroller's position as if it were a touch Y. onMove then applies the change since
   * lastTouchY. When the fling ends, the scroller is finished and settle aligns the item.
   */
  Handler flingHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (scroller.finished || !scroller.computeScrollOffset()) {
        scroller.finish();
        settle();
      } else {
        int currentPosition = scroller.current;
        onMove(currentPosition);
      }
    }
  };

  /**
   * Decelerating fling model. From a start position and velocity it derives the total distance and
   * duration using a log-based deceleration. It then maps elapsed time to travelled distance
   * through a spline table precomputed once.
   */
  private static class FlingScroller {
    private static final float INFLECTION_RATIO = 0.35f;
    private static final float EFFECT_RANGE = 0.84f;
    private static final int SPLINE_SIZE = 100;

    private static final float MID_TENSION = 0.5f;

    private static final float MAX_TENSION = 1.0f;

    private static final float CURVE_P1 = 0.175f;
    private static final float CURVE_P2 = 0.35000002f;

    /**
     * ln(0.78) / ln(0.9) ≈ 2.358.
     */
    private static float DECELERATION_RATE = (float) (Math.log(0.78) / Math.log(0.9));
    private final static float[] SPLINE_POSITION;
    private final static float[] SPLINE_TIME;
    static {
      // For each of 100 evenly spaced fractions, bisection finds the curve parameter whose time
      // curve (CURVE_P1/CURVE_P2) equals the fraction, and the position curve (MID_TENSION) is
      // stored at that parameter. x_min and y_min are not reset between fractions: the fractions
      // rise, so each solution lies above the previous one. Entry 100 is set to 1 so that the end
      // of a fling reaches the full distance.
      SPLINE_POSITION = new float[SPLINE_SIZE + 1];
      SPLINE_TIME = new float[SPLINE_SIZE + 1];
      float x_min = 0.0f;
      float y_min = 0.0f;
      for (int i = 0; i < SPLINE_SIZE; i++) {
        float alpha = (float) i / SPLINE_SIZE;

        float x_max = 1.0f;
        float x, tx, coef;
        while (true) {
          x = x_min + (x_max - x_min) / 2.0f;
          coef = 3.0f * x * (1.0f - x);
          tx = coef * ((1.0f - x) * CURVE_P1 + x * CURVE_P2) + x * x * x;
          if (Math.abs(tx - alpha) < 1E-5) break;
          if (tx > alpha) x_max = x;
          else x_min = x;
        }
        SPLINE_POSITION[i] = coef * ((1.0f - x) * MID_TENSION + x) + x * x * x;

        float y_max = 1.0f;
        float dy, dx;
        while (true) {
          dy = y_min + (y_max - y_min) / 2.0f;
          coef = 3.0f * dy * (1.0f - dy);
          dx = coef * ((1.0f - dy) * MID_TENSION + dy) + dy * dy * dy;
          if (Math.abs(dx - alpha) < 1E-5) break;
          if (dx > alpha) y_max = dy;
          else y_min = dy;
        }
        SPLINE_TIME[i] = coef * ((1.0f - dy) * CURVE_P1 + dy * CURVE_P2) + dy * dy * dy;
      }
      SPLINE_TIME[SPLINE_SIZE] = SPLINE_POSITION[SPLINE_SIZE] = 1.0f;
    }

    private int duration;

    private int start;

    private int current;

    FlingScroller(Context context) {
      // A density of 1 means 160 dpi. Earth gravity in inch/s² is therefore converted to px/s²,
      // then scaled by EFFECT_RANGE.
      final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
      // 386.0878 is the gravity of earth in inch/s^2
      physicalCoeff = ppi * 386.0878f * EFFECT_RANGE;
    }

    private int finalPosition;
    private int splineDuration;
    private float physicalCoeff;
    private int distance;

    private long startTime;
    private boolean finished = true;
    private float friction = ViewConfiguration.getScrollFriction();

    private double flingDistance(int velocity) {
      // Distance is friction × physicalCoeff × e^(dec × l), where l = ln(0.35 × |v| / (friction ×
      // physicalCoeff)).
      final double l = splineDeceleration(velocity);
      final double dec = DECELERATION_RATE / (DECELERATION_RATE - 1.0);
      return friction * physicalCoeff * Math.exp(dec * l);
    }

    private int flingDuration(int velocity) {
      final double l = splineDeceleration(velocity);
      // Duration in ms is 1000 × e^(l / (DECELERATION_RATE − 1)), so faster flings run longer.
      return (int) (1000.0 * Math.exp(l / (DECELERATION_RATE - 1.0)));
    }

    void finish() {
      current = finalPosition;
      finished = true;
    }

    /**
     * A velocity of zero leaves duration and distance at 0, so computeScrollOffset returns false
     * at once. The sign of the velocity sets the direction.
     */
    void fling(int start, int velocity) {
      finished = false;
      splineDuration = duration = 0;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      this.start = start;
      current = start;
      double totalDistance = 0.0;
      if (velocity != 0) {
        duration = splineDuration = flingDuration(velocity);
        totalDistance = flingDistance(velocity);
      }
      distance = (int) (totalDistance * Math.signum(velocity));
      finalPosition = start + distance;
    }

    boolean computeScrollOffset() {
      // Elapsed ms since fling. At 0 it reports whether there is any motion; once past duration it
      // ends. Otherwise it interpolates linearly within SPLINE_POSITION. For example, at 125 of
      // 500 ms, x = 0.25 and index 25, and current = start + round(coef × distance).
      final long sc = AnimationUtils.currentAnimationTimeMillis() - startTime;
      if (sc == 0) return (duration > 0);
      if (sc > duration) return false;
      float x = (float) sc / splineDuration;
      final int index = (int) (SPLINE_SIZE * x);
      float coef = 1.0f;
      if (index < SPLINE_SIZE) {
        final float x_inf = (float) index / SPLINE_SIZE;
        final float x_sup = (float) (index + 1) / SPLINE_SIZE;
        final float d_inf = SPLINE_POSITION[index];
        final float d_sup = SPLINE_POSITION[index + 1];
        coef = d_inf + (x - x_inf) * ((d_sup - d_inf) / (x_sup - x_inf));
      }
      final double offset = coef * distance;
      current = start + (int) Math.round(offset);
      return true;
    }

    private double splineDeceleration(int velocity) {
      return Math.log(INFLECTION_RATIO * Math.abs(velocity) / (friction * physicalCoeff));
    }
  }

  /**
   * Past half an item height, the list rotates one step and the offset wraps by a full item. At
   * density 2 and font scale 1: 77 px items, threshold 38.5 px. A fast move may rotate several
   * steps in one call.
   */
  private void onMove(float y) {
    scrollOffset += y - lastTouchY;
    while (scrollOffset > minTextSize * ITEM_HEIGHT_RATIO / 2) {
      rotateBackward();
      scrollOffset -= minTextSize * ITEM_HEIGHT_RATIO;
    }
    while (scrollOffset < -minTextSize * ITEM_HEIGHT_RATIO / 2) {
      rotateForward();
      scrollOffset += minTextSize * ITEM_HEIGHT_RATIO;
    }
    lastTouchY = y;
    invalidate();
  }

  private void onDown(MotionEvent event) {
    reset();
    activePointerId = event.getPointerId(0);
    lastTouchY = event.getY();
    invalidate();
  }

  private void fling(MotionEvent event, int initVelocity) {
    // Velocity is capped at ±10000 px/s. The fling starts from the release Y, which lines up with
    // the lastTouchY that onMove uses.
    int velocity = initVelocity < 0 ? Math.max(-10000, initVelocity)
      : Math.min(10000, initVelocity);
    scroller.fling((int) event.getY(), velocity);
    if (flingTask != null) {
      flingTask.cancel();
      flingTask = null;
    }
    flingTask = new HandlerMessageTask(flingHandler);
    flingTimer.schedule(flingTask, 0, 10);
  }

  /**
   * Cancels both tasks and drops messages already queued, so no stale tick moves the list after a
   * new touch starts.
   */
  private void reset() {
    if (null != flingTask) flingTask.cancel();
    if (null != smoothTask) smoothTask.cancel();
    flingHandler.removeCallbacksAndMessages(null);
    smoothHandler.removeCallbacksAndMessages(null);
    if (null != velocityTracker) {
      velocityTracker.recycle();
      velocityTracker = null;
    }
    activePointerId = INVALID_POINTER_ID;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (ready && items.size() > 0) {
      drawCenterItem(canvas);
    }
  }

  private float calcScale(float zero, float x) {
    // 1 − (x / zero)² clamped at 0. It is 1 at the centre and 0 from half the view height outward.
    // For example, with zero 200 and x 100, the result is 0.75.
    float scale = (float) (1.0 - Math.pow(x / zero, 2));
    return scale < 0 ? 0.0f : scale;
  }

  private void init() {
    smoothTimer = new Timer();
    flingTimer = new Timer();
    items = new ArrayList<T>();
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setTextAlign(Paint.Align.CENTER);
    // Text runs from 22 sp down to a quarter of that. The item spacing is ITEM_HEIGHT_RATIO ×
    // minTextSize.
    maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
      getResources().getDisplayMetrics());
    minTextSize = maxTextSize / 4f;
    ViewConfiguration configuration = ViewConfiguration.get(getContext());
    minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    scroller = new FlingScroller(getContext());
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Cached here because the drawing code positions text from these sizes.
    viewHeight = getMeasuredHeight();
    viewWidth = getMeasuredWidth();
    ready = true;
    invalidate();
  }

  @Override
  protected void onDetachedFromWindow() {
    reset();
    // A cancelled Timer cannot schedule again. The timers are therefore dropped here, and
    // onAttachedToWindow creates new ones.
    flingTimer.cancel();
    smoothTimer.cancel();
    flingTimer = null;
    smoothTimer = null;
    super.onDetachedFromWindow();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (null == smoothTimer) smoothTimer = new Timer();
    if (null == flingTimer) flingTimer = new Timer();
  }

  /**
   * step counts items from the centre; adapter is −1 above and +1 below. For example, with spacing
   * 77, step 1, adapter −1 and offset 10, distance is 67 and y is the midpoint − 67. The neighbour
   * thus moves down with the centre item.
   */
  private void drawItem(Canvas canvas, int step, int adapter) {
    final float distance = ITEM_HEIGHT_RATIO * minTextSize * step + adapter * scrollOffset;
    final float scale = calcScale(viewHeight / 2.0f, distance);
    final float size = (maxTextSize - minTextSize) * scale + minTextSize;
    paint.setTextSize(size);
    paint.setColor(0x666666);
    paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

    float x = (float) (viewWidth / 2.0);
    float y = (float) (viewHeight / 2.0 + adapter * distance);

    Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
    // Shifting by half of (top + bottom) centres the glyphs vertically on y rather than resting
    // them on a baseline.
    y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));

    canvas.drawText(items.get(selectedIndex + adapter * step).toString(), x, y, paint);
  }

  private void drawCenterItem(Canvas canvas) {
    float scale = calcScale(viewHeight / 2.0f, scrollOffset);
    float size = (maxTextSize - minTextSize) * scale + minTextSize;
    paint.setTextSize(size);
    paint.setColor(0x0083FF);
    paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));

    float x = (float) (viewWidth / 2.0);
    float y = (float) (viewHeight / 2.0 + scrollOffset);

    Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
    y = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
    canvas.drawText(items.get(selectedIndex).toString(), x, y, paint);

    // Every item is drawn, not just VISIBLE_COUNT. Far items have scale 0 and so use minimum size
    // and alpha.
    for (int i = 1; (selectedIndex - i) >= 0; i++) {
      drawItem(canvas, i, -1);
    }

    for (int i = 1; (selectedIndex + i) < items.size(); i++) {
      drawItem(canvas, i, +1);
    }
  }

  /**
   * With selectedIndex fixed, moving the first item to the end brings the next item into the
   * centre. Lists with fewer than two items are left unchanged.
   */
  private void rotateForward() {
    if (items.size() < 2) return;
    T first = items.get(0);
    items.remove(0);
    items.add(first);
  }

  private void rotateBackward() {
    if (items.size() < 2) return;
    T last = items.get(items.size() - 1);
    items.remove(items.size() - 1);
    items.add(0, last);
  }

  private void notifySelected() {
    if (null != listener) {
      listener.onSelected(items.get(selectedIndex));
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (velocityTracker == null) {
      velocityTracker = VelocityTracker.obtain();
    }

    // ACTION_MOVE drives onMove directly. ACTION_UP either flings or settles, depending on
    // velocity. ACTION_CANCEL stops everything and then realigns.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        onDown(event);
        break;
      case MotionEvent.ACTION_MOVE:
        onMove(event.getY());
        break;
      case MotionEvent.ACTION_UP:
        VelocityTracker velocityTracker = this.velocityTracker;
        // Units of 1000 give px per second, capped at maxFlingVelocity. Velocity comes from the
        // tracked moves.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int initialVelocity = (int) velocityTracker.getYVelocity(activePointerId);

        // Releases slower than the system fling threshold only snap back to the nearest item.
        if (Math.abs(initialVelocity) > minFlingVelocity) {
          fling(event, initialVelocity);
        } else {
          settle();
        }

        activePointerId = INVALID_POINTER_ID;
        if (this.velocityTracker != null) {
          this.velocityTracker.recycle();
          this.velocityTracker = null;
        }

        break;
      case MotionEvent.ACTION_CANCEL:
        reset();
        settle();
        break;
    }

    if (this.velocityTracker != null) {
      this.velocityTracker.addMovement(event);
    }

    // Consuming every event keeps the whole gesture coming to this view.
    return true;
  }

  /**
   * Null or empty input keeps the current list. The list object itself is stored and then
   * reordered in place by rotation, so it must be mutable.
   */
  public void setData(List<T> items) {
    if (null == items || items.size() == 0) return;
    this.items = items;
    selectedIndex = items.size() / 2;
    invalidate();
  }

  /**
   * Rotates until the chosen item sits at size / 2. For example, with size 5 and selected 4,
   * position is −2, giving two forward rotations and selectedIndex 4 → 2. The listener is not
   * notified.
   */
  public void setSelected(int selected) {
    if (selected < 0 || selected >= items.size()) return;
    selectedIndex = selected;
    int position = items.size() / 2 - selectedIndex;
    if (position < 0) {
      for (int i = 0; i < -position; i++) {
        rotateForward();
        selectedIndex--;
      }
    } else if (position > 0) {
      for (int i = 0; i < position; i++) {
        rotateBackward();
        selectedIndex++;
      }
    }

    invalidate();
  }

  /**
   * Only the first item equal to the argument is selected. If none matches, nothing happens.
   */
  public void setSelected(T mSelectItem) {
    for (int i = 0; i < items.size(); i++) {
      if (items.get(i).equals(mSelectItem)) {
        setSelected(i);
        break;
      }
    }
  }

  public void setOnSelectListener(OnSelectListener listener) {
    this.listener = listener;
  }

  public interface OnSelectListener {
    void onSelected(Object selected);
  }
}
