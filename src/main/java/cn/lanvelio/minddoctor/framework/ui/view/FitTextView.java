/*
 * Shrinks the font of a multi-line TextView so that its longest line fits the content width.
 * setText restores the remembered size and records the longest line's character count, and the
 * setTextSize overrides keep that remembered size in px. onDraw multiplies the width of one
 * measured character by that count and compares it with the width; if it does not fit, it sets a
 * smaller size and skips drawing, and the size change brings another draw. The character limit
 * that turns scaling on is read at construction.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;

/**
 * 自动调整字体大小控件
 * 若文字有\n换行，且最长一行的字符数不超过设定值时，在该行超出宽度的情况下缩小字体。
 */
public class FitTextView extends TextView {
    private int lineLength;//存在\n的情况下，\n之间的最大字符数。
    private int maxLines;//启用缩放的单行最大字符数，0为不启用。
    private float baseTextSize;//设置的初始文字大小，此处使用的单位为（px）

    public FitTextView(Context context) {
        super(context);
        loadAttributes(null, 0);
    }

    public FitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    public FitTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs, defStyle);
    }

    /**
     * Reads only index 0 of the styleable; a negative value is clamped to 0, which keeps scaling
     * off.
     */
    private void loadAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OneLineMaxNumbTextView, defStyle, 0);
        if (array.hasValue(0)) {
            maxLines = array.getInt(0, 0);
            if (maxLines < 0) {
                maxLines = 0;
            }
        }
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If no setTextSize call has recorded a size yet, the first draw takes the paint's current
        // size as the original.
        if (baseTextSize == 0) {
            baseTextSize = getPaint().getTextSize();
        }

        if (lineLength > 0 && lineLength <= maxLines) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            // The width of one CJK character stands in for every character, so Latin or mixed text
            // is estimated as if all characters were full-width.
            float size = getPaint().measureText("测", 0, 1);
            if (size * lineLength <= width) {
                super.onDraw(canvas);
            } else {
                // Calling super bypasses this class's override, so baseTextSize keeps the original
                // size and the next setText can restore it. Nothing is drawn in this pass.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / lineLength);
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {

        // Puts back the original size so that a shrink made for earlier text does not carry over
        // to the new text.
        if (baseTextSize > 0) {
            getPaint().setTextSize(baseTextSize);
        }

        // When maxLines is 0, lineLength is left unchanged. split drops trailing empty strings, so
        // "ab\n" counts as one line and turns scaling off, while "abc\nde" gives 3.
        if (maxLines != 0 && text != null) {
            String[] mText = text.toString().split("\n");
            if (mText.length > 1) {
                int l = 0;
                for (int i = 0; i < mText.length; i++) {
                    if (mText[i].length() > l) {
                        l = mText[i].length();
                    }
                }
                lineLength = l;
            } else {
                lineLength = 0;
            }
        }

        super.setText(text, type);
    }

    @Override
    public void setTextSize(float size) {
        baseTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        super.setTextSize(size);
    }

    /**
     * 设置文字大小，同时记录换算为（px）后的大小
     *
     * @param unit 单位
     * @param size 大小
     */
    @Override
    public void setTextSize(int unit, float size) {
        baseTextSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
    }
}
