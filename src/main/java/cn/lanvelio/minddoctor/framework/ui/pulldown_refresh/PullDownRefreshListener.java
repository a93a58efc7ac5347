/*
 * Implementers supply only onRefreshBegin. The default allows a pull when there is no content
 * view, or when canScrollVertically(-1) is false.
 */
package cn.lanvelio.minddoctor.framework.ui.pulldown_refresh;

import android.view.View;

/**
 * 默认回调：内容不能再向上滚动时允许下拉
 */
public interface PullDownRefreshListener extends PullDownRefreshListener2 {

    @Override
    default boolean checkCanDoRefresh(PullDownFrame frame, View content, View header) {
        return content == null || !content.canScrollVertically(-1);
    }
}
