/*
 * Receives one true or false status for a batch result check, false also on failure.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.getreturns;

public interface GetReturnListViewListener {

    void GetReturnListStatusSuccess(boolean bool);
}
