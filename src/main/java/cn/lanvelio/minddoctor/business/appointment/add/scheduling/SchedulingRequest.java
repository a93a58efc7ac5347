/*
 * Carries one scheduling call and routes its response to a SchedulingView by flag. Each static
 * helper builds a new request with its own flag, so a response never mixes up loading and saving.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

import cn.lanvelio.minddoctor.business.model.appointment.add.AppointmentSchedulingModel;
import cn.lanvelio.minddoctor.framework.BaseRequestCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SchedulingRequest extends BaseRequestCallback {
  private SchedulingView view;

  protected SchedulingRequest(String mRequestFlag, SchedulingView callback) {
    super(callback);
    this.mRequestFlag = mRequestFlag;
    this.view = callback;
  }

  @Override
  public void onSuccess(JSONObject response) throws JSONException {
    super.onSuccess(response);
    // "init" and "refresh" parse the "data" array into shifts. "commit" only signals success, and
    // other flags do nothing.
    switch (mRequestFlag) {
      case "init":
      case "refresh":
        List<AppointmentSchedulingModel> shifts = JSON.parseArray(response.getString("data"), AppointmentSchedulingModel.class);
        view.onSchedulesLoaded(shifts);
        break;
      case "commit":
        view.onSaveSuccess();
        break;
    }
  }

  /**
   * The shift list is requested under the "init" flag.
   */
  public static void loadShifts(Long orgId, SchedulingView callback) {
    SchedulingService.create().queryShifts(orgId, new SchedulingRequest("init", callback));
  }

  public static void saveSchedule(SchedulingBean schedulingBean, SchedulingView callback) {
    // The save uses the "commit" flag, so success reaches onSaveSuccess.
    SchedulingService.create().addOrEdit(schedulingBean, new SchedulingRequest("commit", callback));
  }
}
