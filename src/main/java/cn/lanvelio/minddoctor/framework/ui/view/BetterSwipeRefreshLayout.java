/*
 * Adds nothing to SwipeRefreshLayout: both constructors pass straight through, so inflating this
 * class behaves exactly like the library layout.
 */
package cn.lanvelio.minddoctor.framework.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局（个人中心页面使用）
 */
public class BetterSwipeRefreshLayout extends SwipeRefreshLayout {

    public BetterSwipeRefreshLayout(Context context) {
        super(context);
    }

    public BetterSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
