/*
 * Builds the day-appointment request for one day, organisation and page, and sends it with the
 * caller's callback.
 */
package cn.lanvelio.minddoctor.business.appointment.main;

import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

class AppointmentService extends HttpRequestService {
    
    void requestDay(int dayInt,long orgId, long pageNum,ResponseCallback viewCallback){
        Request req = new Request("/appDoctor/dr/appointment/day");
        req.params.buildRequest("dayInt",dayInt);
        req.params.buildRequest("orgId",orgId);
        req.params.buildRequest("pageNum",pageNum);
        // The page size is fixed at 20, so each pageNum step moves by twenty records.
        req.params.buildRequest("pageSize",20);
        sendService(req,0,viewCallback);
    }
}
