/*
 * Draws a vertical wheel of adapter items, and the row that crosses the central divider band
 * counts as selected. The position is kept as initPosition plus totalScrollY pixels. Touch moves
 * change totalScrollY directly; on release, scrollToAligned schedules an InertiaScrollTask on a
 * timer every 10 ms for the rest of the distance to a whole row. In cyclic mode positions wrap
 * around the item count; otherwise they are clamped between the first and the last item.
 */
package cn.lanvelio.minddoctor.framework.ui.view.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import cn.lanvelio.minddoctor.framework.ui.widget.pickerview.ArrayWheelAdapter;
import cn.lanvelio.minddoctor.framework.ui.widget.pickerview.OnItemSelectedListener;

/**
 * 滚轮：上下拖动或快速滑动选择一项，松手后平滑滚动（InertiaScrollTask）对齐到最近的一项，
 * 中间一项为选中项
 */
public class WheelView extends View {

    public enum DividerType {
        FILL, WRAP
    }

    private static final int VISIBLE_ITEMS = 7;
    static final int MSG_INVALIDATE = 1000;
    static final int MSG_SELECTED = 3000;

    /**
     * Bound to the main looper, so invalidate and the listener run on the UI thread whichever
     * thread sends the message.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // MSG_INVALIDATE：滚动中重绘；MSG_SELECTED：滚动停止，选中项已确定
            invalidate();
            if (msg.what == MSG_SELECTED && onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(getCurrentItem());
            }
        }
    };
    private OnItemSelectedListener onItemSelectedListener;

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint();
    private ArrayWheelAdapter<?> adapter;
    private String label;
    private int textXOffset;
    private float lineSpacingMultiplier = 1.6F;
    private DividerType dividerType = DividerType.FILL;
    /**
     * A daemon timer, so it never keeps the process alive; future holds the one scroll task
     * scheduled on it at a time.
     */
    private final Timer timer = new Timer(true);
    private TimerTask future;
    private VelocityTracker velocityTracker;
    private float lastY;

    boolean isLoop = true;
    /**
     * Pixel height of one row: text height times lineSpacingMultiplier. onDraw and onTouchEvent do
     * nothing while it is zero or less.
     */
    float itemHeight;
    /**
     * Pixels scrolled away from initPosition; positive values move toward later items.
     */
    float totalScrollY;
    int initPosition;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        setTextSize(18);
        setTextColorOut(0xFFA8A8A8);
        setTextColorCenter(0xFF2A2A2A);
        setDividerColor(0xFFD5D5D5);
    }

    public void setAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // A new adapter resets both position and scroll, so the wheel starts at item 0.
        initPosition = 0;
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public void setCurrentItem(int currentItem) {
        // Only moves the base position and clears the scroll offset; the selection listener is not
        // called.
        initPosition = currentItem;
        totalScrollY = 0;
        invalidate();
    }

    /**
     * 当前选中项（中间一项）
     */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Rounds the scroll to whole rows. Example: initPosition 2, totalScrollY 130 and
        // itemHeight 50 give round(2.6) = 3, so position 5. With 4 items a cyclic wheel maps that
        // to (5 % 4 + 4) % 4 = 1, and a non-cyclic one clamps it to 3. The double modulo also maps
        // -1 to 3.
        int position = initPosition + (itemHeight > 0 ? Math.round(totalScrollY / itemHeight) : 0);
        return isLoop ? (position % count + count) % count : Math.max(0, Math.min(count - 1, position));
    }

    public void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @param size 字号（dp）
     */
    public void setTextSize(float size) {
        if (size > 0) {
            // Converts dp to px using the display density, so 18 at density 3 gives 54 px; the row
            // height is then recomputed from the new font metrics.
            float px = getResources().getDisplayMetrics().density * size;
            paintOuter.setTextSize(px);
            paintCenter.setTextSize(px);
            updateItemHeight();
        }
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public void setTypeface(Typeface font) {
        paintOuter.setTypeface(font);
        paintCenter.setTypeface(font);
    }

    public void setDividerColor(int dividerColor) {
        if (dividerColor != 0) {
            paintDivider.setColor(dividerColor);
        }
    }

    public void setDividerType(DividerType dividerType) {
        if (dividerType != null) {
            this.dividerType = dividerType;
        }
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier > 0) {
            this.lineSpacingMultiplier = lineSpacingMultiplier;
            updateItemHeight();
        }
    }

    public void setTextColorCenter(int textColorCenter) {
        if (textColorCenter != 0) {
            paintCenter.setColor(textColorCenter);
        }
    }

    public void setTextColorOut(int textColorOut) {
        if (textColorOut != 0) {
            paintOuter.setColor(textColorOut);
        }
    }

    private void updateItemHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Ascent is negative, so descent minus ascent is the full text height; for example, 60 px
        // times 1.6 gives rows of 96 px.
        itemHeight = (fm.descent - fm.ascent) * lineSpacingMultiplier;
        requestLayout();
    }

    void cancelFuture() {
        if (future != null) {
            future.cancel();
            future = null;
        }
    }

    /**
     * 平滑滚动 offset 像素（由 InertiaScrollTask 分步完成）
     */
    private void smoothScroll(int offset) {
        // Cancelling first keeps a single task running, so a new alignment replaces one still in
        // progress.
        cancelFuture();
        future = new InertiaScrollTask(this, offset);
        timer.schedule(future, 0, 10);
    }

    /**
     * 把 totalScrollY 对齐到 target 附近的整项位置
     */
    private void scrollToAligned(float target) {
        int count = getItemsCount();
        // Example: itemHeight 50, totalScrollY 70 and target 70 give steps = round(1.4) = 1 and a
        // scroll of 50 - 70 = -20 px. Non-cyclic wheels clamp steps so the result lands between
        // item 0 and the last item.
        int steps = Math.round(target / itemHeight);
        if (!isLoop) {
            steps = Math.max(-initPosition, Math.min(count - 1 - initPosition, steps));
        }
        smoothScroll((int) (steps * itemHeight - totalScrollY));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for seven rows of height, which resolveSize cuts down if the parent's spec is
        // smaller; the width is always the spec size.
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0 || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float top = centerY - itemHeight / 2;
        float bottom = centerY + itemHeight / 2;
        float left = 0;
        float right = getWidth();
        // WRAP narrows both dividers to the selected text's width plus half a row of margin on
        // each side, centered.
        if (dividerType == DividerType.WRAP) {
            float textWidth = paintCenter.measureText(String.valueOf(adapter.getItem(getCurrentItem())));
            left = (getWidth() - textWidth) / 2 - itemHeight / 2;
            right = getWidth() - left;
        }
        canvas.drawLine(left, top, right, top, paintDivider);
        canvas.drawLine(left, bottom, right, bottom, paintDivider);

        // scrolled is the number of whole rows passed; floor keeps this right below zero. offset
        // is the remainder, in [0, itemHeight). Example: totalScrollY -30 with itemHeight 50 gives
        // scrolled -1 and offset 20.
        int scrolled = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - scrolled * itemHeight;
        float x = getWidth() / 2f + textXOffset;
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // Moves the baseline so the text sits vertically centered on each row's y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Paints nine rows, one past each end of the seven visible rows, so rows partly scrolled
        // in at the top and bottom are drawn too.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int position = initPosition + scrolled + i;
            if (isLoop) {
                position = (position % count + count) % count;
            } else if (position < 0 || position >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - offset;
            // Only the row whose y lies strictly inside the divider band gets the center paint and
            // the label.
            boolean center = y > top && y < bottom;
            String text = String.valueOf(adapter.getItem(position));
            if (center && label != null) {
                text += label;
            }
            canvas.drawText(text, x, y + baseline, center ? paintCenter : paintOuter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0 || itemHeight <= 0) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelFuture();
                lastY = event.getY();
                // Stops a scrolling parent from taking the drag over once it has started on the
                // wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up (smaller y) increases totalScrollY and brings later items
                // toward the center.
                totalScrollY += lastY - event.getY();
                lastY = event.getY();
                if (!isLoop) {
                    float min = -initPosition * itemHeight;
                    float max = (getItemsCount() - 1 - initPosition) * itemHeight;
                    totalScrollY = Math.max(min, Math.min(max, totalScrollY));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in px per second, and an upward fling is negative, so subtracting it
                // pushes the target further on; -1000 px/s adds 300 px.
                velocityTracker.computeCurrentVelocity(1000);
                // 快速滑动时多滚动约 0.3 秒的距离
                scrollToAligned(totalScrollY - velocityTracker.getYVelocity() * 0.3F);
                // Cleared after recycling so the next ACTION_DOWN obtains a fresh tracker.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any scroll task still scheduled once the view leaves the window.
        cancelFuture();
    }
}
