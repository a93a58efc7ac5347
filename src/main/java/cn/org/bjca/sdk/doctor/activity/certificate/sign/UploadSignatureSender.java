/*
 * Sends the signature upload: the signature and uniqueId go as named parameters to the
 * prescription-signature endpoint, and the response goes to the given callback.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.sign;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class UploadSignatureSender extends HttpRequestService {


  /**
   * 上传电子签名至服务端
   */
  public void uploadSignature(String signature, String uniqueId,  final ResponseCallback viewCallback) {
    Request request = new Request("/center/auth/ice/prescription/signature");
    request.params
            .buildRequest("signature", signature)
            .buildRequest("uniqueId", uniqueId);


    sendService(request, 1, viewCallback);
  }

  /**
   * Creates a new sender on every call; no instance is cached or shared.
   */
  public static UploadSignatureSender getInstance() {
    return new UploadSignatureSender();
  }
}
