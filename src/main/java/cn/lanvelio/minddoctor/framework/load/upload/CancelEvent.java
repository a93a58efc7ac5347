/*
 * uploadType is fixed at construction and only read through the getter, so subscribers can match
 * each event to the upload type they started.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import cn.lanvelio.minddoctor.framework.ui.base.PageResult;

/**
 * 上传被取消或失败时在 EventBus 上发出的事件，带着发起上传时的 uploadType。
 */
public class CancelEvent extends PageResult {

    private final int uploadType;

    public CancelEvent(int uploadType) {
        this.uploadType = uploadType;
    }

    public int getUploadType() {
        return uploadType;
    }
}
