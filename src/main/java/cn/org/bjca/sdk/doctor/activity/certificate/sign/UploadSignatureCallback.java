/*
 * Listener the upload presenter notifies when a signature upload succeeds.
 */
package cn.org.bjca.sdk.doctor.activity.certificate.sign;

import cn.lanvelio.minddoctor.framework.RequestListener;

public interface UploadSignatureCallback extends RequestListener {
  void UploadSignatureSuccess();
}
