/*
 * Page-result hooks called by FeedBackDetailLoader: onRefreshed for "init" and "refresh" requests,
 * and onLoadedMore for "loadMore" requests.
 */
package cn.lanvelio.minddoctor.business.mine.feedback.detail;

import cn.lanvelio.minddoctor.framework.RequestListener;
import model.FeedBackItem;

import java.util.List;

public interface FeedBackDetailCallback extends RequestListener {
    /**
     * 加载到了数据
     */
    void onRefreshed(List<FeedBackItem> feedbackItemList);
    /**
     * 加载到了数据
     */
    void onLoadedMore(List<FeedBackItem> feedbackItemList);
}
