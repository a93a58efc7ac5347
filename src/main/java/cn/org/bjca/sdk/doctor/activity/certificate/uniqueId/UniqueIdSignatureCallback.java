/*
 * Listener that receives the parsed SignParams once the signing uniqueId request succeeds.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.uniqueId;

import cn.lanvelio.minddoctor.framework.RequestListener;

import app.model2.SignParams;

public interface UniqueIdSignatureCallback extends RequestListener {
    void getUniqueIdSuccess(SignParams uniqueIdSignature);
}
