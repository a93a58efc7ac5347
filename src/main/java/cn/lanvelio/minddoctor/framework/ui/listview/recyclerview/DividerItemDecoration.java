/*
 * Decorates a RecyclerView with a drawable divider after each child. getItemOffsets reserves the
 * divider's intrinsic size after every item, and onDraw paints the drawable into that gap, so both
 * rely on the same orientation and drawable.
 */
package cn.lanvelio.minddoctor.framework.ui.listview.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 页面 RecyclerView 中的 item 之间的 divider
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

  private static final String TAG = "b";

  public static final int HORIZONTAL = 0;
  public static final int VERTICAL = 1;

  /**
   * Theme attribute read for the default divider drawable.
   */
  private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

  private Drawable divider;

  private int orientation;

  public DividerItemDecoration(Context context, int orientation) {
    // The TypedArray is recycled once the drawable has been read.
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = a.getDrawable(0);
    a.recycle();
    setOrientation(orientation);
  }

  public DividerItemDecoration(Context context, int orientation, Drawable drawable) {
    final TypedArray a = context.obtainStyledAttributes(ATTRS);
    divider = drawable;
    a.recycle();
    setOrientation(orientation);
  }

  /**
   * Paints one vertical bar per visible child, just right of its right margin and spanning the
   * parent's padded height. It is used for HORIZONTAL orientation.
   */
  public void drawVertical(Canvas canvas, RecyclerView parent) {
    final int top = parent.getPaddingTop();
    final int bottom = parent.getHeight() - parent.getPaddingBottom();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int left = child.getRight() + params.rightMargin;
      final int right = left + divider.getIntrinsicWidth();
      divider.setBounds(left, top, right, bottom);
      divider.draw(canvas);
    }
  }

  /**
   * Paints one horizontal bar per visible child. For example, a child bottom of 200, a bottom
   * margin of 4 and an intrinsic height of 2 give a bar from 204 to 206 across the padded width.
   * It is used for VERTICAL orientation.
   */
  public void drawHorizontal(Canvas c, RecyclerView parent) {
    final int left = parent.getPaddingLeft();
    final int right = parent.getWidth() - parent.getPaddingRight();

    final int childCount = parent.getChildCount();
    for (int i = 0; i < childCount; i++) {
      final View child = parent.getChildAt(i);
      final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
          .getLayoutParams();
      final int top = child.getBottom() + params.bottomMargin;
      final int bottom = top + divider.getIntrinsicHeight();
      divider.setBounds(left, top, right, bottom);
      divider.draw(c);
    }
  }

  public void setOrientation(int orientation) {
    // Only HORIZONTAL (0) and VERTICAL (1) are accepted, and anything else throws.
    if (orientation != HORIZONTAL && orientation != VERTICAL) {
      throw new IllegalArgumentException("invalid orientation");
    }
    this.orientation = orientation;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    if (orientation == VERTICAL) {
      // VERTICAL lists get a bottom inset of the divider height, and HORIZONTAL ones get a right
      // inset of its width.
      outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    } else {
      outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
    }
  }

  @Override
  public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
    if (orientation == VERTICAL) {
      drawHorizontal(c, parent);
    } else {
      drawVertical(c, parent);
    }

  }
}
