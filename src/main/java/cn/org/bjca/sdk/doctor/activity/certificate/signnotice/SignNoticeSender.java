/*
 * Sends the sign-success notice by putting the uniqueId directly into the request path, with no
 * body parameters.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.signnotice;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class SignNoticeSender extends HttpRequestService {
  /**
   * 签名成功通知
   */
  public void signSuccessNotice(String uniqueId, final ResponseCallback viewCallback) {
    // Plain concatenation: uniqueId "abc" gives "/center/auth/ice/scanSuc/abc", and null gives a
    // path ending in "null".
    Request request = new Request("/center/auth/ice/scanSuc/" + uniqueId);
    sendService(request, 0, viewCallback);
  }

  public static SignNoticeSender getInstance() {
    return new SignNoticeSender();
  }
}
