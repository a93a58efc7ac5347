/*
 * onMeasure and onLayout share one wrapping rule: a new row starts when the next child, margins
 * included, would push the row past the width inside the padding. onMeasure counts every row into
 * lineNum but adds only the first maxRow row heights to the measured height. onLayout then places
 * children row by row and collapses those in later rows to zero size. The layout-params overrides
 * at the end guarantee the MarginLayoutParams casts in both passes.
 */
package cn.lanvelio.minddoctor.framework.ui.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，一行放不下时换行；maxRow 限制显示的行数
 */
public class FlowLayout extends ViewGroup {

    /**
     * A value of 0 or less leaves the measured height at padding only and collapses every child.
     */
    private int maxRow = Integer.MAX_VALUE;
    /**
     * Written only by onMeasure, so it reflects the last measure pass.
     */
    private int lineNum;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 全部子View排开所需的行数（不受 maxRow 限制），测量后有效
     */
    public int getLineNum() {
        return lineNum;
    }

    public int getMaxRow() {
        return maxRow;
    }

    public void setMaxRow(int maxRow) {
        this.maxRow = maxRow;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width, rows never wrap and all children share one row.
        int lineMax = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int maxWidth = 0;
        int height = 0;
        lineNum = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChildWithMargins already subtracts this view's padding and the child's
            // margins, so the used width and height are passed as 0.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: lineMax 300 and three children each 120 wide. The first opens row 1, the
            // second brings the row to 240, and the third would reach 360 > 300, so it opens row
            // 2. A child wider than lineMax is still placed, alone on its own row.
            if (lineNum == 0 || lineWidth + w > lineMax) {
                // A row's height is added only when that row is closed and its number is within
                // maxRow. Example: maxRow 2 with row heights 40, 30 and 50 gives 70, while lineNum
                // ends at 3.
                if (lineNum > 0 && lineNum <= maxRow) {
                    height += lineHeight;
                }
                lineNum++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            maxWidth = Math.max(maxWidth, lineWidth);
        }
        // Closes the last row. With no visible children, lineNum stays 0 and the height is padding
        // only.
        if (lineNum > 0 && lineNum <= maxRow) {
            height += lineHeight;
        }
        // EXACTLY takes the given width. AT_MOST shrinks to the widest row plus padding, capped at
        // the limit. UNSPECIFIED uses the widest row plus padding. The widest row also counts rows
        // that maxRow hides.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses local coordinates. With x starting at paddingLeft, the test x + w > r - l -
        // paddingRight matches lineWidth + w > lineMax from onMeasure. So when the view is laid
        // out at its measured width, both passes break rows at the same children.
        int lineMax = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int line = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (line == 0 || x + w > lineMax) {
                if (line > 0) {
                    y += lineHeight;
                }
                line++;
                x = getPaddingLeft();
                lineHeight = 0;
            }
            // line has already been advanced for this child, and it never goes down. So a child
            // that opens a row numbered above maxRow, and every child after it, is collapsed.
            if (line > maxRow) {
                // 超出 maxRow 的行不显示
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The child's margins offset it inside the slot it takes up, and the full slot width w
            // moves x on.
            int left = x + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Returning false for plain LayoutParams makes ViewGroup convert them with
     * generateLayoutParams(LayoutParams) when a child is added, so the casts in onMeasure and
     * onLayout do not fail.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
