/*
 * Callback through which the query and commit requests return the record, the commit result and a
 * commit failure to the upload screen.
 */
package cn.lanvelio.minddoctor.business.mine.other.upload;

import app.coupon.CouponCheck;
import cn.lanvelio.minddoctor.framework.RequestListener;

public interface QualificationsUploadCallback extends RequestListener {
    // 显示资质认证信息
    void showCertifiedInfo(CouponCheck coupon);

    void addImageFlag();

    void onCommitSuccess(String result);
}
