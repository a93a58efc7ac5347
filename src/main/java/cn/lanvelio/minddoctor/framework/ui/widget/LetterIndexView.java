/*
 * Draws a vertical strip of index labels (an up arrow, A to Z and "#" by default) and turns a
 * finger's vertical position into one of them. While touching, each new label under the finger is
 * reported to an optional listener and, if one is set, shown in an external TextView. Lifting or
 * cancelling clears the highlight and hides that TextView. onDraw highlights the label at
 * selectedIndex, which the touch handling keeps up to date.
 */
package cn.lanvelio.minddoctor.framework.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.lanvelio.minddoctor.R;
import cn.lanvelio.minddoctor.framework.util.device.DeviceUtils;

/**
 * description：字母索引view
 */

public class LetterIndexView extends View {

    public String[] tipNames = { "\u2191", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
    /**
     * Holds a color resource id, not a color value: onDraw resolves it through
     * ContextCompat.getColor on each draw, so setTextColor must be given an id too.
     */
    private int textColor = R.color.color_cccccc;

    /**
     * -1 means no label is highlighted; otherwise an index into tipNames.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener touchListener;
    private Paint paint = new Paint();
    private TextView letterDialog;

    public LetterIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexView(Context context) {
        super(context);
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldPosition = selectedIndex;
        OnTouchingLetterChangedListener listener = touchListener;
        // Maps the touch height to a label slot, e.g. height 560 with 28 labels and y 45 gives
        // (int)(45 / 560 * 28) = 2, the label "B".
        final int position = (int) (y / getHeight() * tipNames.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();
                if (letterDialog != null) {
                    letterDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Acts only when the finger enters a new slot, so moving within one label does not
                // repeat the callback; slots past the ends are ignored and the last valid one
                // stays selected.
                if (oldPosition != position) {
                    if (position >= 0 && position < tipNames.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(tipNames[position]);
                        }

                        if (letterDialog != null) {
                            letterDialog.setText(tipNames[position]);
                            letterDialog.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = position;
                        invalidate();
                    }
                }
                break;
        }
        // Consumes every event so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight(); // 控件总高度
        int width = getWidth(); // 控件总宽度
        // Integer division: 570 pixels over 28 labels gives cells of 20, and the 10 spare pixels
        // stay blank at the bottom.
        int singleHeight = height / tipNames.length; // 单个字符的高度
        for (int i = 0; i < tipNames.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), textColor));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(DeviceUtils.sp2px(getContext(), 12.0F));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#333333"));
                paint.setFakeBoldText(true);
            }
            float xPos = (width/2) - (paint.measureText(tipNames[i]) / 2); // 字符水平居中显示
            float yPos = singleHeight * i + singleHeight; // 字符基线位于单元格底部
            canvas.drawText(tipNames[i], xPos, yPos, paint);
            // Clears the selected color and fake bold so they apply to one label only; the base
            // settings are set again at the top of each pass.
            paint.reset();
        }
    }

    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        touchListener = onTouchingLetterChangedListener;
    }

    /**
     * Touch mapping and cell height both follow the new array's length from the next event or
     * draw.
     */
    public void setItemNames(String[] names){
        tipNames = names;
        invalidate();
    }

    public void setTextColor(int color){
        textColor = color;
    }

    public void setTextView(TextView dialog) {
        letterDialog = dialog;
    }
}
