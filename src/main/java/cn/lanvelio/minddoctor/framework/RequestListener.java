/*
 * Start and end notifications for each request kind; each end call carries a success flag and, on
 * failure, the error text.
 */
package cn.lanvelio.minddoctor.framework;

public interface RequestListener {
    void onInitStart();

    void onInitEnd(boolean isSuccess, String msg);

    void onUpdateStart();

    void onUpdateEnd(boolean isSuccess, String msg);

    void onCommitStart();

    void onCommitEnd(boolean isSuccess, String msg);

    void onLoadMoreEnd(boolean isSuccess, String msg);

    void onRefreshEnd(boolean isSuccess, String msg);
}
