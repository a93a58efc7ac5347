/*
 * Callbacks that SchedulingRequest uses to deliver the parsed shift list after loading and to
 * signal a completed save.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentSchedulingModel;
import cn.lanvelio.minddoctor.framework.RequestListener;

import java.util.List;

public interface SchedulingView extends RequestListener {
  void onSchedulesLoaded(List<AppointmentSchedulingModel> schedulingModelList);
  void onSaveSuccess();
}
