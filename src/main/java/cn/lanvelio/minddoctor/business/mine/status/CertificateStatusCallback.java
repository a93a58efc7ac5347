/*
 * Receives the DoctorQualification that CertificateStatusRequest parses from the data field after
 * a commit request succeeds.
 */
package cn.lanvelio.minddoctor.business.mine.status;

import cn.lanvelio.minddoctor.business.model.common.user.DoctorQualification;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface CertificateStatusCallback extends RequestListener{

    /**
     * 向服务器获取视图所需数据成功
     */
    void onCertificateSubmitted(DoctorQualification qualification);
}
