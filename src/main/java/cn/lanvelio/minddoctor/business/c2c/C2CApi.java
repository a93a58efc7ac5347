/*
 * Builds the doctor-side chat requests: a paged conversation list, the home page data and a
 * mark-read call. Each method fills a Request with its path and parameters, then passes it with
 * the caller's callback to the inherited sendService.
 */
package cn.lanvelio.minddoctor.business.c2c;

import app.util2.StringUtils;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class C2CApi extends HttpRequestService {

    public static C2CApi create() {
        return new C2CApi();
    }

    public void fetchC2CList(long nextId, String appointmentTime, ResponseCallback viewCallback){
        Request request = new Request("/appDoctor/dr/c2c/list");
        // Pages hold a fixed 20 entries. A nextId of -1 leaves the cursor out, so the first page
        // is requested, and an empty appointmentTime sends no appointmentTime parameter.
        request.params.buildRequest("pageSize",20);
        if (nextId != -1) {
            request.params.buildRequest("nextId",nextId);
        }
        if (!StringUtils.isEmpty(appointmentTime)) {
            request.params.buildRequest("appointmentTime",appointmentTime);
        }
        sendService(request, 0, viewCallback);
    }

    public void fetchHomePage(final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/home/page");
        sendService(request, 0, viewCallback);
    }

    public void markRead(String moduleType,String refOpenId,final ResponseCallback viewCallback) {
        Request request = new Request("/appDoctor/dr/c2c/read");
        request.params
                .buildRequest("moduleType",moduleType)
                .buildRequest("refOpenId",refOpenId);
        sendService(request, 2, viewCallback);
    }

 }
