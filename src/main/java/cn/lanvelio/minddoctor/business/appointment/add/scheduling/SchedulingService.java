/*
 * Builds the two scheduling HTTP calls, a shift query and a save, and passes responses to the
 * given callback. create returns a new instance for each call.
 */
package cn.lanvelio.minddoctor.business.appointment.add.scheduling;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class SchedulingService extends HttpRequestService  {

  public void queryShifts(Long orgId, ResponseCallback callback) {
    // The organization id is placed in the path rather than sent as a parameter.
    Request request = new Request("/appDoctor/dr/appointment/shift/" + orgId);
    sendService(request, 0, callback);
  }

  public void addOrEdit(SchedulingBean schedulingBean, ResponseCallback callback) {
    Request request = new Request("/appDoctor/dr/appointment/addoredit");
    // Each SchedulingBean field is sent as a parameter under the same name.
    request.params.buildRequest("docOpenId", schedulingBean.docOpenId);
    request.params.buildRequest("endTime", schedulingBean.endTime);
    request.params.buildRequest("orgId", schedulingBean.orgId);
    request.params.buildRequest("regnDate", schedulingBean.regnDate);
    request.params.buildRequest("schemaNo", schedulingBean.schemaNo);
    request.params.buildRequest("startTime", schedulingBean.startTime);
    request.params.buildRequest("timeRangeCode", schedulingBean.timeRangeCode);
    sendService(request, 1, callback);
  }

  public static SchedulingService create() {
    return new SchedulingService();
  }
}
