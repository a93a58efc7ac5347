package cn.lanvelio.minddoctor.framework.ui.pulldown_refresh;

import android.view.View;

/**
 * 下拉刷新回调
 */
public interface PullDownRefreshListener2 {

    /**
     * 是否可以开始下拉（通常为内容已滚到顶部）
     */
    boolean checkCanDoRefresh(PullDownFrame frame, View content, View header);

    /**
     * 下拉松手后开始刷新；刷新结束时调用 frame.refreshComplete()
     */
    void onRefreshBegin(PullDownFrame frame);
}
