package cn.lanvelio.minddoctor.framework.ui.base;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 请求接口回调
 */
public interface DataView<T> extends RequestListener {
    /**
     * 加载成功
     */
    void onLoadMore(T response);

    /**
     * 刷新成功
     */
    void onRefresh(T response);

    /**
     * 加载更多成功
     */
    void onUpdate(T response);
}
