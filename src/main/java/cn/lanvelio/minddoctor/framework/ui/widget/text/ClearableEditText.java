/*
 * EditText that draws a clear icon at its right edge while it is focused and non-empty, and
 * empties itself when a touch ends over that area. The constructor takes the right compound
 * drawable, or a default icon, out of the compound drawables so that onDraw paints it manually.
 * onTextChanged widens the right padding by the icon's width whenever there is text, reserving the
 * space that onTouchEvent treats as the clear button. Text changes are also forwarded to an
 * optional external listener.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.lanvelio.minddoctor.R;

public class ClearableEditText extends EditText {

    public interface TextChangedListener{
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    private Drawable clearDrawable = null;
    /**
     * Stays false until the constructor finishes, so onTextChanged calls made during super
     * construction skip the padding work.
     */
    private boolean initialized = false;
    private TextChangedListener myTextWatcher = null;
    /**
     * Right padding without the icon, captured before onTextChanged ever widens it.
     */
    private int originalPaddingRight;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Get drawableRight.
        Drawable[] drawables = getCompoundDrawables();

        originalPaddingRight = getPaddingRight();

        if (drawables!=null && drawables.length == 4) {
            clearDrawable = drawables[2];

            if (clearDrawable==null) {
                // The default icon gets bounds at its intrinsic size because Drawable.draw paints
                // within its bounds.
                clearDrawable = getResources().getDrawable(R.drawable.view_input_delete);

                clearDrawable.setBounds(0, 0,
                        clearDrawable.getIntrinsicWidth(),
                        clearDrawable.getIntrinsicHeight());
            } else {
                // Removed from the compound drawables so TextView does not draw it; drawClearIcon
                // paints it only while the field is focused and has text.
                setCompoundDrawables(drawables[0], drawables[1], null, drawables[3]);
            }
        }

        initialized = true;
    }

    /**
     * Draw default clear icon.
     */
    private void drawClearIcon(Canvas canvas) {
        // Centers the icon vertically. Horizontally it starts at the inner edge of the right
        // padding, which onTextChanged widened by exactly the icon's width. getDrawingRect
        // includes the scroll offset, so the icon stays put when the text scrolls.
        int top = (getMeasuredHeight() - clearDrawable.getIntrinsicHeight()) / 2;

        Rect r = new Rect();
        getDrawingRect(r);

        int left = r.right - getPaddingRight();

        canvas.save();
        canvas.translate(left, top);
        clearDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Draw icon.
        if (this.hasFocus()
                && (!(getText().length() <= 0)) && clearDrawable!=null) {
            drawClearIcon(canvas);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
                                 int lengthAfter) {

        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        if(!initialized) {
            return;
        }

        if (text.length() > 0 && clearDrawable!=null) {
            int w = clearDrawable.getIntrinsicWidth();
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight + w, getPaddingBottom());
        } else {
            setPadding(getPaddingLeft(), getPaddingTop(), originalPaddingRight, getPaddingBottom());
        }

        if (myTextWatcher!=null) {
            myTextWatcher.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {

        // With no icon, no text or no focus, the icon is not drawn, so touches are handled
        // normally.
        if (clearDrawable==null || getText().length() == 0 || !hasFocus()) {
            return super.onTouchEvent(me);
        }

        int action = me.getAction();
        float x = me.getX();

        // While focused, any touch in the right padding counts as a clear tap.
        boolean isClear = (x > getWidth()
                - getPaddingRight());

        if (isClear) {

            // Clears only on the final UP, but the event is consumed for every action in that area
            // so the UP reaches this view.
            if (MotionEvent.ACTION_UP == action) {
                setText("");
            }

            // 监听最后一个事件(UP):一个ACION_UP前至少会有一个ACTION_DOWN事件
            return true;
        }

        return super.onTouchEvent(me);
    }

    public void setWatcherExternal(TextChangedListener watcherExternal) {
        myTextWatcher = watcherExternal;
    }
}
