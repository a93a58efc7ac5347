/*
 * Receives parsed sign-history pages: first-page and refresh results go to
 * getCertificateListSuccess, and later pages go to moreCertificateListSuccess.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.history;

import app.model2.PageResult;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface SignHistoryCallback extends RequestListener {

    void getCertificateListSuccess(PageResult dataListModel);

    void moreCertificateListSuccess(PageResult dataListModel);

}
