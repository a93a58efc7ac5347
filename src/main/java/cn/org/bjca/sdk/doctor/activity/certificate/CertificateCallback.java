package cn.org.bjca.sdk.doctor.activity.certificate;

import app.model2.PageResult;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * description: 签名记录列表获取数据接口
 */

public interface CertificateCallback extends RequestListener {
    /**
     *
     * @param data 签名记录分页数据
     */
    void getCertificateListSuccess(PageResult data);

    /**
     *
     * @param data 签名记录分页数据
     */
    void moreCertificateListSuccess(PageResult data);
}
