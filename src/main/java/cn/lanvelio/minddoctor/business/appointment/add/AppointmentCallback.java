/*
 * Adds the commit-success hook to RequestListener; AppointmentAssistActivity closes on it.
 */
package cn.lanvelio.minddoctor.business.appointment.add;

import cn.lanvelio.minddoctor.framework.RequestListener;

/**
 * 代预约提交成功的回调
 */
public interface AppointmentCallback extends RequestListener {
    void onCommitSuccess();
}
