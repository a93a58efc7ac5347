/*
 * Reports a successful signature scan. signSuccessNotice sends the notice through a new sender,
 * with this presenter as the response callback. onSuccess runs only the base handling, because its
 * single case adds nothing.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.signnotice;

import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

public class SignNoticePresenter extends BaseRequestCallback {

  private SignNoticeCallback mSignNoticeCallback;

  protected String mOpenCloseFlag;

  /**
   * Public, so callers build an instance themselves and then call signSuccessNotice on it.
   */
  public SignNoticePresenter(String requestFlag, SignNoticeCallback signNoticeCallback) {
    super(signNoticeCallback);
    this.mRequestFlag = requestFlag;
    this.mSignNoticeCallback = signNoticeCallback;
  }

  @Override
  public void onSuccess(JSONObject data) throws JSONException {
    super.onSuccess(data);
    switch (mRequestFlag) {
      case "catlike":
        break;
    }
  }

  /**
   * 手机签名成功通知
   */
  public void signSuccessNotice(String uniqueId) {
    SignNoticeSender.getInstance().signSuccessNotice(uniqueId, this);
  }
}
