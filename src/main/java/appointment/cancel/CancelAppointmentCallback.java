/*
 * Extends RequestListener with one argument-free success notice.
 */
package appointment.cancel;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 取消医生停诊成功的回调
 */
public interface CancelAppointmentCallback extends RequestListener {
    void onCancelSuccess();
}
