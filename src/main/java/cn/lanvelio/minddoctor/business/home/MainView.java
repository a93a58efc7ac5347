/*
 * Callbacks the home container offers its tabs, for refreshing unread markers and showing
 * permission popups.
 */
package cn.lanvelio.minddoctor.business.home;

/**
 * 首页容器（MainActivity）提供给各个tab页的接口
 */
public interface MainView extends MainViewListener {
    /**
     * 刷新底部tab的未读红点
     */
    void updateUnreadFlags();

    /**
     * 权限提示弹窗
     */
    void showAuthorityPopup();

    void showAuthorityOthersPopup();
}
