/*
 * Gives PullDownFrame a centered TextView header and turns each state callback into header text:
 * refreshing, release to refresh, or the pull prompt. The header is added in the constructor, so
 * it is the first child and any children from XML come after it.
 */
package cn.lanvelio.minddoctor.framework.ui.pulldown_refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.lanvelio.minddoctor.framework.util.UiUtils;

/**
 * 带文字头部的下拉刷新布局
 */
public class PullDownRefreshLayout extends PullDownFrame {

    private final Header header;

    public PullDownRefreshLayout(Context context) {
        this(context, null);
    }

    public PullDownRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new Header(context);
        setHeaderView(header);
        // setOffset has not run yet, so this call sets the initial pull text. Later changes to
        // labelText show only on the next state change.
        onStateChanged(STATE_PULL);
    }

    public Header getHeader() {
        return header;
    }

    @Override
    protected void onStateChanged(int state) {
        if (state == STATE_REFRESHING) {
            header.setText("正在刷新...");
        } else if (state == STATE_RELEASE) {
            header.setText("松开立即刷新");
        } else {
            header.setText(header.labelText != null ? header.labelText : "下拉刷新");
        }
        // INVISIBLE rather than GONE keeps the header's measured height, which PullDownFrame uses
        // as the refresh threshold.
        header.setVisibility(header.labelVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 头部：labelText 为下拉时的提示文字（为空用默认），labelVisible 为 false 时不显示文字
     */
    public static class Header extends TextView {
        public CharSequence labelText;
        public boolean labelVisible = true;

        public Header(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            // This fixed height is the value getRefreshHeight reads once the header is measured.
            setHeight(UiUtils.dp2px(60));
        }
    }
}
