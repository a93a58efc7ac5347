/*
 * Callbacks MainResponseCallback uses to report protocol load, version check and any request
 * failure.
 */
package cn.lanvelio.minddoctor.business.home;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface MainViewListener  extends RequestListener{
    void onProtocolLoaded();
    void onVersionChecked();
    void onRequestFailed();
}
