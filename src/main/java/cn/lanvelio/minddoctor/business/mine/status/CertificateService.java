/*
 * Builds the doctor certification request with no extra parameters and sends it through the
 * inherited sendService to the given callback; create returns a new instance.
 */
package cn.lanvelio.minddoctor.business.mine.status;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;

public class CertificateService extends HttpRequestService {

    /**
     * 认证信息服务方法
     */
    public void loadCertificate(final ResponseCallback viewCallback) {
        final Request req = new Request("/appDoctor/dr/doctorCertified");

        sendService(req, 0, viewCallback);
    }

    public static CertificateService create() {
        return new CertificateService();
    }
}
