/*
 * Builds requests for the c2c page-info endpoint and sends them through HttpRequestService with
 * request code 0. The two methods share the same path. One identifies the page by refOpenId and
 * normalises the module type first, while the other sends targetId with the module type as given.
 */
package cn.rongcloud.im.ui.presenter.pageinfo;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class RongPageInfoSender extends HttpRequestService {

  public void getPageInfo(String moduleType, String refOpenId, ResponseCallback viewCallback) {
      // Maps "online_medical" to "medical" and "online_consultation" to "consult". "medical" and
      // "consult" pass through unchanged. Anything else, including null, becomes "" because equals
      // is called on the literal.
      if("online_medical".equals(moduleType)){
          moduleType = "medical";
      }else if("online_consultation".equals(moduleType)){
          moduleType = "consult";
      }else if("medical".equals(moduleType) || "consult".equals(moduleType)){

      }else {
          moduleType = "";
      }
    Request request = new Request("/appDoctor/dr/c2c/pageInfo");

    request.params.buildRequest("moduleType", moduleType);
    request.params.buildRequest("refOpenId", refOpenId);

    sendService(request, 0, viewCallback);
  }

    public void getPageInfoUseTargetId(String moduleType, String targetId , ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/c2c/pageInfo");
        request.params.buildRequest("moduleType", moduleType);
        request.params.buildRequest("targetId", targetId);
        sendService(request, 0, viewCallback);
    }
}
