/*
 * Receives the signing-result status as true or false; the presenters also report false on
 * failure.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturn;

public interface GetReturnViewListener {

    void getReturnStatusSuccess(boolean bool);
}
