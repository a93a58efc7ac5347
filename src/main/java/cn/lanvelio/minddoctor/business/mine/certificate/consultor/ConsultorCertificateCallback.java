/*
 * Receives the results of the consultant certification requests: commit success or failure, and
 * the loaded certificate data with a first-time flag.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.consultor;

import cn.lanvelio.minddoctor.framework.RequestListener;
import certinfo.CertificateModel;

public interface ConsultorCertificateCallback extends RequestListener {
    void onCommitSuccess();

    void showCertificateInfo(boolean isFirst, CertificateModel certificateModel);

    void onCommitFailed();
}
