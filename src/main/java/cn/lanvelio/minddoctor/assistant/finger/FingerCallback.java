/*
 * Request listener with separate success callbacks for fingerprint login and for fingerprint
 * registration.
 */
package cn.lanvelio.minddoctor.assistant.finger;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface FingerCallback extends RequestListener {

    void onLoginSuccess();

    void onSetFingerInfoSuccess();

}
