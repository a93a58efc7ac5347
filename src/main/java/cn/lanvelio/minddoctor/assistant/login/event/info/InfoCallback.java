/*
 * Listener contract for doctor-info requests: onCommitSuccess after form submits, onProfileUpdated
 * after single-field edits.
 */
package cn.lanvelio.minddoctor.assistant.login.event.info;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface InfoCallback extends RequestListener {
    void onCommitSuccess();

    void onProfileUpdated();
}
