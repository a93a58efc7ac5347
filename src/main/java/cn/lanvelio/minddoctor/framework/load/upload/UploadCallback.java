/*
 * Receives each upload outcome: uploadSuccess gets the object's URL, uploadFail an error message.
 */
package cn.lanvelio.minddoctor.framework.load.upload;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface UploadCallback extends RequestListener {

    /**
     * 文件上传失败
     */
    public void uploadFail(String message);

    /**
     * 文件上传成功。
     */
    public void uploadSuccess(String message);

}
