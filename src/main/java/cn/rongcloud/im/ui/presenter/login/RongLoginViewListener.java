/*
 * Receives the fetched token, or null when the token request failed.
 */
package cn.rongcloud.im.ui.presenter.login;

public interface RongLoginViewListener {

    void fillToken(String token);
}
