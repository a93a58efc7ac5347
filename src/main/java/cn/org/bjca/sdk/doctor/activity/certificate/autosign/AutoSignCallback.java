/*
 * Listener that receives the server's signing-status string after an auto-sign request succeeds.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.autosign;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface AutoSignCallback extends RequestListener {

    void autoSignSuccess(String signStatus);
}
