/*
 * Collapsible text block for list rows: a TextView capped at a set number of lines, plus an
 * icon-font arrow that expands or collapses it. setContent loads the text with one spare line and
 * plain line spacing and registers a one-shot pre-draw listener. That listener counts lines,
 * applies 1.33x line spacing, caps the text and picks the arrow glyph. For short text it makes the
 * arrow GONE or INVISIBLE, depending on an attribute.
 */
package cn.lanvelio.minddoctor.framework.ui.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lanvelio.minddoctor.R;

/**
 * 带有更多收缩的 TextView
 */
public class TextViewMoreRetractArrowList extends LinearLayout {

    private TextView        contentView;
    private IconfontTextView arrowView;
    private int             contentColor;
    private float           contentTextSize;
    private int             arrowColor;
    private float           arrowTextSize;
    private int             maxLines;
    private int             lineCount;
    private boolean         expanded; // false:隐藏  true:展开
    private boolean         hideArrowWhenShort; // 内容较短时 true:箭头GONE  false:箭头INVISIBLE
    private ViewTreeObserver observer;
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // The line count is read before the spacing change, so it reflects text laid out with
            // the multiplier of 1 set in setContent.
            lineCount = contentView.getLineCount();
            // The new spacing takes effect on the next layout, and setContent resets it to 1
            // before each new text.
            contentView.setLineSpacing(0, 1.33f);
            if (lineCount > maxLines) {
                contentView.setMaxLines(maxLines);
                if (expanded) {
                    arrowView.setText(getContext().getString(R.string.common_arrow_up_collapse));
                    arrowView.setVisibility(VISIBLE);
                } else {
                    arrowView.setText(getContext().getString(R.string.common_arrow_down_expand));
                    arrowView.setVisibility(VISIBLE);
                }
            } else {
                if (hideArrowWhenShort) {
                    // lineCount <= maxLines, hide the arrow
                    arrowView.setVisibility(GONE);
                } else {
                    // INVISIBLE keeps the arrow's space in the layout, while GONE releases it.
                    arrowView.setVisibility(INVISIBLE);
                }
            }
            observer = contentView.getViewTreeObserver();
            // Removing itself keeps this to one run per setContent, and returning true lets the
            // pending draw proceed.
            observer.removeOnPreDrawListener(this);
            return true;
        }
    };

    public TextViewMoreRetractArrowList(Context context) {
        this(context, null);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewMoreRetractArrowList);
        if (array == null) {
            return;
        }

        // Styleable indices by position: 5 is the line limit (default 5), 3 the content color, 4
        // the content size, 1 the arrow color, 2 the arrow size and 0 the hide-when-short flag
        // (default false, which means INVISIBLE).
        maxLines = array.getInt(5, 5);
        contentColor = array.getColor(3,
                Color.parseColor("#898a8f"));
        contentTextSize = array.getInt(4, 14);
        arrowColor = array.getColor(1,
                Color.parseColor("#919191"));
        arrowTextSize = array.getInt(2, 14);
        hideArrowWhenShort = array.getBoolean(0, false);

        array.recycle();

        // Inflating here means the one-argument constructor, which passes null attributes, also
        // gets its child views.
        LayoutInflater.from(context).inflate(R.layout.view_textview_more_retract_arrow_list, this);
        bindViews();
        setupArrowClick();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.content);
        contentView.setTextColor(contentColor);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, contentTextSize);
        contentView.setMaxLines(maxLines);

        arrowView = (IconfontTextView) findViewById(R.id.arrow_image);
        arrowView.setTextColor(arrowColor);
        arrowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, arrowTextSize);
    }

    public void setContent(String content) {
        // default hide the additional content
        contentView.setMaxLines(maxLines + 1);
        contentView.setLineSpacing(0, 1);
        contentView.setText(content);
        // expanded is not reset here, so a row that gets new text keeps its last toggle state, and
        // the pre-draw pass picks the arrow glyph from it.
        observer = contentView.getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
    }

    public TextViewMoreRetractArrowList(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public TextViewMoreRetractArrowList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void setupArrowClick() {
        arrowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expanding removes the line limit with Integer.MAX_VALUE and collapsing restores
                // maxLines, while the arrow switches between the collapse and expand strings.
                if (expanded) {
                    contentView.setMaxLines(maxLines);
                    arrowView.setText(getContext().getString(R.string.common_arrow_down_expand));
                } else {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    arrowView.setText(getContext().getString(R.string.common_arrow_up_collapse));
                }
                expanded = !expanded;
                // Both views are laid out and drawn again so the new limit and glyph appear
                // immediately.
                contentView.requestLayout();
                contentView.invalidate();
                arrowView.requestLayout();
                arrowView.invalidate();
            }
        });
    }
}
