package cn.lanvelio.minddoctor.business.medicine.caseinfo.complaint;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 主诉编辑页面回调
 */

public interface ComplaintCommitCallback extends RequestListener{
    /**
     * 提交主诉成功
     */
    void onCommitSuccess();
}
