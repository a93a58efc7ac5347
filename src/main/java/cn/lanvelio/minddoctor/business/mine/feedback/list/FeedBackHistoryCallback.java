/*
 * Hooks that FeedBackHistoryLoader calls with a parsed page: onLoadedMore for "loadMore" and
 * onRefreshed for "init" or "refresh".
 */
package cn.lanvelio.minddoctor.business.mine.feedback.list;

import cn.lanvelio.minddoctor.framework.RequestListener;
import model.FeedBackItem;

import java.util.List;

public interface FeedBackHistoryCallback extends RequestListener {
    /**
     * 加载到了数据
     */
    void onLoadedMore(List<FeedBackItem> feedbackItemList);
    /**
     * 加载到了数据
     */
    void onRefreshed(List<FeedBackItem> feedbackItemList);
}
