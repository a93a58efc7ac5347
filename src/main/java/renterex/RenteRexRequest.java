/*
 * Builds the finish path by appending diseaseOpenId to a fixed prefix, then sends it through the
 * inherited sendService with the given callback.
 */
package renterex;

import cn.lanvelio.minddoctor.framework.network.HttpRequestService;
import cn.lanvelio.minddoctor.framework.network.Request;
import cn.lanvelio.minddoctor.framework.ui.base.ResponseCallback;

public class RenteRexRequest extends HttpRequestService {
    public RenteRexRequest()
    {

    }

    public void sendRenteRex(String diseaseOpenId, ResponseCallback responseCallback)
    {
        String path = "/appDoctor/dr/diseaseRecord/finish/";
        // The id is appended as it is, so an empty id leaves the path ending in a slash.
        Request request = new Request(path  + diseaseOpenId);
        sendService(request, 2, responseCallback);
    }

    public static RenteRexRequest newInstance() {
        return new RenteRexRequest();
    }
}
