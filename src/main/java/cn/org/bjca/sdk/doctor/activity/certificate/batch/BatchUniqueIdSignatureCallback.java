/*
 * Receives either the list of unique ids returned by the batch-sign request or a bare failure
 * signal.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.batch;

import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface BatchUniqueIdSignatureCallback extends RequestListener {

    void getUniqueIdSuccess(List<String> list);

    void getUniqueIdFail();
}
