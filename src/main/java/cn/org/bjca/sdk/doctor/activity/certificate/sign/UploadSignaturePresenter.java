/*
 * Connects a signature upload to its listener. The static uploadSignature wraps the listener in a
 * presenter tagged "commit" and hands it to a new sender as the response callback. When the
 * response arrives, onSuccess runs the base handling and then calls UploadSignatureSuccess.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.sign;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class UploadSignaturePresenter extends BaseRequestCallback {

  private UploadSignatureCallback mUploadSignatureCallback;

  /**
   * Protected, so outside code normally enters through uploadSignature; the flag set here decides
   * which branch of onSuccess runs.
   */
  protected UploadSignaturePresenter(String requestFlag, UploadSignatureCallback uploadSignatureCallback) {
    super(uploadSignatureCallback);
    this.mRequestFlag = requestFlag;
    this.mUploadSignatureCallback = uploadSignatureCallback;
  }

  @Override
  public void onSuccess(JSONObject data) throws JSONException {
    super.onSuccess(data);
    switch (this.mRequestFlag) {
      case "commit":
        mUploadSignatureCallback.UploadSignatureSuccess();
        break;
    }
  }

  /**
   * 上传电子签名
   *
   * @param uploadSignatureCallback 上传结果回调
   */
  public static void uploadSignature(String signature, String uniqueId, final UploadSignatureCallback uploadSignatureCallback) {
    UploadSignatureSender.getInstance().uploadSignature(signature, uniqueId,
            new UploadSignaturePresenter("commit", uploadSignatureCallback));
  }
}
