/*
 * A subclass adds the header with setHeaderView before inflation, and onFinishInflate takes the
 * last child as the content. A pull never changes the layout: offset is applied as translationY,
 * with the header held its own height above the top and the content pushed down by offset.
 * onInterceptTouchEvent takes over a downward gesture once it passes the touch slop and ptrHandler
 * allows it. onTouchEvent then tracks offset, and on release it either starts a refresh or springs
 * back, reporting each change through onStateChanged.
 */
package cn.lanvelio.minddoctor.framework.ui.pulldown_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 下拉刷新容器：内容为布局里的子View，头部在内容上方随手指拉出；
 * 拉过头部高度后松手即进入刷新并回调 onRefreshBegin，refreshComplete 后收起
 */
public class PullDownFrame extends FrameLayout {

    public static final int STATE_PULL = 1;
    public static final int STATE_RELEASE = 2;
    public static final int STATE_REFRESHING = 3;

    private View header;
    private View content;
    private PullDownRefreshListener2 ptrHandler;
    private boolean disableWhenHorizontalMove;
    private boolean refreshing;
    private boolean dragging;
    private float downX;
    private float downY;
    /**
     * The downward pull in pixels, never negative. Both translations are derived from it.
     */
    private int offset;
    private final int touchSlop;

    public PullDownFrame(Context context) {
        this(context, null);
    }

    public PullDownFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    protected void setHeaderView(View header) {
        this.header = header;
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If the header is the last child, there is no content view and content is null. With no
        // children at all, getChildAt returns null, so content is null as well.
        View last = getChildAt(getChildCount() - 1);
        content = last != header ? last : null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The header's translation depends on its measured height, which is known only after
        // measuring, so it is recomputed after each layout.
        applyOffset();
    }

    public void setPtrHandler(PullDownRefreshListener2 ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        this.disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 刷新结束，收起头部
     */
    public void refreshComplete() {
        // refreshing is cleared before setOffset, so the state reported is STATE_PULL and canPull
        // can succeed again.
        refreshing = false;
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy)) {
                    break;
                }
                // Resetting downY makes the pull start at zero from this point, so the header does
                // not jump by the slop distance.
                if (dy > touchSlop && canPull()) {
                    dragging = true;
                    downY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent and the child
        // receives ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claiming the down when enabled keeps later events coming here in the case where
                // no child consumed the down.
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                // This covers gestures that no child took. onInterceptTouchEvent is not consulted
                // for those, so dragging has to start here.
                if (!dragging && ev.getY() - downY > touchSlop && canPull()) {
                    dragging = true;
                    downY = ev.getY();
                }
                // Example: a finger 200 px below downY gives an offset of 100. Moving back above
                // downY clamps the offset to 0.
                if (dragging) {
                    // 阻尼：头部移动距离为手指距离的一半
                    setOffset(Math.max(0, (int) ((ev.getY() - downY) / 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Example: with a header measured at 180 px, a release at offset 200 starts a
                    // refresh and holds the header at 180. A release at 150 springs back to 0.
                    if (offset >= getRefreshHeight()) {
                        refreshing = true;
                        setOffset(getRefreshHeight());
                        // ptrHandler is non-null here, because dragging is only set after canPull
                        // has checked it.
                        ptrHandler.onRefreshBegin(this);
                    } else {
                        setOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && ptrHandler != null
                && ptrHandler.checkCanDoRefresh(this, content, header);
    }

    private int getRefreshHeight() {
        int height = header != null ? header.getMeasuredHeight() : 0;
        // Falls back to UiUtils.dp2px(60) when there is no header or it has not been measured yet.
        return height > 0 ? height : UiUtils.dp2px(60);
    }

    private void setOffset(int offset) {
        this.offset = offset;
        applyOffset();
        // Refreshing takes priority. Otherwise, reaching the refresh height means STATE_RELEASE
        // and anything less means STATE_PULL.
        onStateChanged(refreshing ? STATE_REFRESHING
                : offset >= getRefreshHeight() ? STATE_RELEASE : STATE_PULL);
    }

    private void applyOffset() {
        if (header != null) {
            // At offset 0 the header sits its full height above the top edge. At offset equal to
            // its height, it sits at 0.
            header.setTranslationY(offset - header.getMeasuredHeight());
        }
        if (content != null) {
            content.setTranslationY(offset);
        }
    }

    /**
     * 下拉状态变化（STATE_PULL / STATE_RELEASE / STATE_REFRESHING），子类据此更新头部
     */
    protected void onStateChanged(int state) {
    }
}
