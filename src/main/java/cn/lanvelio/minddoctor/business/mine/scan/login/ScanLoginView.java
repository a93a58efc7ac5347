/*
 * Defines the callbacks ScanLoginRequest delivers to the login screen: the loaded organization
 * list and the result of a confirm or cancel request.
 */
package cn.lanvelio.minddoctor.business.mine.scan.login;

import cn.lanvelio.minddoctor.framework.RequestListener;
import selectable.SelectableItem;

import java.util.List;

/**
 * 扫码登录页View
 *
 */
public interface ScanLoginView extends RequestListener {

    void showOrgList(List<SelectableItem> orgs);

    void onLoginCancelled();

    void onLoginSuccess();

    void onLoginFailed();
}
