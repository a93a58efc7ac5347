/*
 * Callbacks used by the certificate request: one delivers loaded certificate data, one reports a
 * successful commit.
 */
package cn.lanvelio.minddoctor.business.mine.certificate.doctor;

import certification.CertificateInfo;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface DocCertificateView extends RequestListener {

    public void showCertificates(boolean isDefault, CertificateInfo model);

    public void onCommitSuccess();
}
