/*
 * Collapsible text block: a TextView limited to a set number of lines, plus an icon-font arrow
 * that expands the text to full length or collapses it again. setContent loads the text with one
 * extra line allowed and registers a one-shot pre-draw listener. That listener measures the line
 * count, then caps the text and shows the down arrow, or hides the arrow when the text fits.
 * Attributes read at construction give the line limit, colors and text sizes, and the same step
 * inflates the layout and wires the click.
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
public class TextViewMoreRetractArrow extends LinearLayout {

    private TextView        contentView;
    private IconfontTextView arrowView;
    private int             contentColor;
    private float           contentTextSize;
    private int             arrowColor;
    private float           arrowTextSize;
    private int             maxLines;
    private int             lineCount;
    private boolean         expanded; // false:隐藏  true:展开
    private ViewTreeObserver observer;
    public ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // This runs after layout and before the draw, so the line count reflects the text set
            // in setContent.
            lineCount = contentView.getLineCount();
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
                // lineCount <= maxLines, hide the arrow
                arrowView.setVisibility(GONE);
            }
            observer = contentView.getViewTreeObserver();
            // Removing itself limits the check to one run per setContent, and returning true lets
            // that draw go ahead.
            observer.removeOnPreDrawListener(this);
            return true;
        }
    };

    public TextViewMoreRetractArrow(Context context) {
        this(context, null);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.TextViewMoreRetractArrow);
        if (array == null) {
            return;
        }

        // Styleable indices by position: 4 is the line limit (default 5), 2 the content color, 3
        // the content size, 0 the arrow color and 1 the arrow size. Sizes are read as integers and
        // applied as sp.
        maxLines = array.getInt(4, 5);
        contentColor = array.getColor(2,
                Color.parseColor("#898a8f"));
        contentTextSize = array.getInt(3, 14);
        arrowColor = array.getColor(0,
                Color.parseColor("#919191"));
        arrowTextSize = array.getInt(1, 14);

        array.recycle();

        // Inflation and view binding happen here, so every constructor, including the one-argument
        // one that passes null attributes, ends with the child views ready.
        LayoutInflater.from(context).inflate(R.layout.view_textview_more_retract_arrow, this);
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
        contentView.setText(content);
        // New text starts collapsed, which the pre-draw pass shows as the down arrow.
        expanded = false;
        observer = contentView.getViewTreeObserver();
        observer.addOnPreDrawListener(preDrawListener);
    }

    public TextViewMoreRetractArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    public TextViewMoreRetractArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
    }

    private void setupArrowClick() {
        arrowView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Expanding lifts the limit to Integer.MAX_VALUE and collapsing restores maxLines,
                // while the arrow switches between the collapse and expand strings.
                if (expanded) {
                    contentView.setMaxLines(maxLines);
                    arrowView.setText(getContext().getString(R.string.common_arrow_down_expand));
                } else {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    arrowView.setText(getContext().getString(R.string.common_arrow_up_collapse));
                }
                expanded = !expanded;
                // Both views are laid out and drawn again so the new line limit and arrow glyph
                // show at once.
                contentView.requestLayout();
                contentView.invalidate();
                arrowView.requestLayout();
                arrowView.invalidate();
            }
        });
    }
}
