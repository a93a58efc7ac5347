/*
 * Notified by the close presenter once the server confirms that the consultation was closed.
 */
package cn.rongcloud.im.ui.presenter.history.kefu.close;

public interface CloseKefuViewListener {

    void closeKefuSucdess();
}
